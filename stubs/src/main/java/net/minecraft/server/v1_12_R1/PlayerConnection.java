// Stand-in for Minecraft's connection to a player: each packet is printed as text on the server's output.
package net.minecraft.server.v1_12_R1;

import org.bukkit.Bukkit;

public class PlayerConnection {

	private final String name;

	PlayerConnection(String name) {
		this.name = name;
	}

	public void sendPacket(Packet packet) {
		String kind = packet instanceof PacketPlayOutTitle ? " " + ((PacketPlayOutTitle) packet).action.name().toLowerCase() : "";
		Bukkit.getServer().out.println("[" + name + kind + "] " + packet);
	}
}
