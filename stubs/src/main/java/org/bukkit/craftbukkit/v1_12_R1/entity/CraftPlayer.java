// Stand-in for CraftBukkit's player: what it is sent is printed on the server's output.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.server.v1_12_R1.EntityPlayer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class CraftPlayer implements Player {

	private final String name;
	private final boolean playedBefore;
	private final EntityPlayer handle;

	public CraftPlayer(String name, boolean playedBefore) {
		this.name = name;
		this.playedBefore = playedBefore;
		handle = new EntityPlayer(name);
	}

	public EntityPlayer getHandle() {
		return handle;
	}

	@Override
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public boolean hasPlayedBefore() {
		return playedBefore;
	}

	/**
	 * Ignores the node and answers whether the name is op, where Bukkit resolves each permission
	 * from attachments and defaults.
	 */
	@Override
	public boolean hasPermission(String permission) {
		return Bukkit.getServer().isOp(name);
	}

	@Override
	public void sendMessage(String message) {
		Bukkit.getServer().out.println("[" + name + "] " + message);
	}

	@Override
	public void kickPlayer(String message) {
		Bukkit.getServer().getOnlinePlayers().remove(this);
		Bukkit.getServer().out.println(name + " was kicked: " + message);
	}
}
