/*
 * Starts the plugin: it loads the config, logs its version and author, registers the event
 * listeners and the rules command, and can start a per-second task. That task shows each player
 * who has not agreed the seconds left before the kick, worked out from the join times that
 * Listeners records.
 */
package com.galberen.rules;

import java.util.Date;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	
	public static Main plugin;
	public static String prefix = "§f[§3ReadTheRules§f] ";
	
	public void onEnable() {
		// This is set before anything else because Listeners passes Main.plugin to the scheduler.
		plugin = this;
		Config.loadFiles();
		// Information in console
		PluginDescriptionFile pdf = getDescription();
		ConsoleCommandSender cmd = Bukkit.getServer().getConsoleSender();
		cmd.sendMessage(prefix + "The plugin has been enabled!");
		cmd.sendMessage(prefix + "Version: §a" + pdf.getVersion());
		// Only the first listed author is printed.
		cmd.sendMessage(prefix + "Author: §a" + pdf.getAuthors().get(0));
		// Register events
		PluginManager pm = Bukkit.getServer().getPluginManager();
		pm.registerEvents(this, this);
		pm.registerEvents(new Listeners(), this);
		// Register command
		getCommand("rules").setExecutor(new CommandRules());
		// Actionbar task
		if(Config.getKickEnabled() && Config.getActionbarEnabled()) {
			// The task starts with no delay and repeats every 20 ticks, which is about once a
			// second.
			Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
				
				@Override
				public void run() {
					for(Player p : Bukkit.getServer().getOnlinePlayers()) {
						if(Listeners.joinTimes.containsKey(p.getUniqueId())) {
							int seconds = (int) (new Date().getTime() / 1000);
							seconds = seconds - Listeners.joinTimes.get(p.getUniqueId());
							// Time left is the delay minus the seconds since joining: with a 60
							// second delay and a join 15 seconds ago, this shows 45.
							seconds = Config.getKickDelay()-seconds;
							String msg = Config.getActionbarMessage();
							msg = ChatColor.translateAlternateColorCodes('&', msg);
							msg = msg.replaceAll("%delay%", seconds + "");
							Actionbar.sendBar(p, msg);
						}
					}
				}
			}, 0L, 20L);
		}
	}
	
	public void onDisable() {
		ConsoleCommandSender cmd = Bukkit.getServer().getConsoleSender();
		cmd.sendMessage(prefix + "The plugin has been disabled!");
	}
	
}
