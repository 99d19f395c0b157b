// Stand-in for Minecraft's server-side player, holding its connection.
package net.minecraft.server.v1_12_R1;

public class EntityPlayer {

	public final PlayerConnection playerConnection;

	public EntityPlayer(String name) {
		playerConnection = new PlayerConnection(name);
	}
}
