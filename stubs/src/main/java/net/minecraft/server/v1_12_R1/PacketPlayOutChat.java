// Stand-in for Minecraft's chat packet.
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutChat implements Packet {

	private final IChatBaseComponent component;

	/**
	 * Unlike Minecraft's packet, keeps no message type.
	 */
	public PacketPlayOutChat(IChatBaseComponent component) {
		this.component = component;
	}

	@Override
	public String toString() {
		return component.toString();
	}
}
