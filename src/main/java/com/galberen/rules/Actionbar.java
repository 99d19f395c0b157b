/*
 * Sends text to one player as an action-bar title packet, written straight to the player's server
 * connection.
 */
package com.galberen.rules;

import net.minecraft.server.v1_12_R1.IChatBaseComponent;
import net.minecraft.server.v1_12_R1.PacketPlayOutTitle;
import net.minecraft.server.v1_12_R1.PlayerConnection;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class Actionbar {
	
	public static void sendBar(Player p, String titletext) {
		// The text is wrapped in a JSON text component and parsed into a chat component before it
		// goes into the packet.
		PacketPlayOutTitle title = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.ACTIONBAR, IChatBaseComponent.ChatSerializer.a("{\"text\":\"" + titletext + "\"}"));
		PlayerConnection connection = ((CraftPlayer) p).getHandle().playerConnection;
		connection.sendPacket(title);
	}

}
