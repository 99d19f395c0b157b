// Stand-in for Minecraft's title packet, of which the plug-in sends the action bar.
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutTitle implements Packet {

	final EnumTitleAction action;
	private final IChatBaseComponent component;

	public PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent component) {
		this.action = action;
		this.component = component;
	}

	@Override
	public String toString() {
		return component.toString();
	}

	public enum EnumTitleAction {
		/**
		 * Only ACTIONBAR here; the real enum has more actions.
		 */
		ACTIONBAR
	}
}
