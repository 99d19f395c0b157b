// Stand-in for Bukkit's JavaPlugin: a plug-in created from the main class that its plugin.yml names.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

	private PluginDescriptionFile description;

	public static JavaPlugin load(ClassLoader loader) throws Exception {
		PluginDescriptionFile description;
		try(InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new PluginDescriptionFile(in);
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
		plugin.description = description;
		return plugin;
	}

	public File getDataFolder() {
		return new File("plugins", description.getName());
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	/**
	 * Finds any registered command, not only this plug-in's own as Bukkit does.
	 */
	public PluginCommand getCommand(String name) {
		return Bukkit.getServer().getPluginCommand(name);
	}

	public void onEnable() {
	}

	public void onDisable() {
	}
}
