/*
 * Wraps the plugin's config.yml as a static YamlConfiguration and exposes typed getters plus a few
 * setters for rules, messages, kick settings and agreement settings. loadFiles creates the data
 * folder and, when the file is missing, writes default values. It also rewrites nested
 * Kick.Actionbar and Kick.Agreement keys into the flat layout the getters read whenever
 * General.RulesPrefix is absent. Each rule mutation reads the list, changes it, sets it back and
 * saves the file immediately.
 */
package com.galberen.rules;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Config {
	
	/**
	 * Static fields are set when the class first loads, so Main.plugin must already be assigned by
	 * then. The YAML is read from disk at that moment, before loadFiles runs.
	 */
	private static File cfile = new File(Main.plugin.getDataFolder(),"config.yml");
	public static FileConfiguration config = YamlConfiguration.loadConfiguration(cfile);
	
	private static ConsoleCommandSender cmd = Bukkit.getServer().getConsoleSender();
	
	public static void loadFiles() {
		if(Main.plugin.getDataFolder().exists() == false) {
			Main.plugin.getDataFolder().mkdirs();
		}
		if(cfile.exists() == false) {
			try {
				cfile.createNewFile();
				List<String> rules = new ArrayList<String>();
				rules.add("Do not steal.");
				rules.add("Do not advertise.");
				rules.add("Respect players on the server.");
				rules.add("Keep the chat nice and clean.");
				rules.add("Listen to our staff members.");
				// Defaults are set on the already-loaded in-memory config and then written out.
				// RulesPerPage 8 is the divisor that CommandRules uses for paging.
				config.set("General.Rules", rules);
				config.set("General.NoPermissionMessage", "&cYou are not allowed to do this.");
				config.set("General.RulesTitle", "&3Our server rules (&ePage %page%/%lastpage%&3):");
				config.set("General.RulesSubtitle", "&3Type &e/rules %nextpage% &3to continue.");
				config.set("General.RulesPerPage", 8);
				config.set("General.RulesPrefix", "&8[&3%rule%&8] &e");
				config.set("Kick.Enabled", true);
				config.set("Kick.Delay", 60);
				config.set("Kick.Message", "&cPlease read the /rules within %delay% seconds after joining!");
				config.set("Kick.Freeze", true);
				config.set("Kick.Actionbar", "&c&lPlease read &e&l/rules &c&lwithin &e&l%delay% &c&lseconds. Otherwise you will be kicked!");
				config.set("Agreement.Enabled", true);
				config.set("Agreement.Message", "&aYou have succesfully agreed with our rules.");
				config.set("Agreement.Text", "&a&l[I AGREE]");
				config.set("Agreement.HoverText", "&aClick to agree with our rules.");
				saveFiles();
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
		// A missing General.RulesPrefix is treated as the nested layout. Kick.Actionbar.Enabled
		// and Message collapse into Kick.Actionbar, which then holds either the message or false,
		// and Kick.Agreement moves to the top-level Agreement section.
		if(config.getString("General.RulesPrefix") == null) {
			boolean enabled = config.getBoolean("Kick.Actionbar.Enabled");
			String message = null;
			if(enabled) {
				message = config.getString("Kick.Actionbar.Message");
			}
			// Kick.Actionbar is cleared before it is set because it changes from a section to a
			// plain value.
			config.set("Kick.Actionbar", null);
			if(enabled) {
				config.set("Kick.Actionbar", message);
			}
			else {
				config.set("Kick.Actionbar", false);
			}
			config.set("General.RulesPrefix", "&8[&3%rule%&8] &e");
			boolean enabled1 = config.getBoolean("Kick.Agreement.Enabled");
			String message1 = config.getString("Kick.Agreement.Message");
			String text = config.getString("Kick.Agreement.Text");
			String hoverText = config.getString("Kick.Agreement.HoverText");
			config.set("Agreement.Enabled", enabled1);
			config.set("Agreement.Message", message1);
			config.set("Agreement.Text", text);
			config.set("Agreement.HoverText", hoverText);
			config.set("Kick.Agreement", null);
			saveFiles();
			cmd.sendMessage(Main.prefix+"§aThe config.yml has been updated to §bv1.6.0§a!");
		}
	}
	
	public static void saveFiles() {
		try {
			config.save(cfile);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	public static List<String> getRules() {
		return config.getStringList("General.Rules");
	}

	public static void addRule(String rule) {
		List<String> rules = config.getStringList("General.Rules");
		rules.add(rule);
		config.set("General.Rules", rules);
		saveFiles();
	}
	
	public static void removeRule(int rule) {
		List<String> rules = config.getStringList("General.Rules");
		// rules.remove(int) removes by index, so the argument is the 0-based position, not the
		// rule text.
		rules.remove(rule);
		config.set("General.Rules", rules);
		saveFiles();
	}
	
	public static void setRule(int rule, String newRule) {
		List<String> rules = config.getStringList("General.Rules");
		rules.set(rule, newRule);
		config.set("General.Rules", rules);
		saveFiles();
	}

	public static void setPrefix(String prefix) {
		config.set("General.RulesPrefix", prefix);
		saveFiles();
	}
	
	public static String getPrefix() {
		return config.getString("General.RulesPrefix");
	}
	
	/**
	 * RulesPrefix set to the boolean false or the text false disables numbering; any other value
	 * is used as the prefix.
	 */
	public static boolean hasPrefix() {
		Object o = config.get("General.RulesPrefix");
		if(o.toString().equalsIgnoreCase("false")) {
			return false;
		}
		return true;
	}

	public static String getNoPermissionMessage() {
		return config.getString("General.NoPermissionMessage");
	}

	public static String getRulesTitle() {
		return config.getString("General.RulesTitle");
	}

	public static String getRulesSubtitle() {
		return config.getString("General.RulesSubtitle");
	}

	/**
	 * getInt yields 0 when the key is missing or not a number.
	 */
	public static int getRulesPerPage() {
		return config.getInt("General.RulesPerPage");
	}

	public static boolean getKickEnabled() {
		return config.getBoolean("Kick.Enabled");
	}

	public static int getKickDelay() {
		return config.getInt("Kick.Delay");
	}

	public static boolean getFreeze() {
		return config.getBoolean("Kick.Freeze");
	}

	public static String getKickMessage() {
		return config.getString("Kick.Message");
	}

	/**
	 * Follows the same rule as hasPrefix: a false value, boolean or text, disables the actionbar,
	 * and anything else is taken as its message.
	 */
	public static boolean getActionbarEnabled() {
		Object o = config.get("Kick.Actionbar");
		if(o.toString().equalsIgnoreCase("false")) {
			return false;
		}
		return true;
	}

	public static String getActionbarMessage() {
		return config.getString("Kick.Actionbar");
	}
	
	public static boolean getAgreementEnabled() {
		return config.getBoolean("Agreement.Enabled");
	}
	
	public static String getAgreementMessage() {
		return config.getString("Agreement.Message");
	}

	public static String getAgreementText() {
		return config.getString("Agreement.Text");
	}
	
	public static String getHoverText() {
		return config.getString("Agreement.HoverText");
	}

}
