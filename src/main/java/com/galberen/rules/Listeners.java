/*
 * Makes players agree to the rules within a set time or be kicked. The shared joinTimes map holds
 * each player who has not yet agreed, keyed by UUID, with their join time in epoch seconds.
 * Joining adds the entry and schedules the kick, typing "i agree" removes it, and movement is
 * blocked while it exists if freezing is on. Main's action-bar task reads the same map to count
 * down the time left.
 */
package com.galberen.rules;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;

public class Listeners implements Listener {

	public static HashMap<UUID, Integer> joinTimes = new HashMap<>();
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		// Returning players are skipped unless they still have a pending entry, so a player who
		// left without agreeing is timed again.
		if(p.hasPlayedBefore()) {
			if(!joinTimes.containsKey(p.getUniqueId())) {
				return;
			}
		}
		if(!Config.getKickEnabled()) {
			return;
		}
		int delay = Config.getKickDelay();
		joinTimes.put(p.getUniqueId(), (int) (new Date().getTime() / 1000));
		CommandRules.readPages.put(p.getUniqueId(), new ArrayList<>());
		// The delay is in seconds and the scheduler counts ticks, so it is multiplied by 20: a 30
		// second delay becomes 600 ticks.
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Main.plugin, new Runnable() {
			
			@Override
			public void run() {
				// The entry is gone once the player has agreed, so only players who have not
				// agreed are kicked.
				if(joinTimes.containsKey(p.getUniqueId())) {
					String msg = Config.getKickMessage();
					msg = ChatColor.translateAlternateColorCodes('&', msg);
					msg = msg.replaceAll("%delay%", Config.getKickDelay() + "");
					p.kickPlayer(msg);
				}
			}
		}, delay*20);
	}
	
	@EventHandler
	public void onPlayerChat(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		if(joinTimes.containsKey(p.getUniqueId())) {
			String msg = e.getMessage().toLowerCase();
			// Only the exact phrase matches, in any case, with no extra words or spaces.
			if(msg.equalsIgnoreCase("i agree")) {
				joinTimes.remove(p.getUniqueId());
				String msg1 = Config.getAgreementMessage();
				msg1 = ChatColor.translateAlternateColorCodes('&', msg1);
				p.sendMessage(msg1);
				// Cancelling the event keeps the agreement line out of public chat.
				e.setCancelled(true);
			}
		}
	}
	
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent e) {
		Player p = e.getPlayer();
		if(Config.getFreeze()) {
			if(joinTimes.containsKey(p.getUniqueId())) {
				e.setCancelled(true);
			}
		}
	}
	
}
