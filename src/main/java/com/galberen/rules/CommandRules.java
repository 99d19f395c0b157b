/*
 * Handles the /rules command. With no argument or a number, it shows that page of the configured
 * rule list; any other first word is dispatched to the help, add, remove, set or agree subcommand.
 * Paging, titles, prefixes and rule storage all come from Config. For a player whose UUID is a key
 * in Listeners.joinTimes, each viewed page number is recorded in readPages. Once every page from 1
 * to getLastPage() is recorded, the UUID is removed from joinTimes, or, if agreement is enabled, a
 * clickable agree button is sent instead and a later /rules agree removes it.
 */
package com.galberen.rules;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.v1_12_R1.IChatBaseComponent;
import net.minecraft.server.v1_12_R1.PacketPlayOutChat;
import net.minecraft.server.v1_12_R1.PlayerConnection;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class CommandRules  implements CommandExecutor {
	
	/**
	 * Page numbers each tracked player has viewed, keyed by UUID. Entries are appended without
	 * deduplication and only inspected by hasReadAllPages. The list for a UUID must already exist
	 * before a page is recorded, since onCommand calls get and then add without creating it.
	 */
	public static HashMap<UUID, List<Integer>> readPages = new HashMap<UUID, List<Integer>>();

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel,
			String[] args) {
			// A bare /rules behaves like /rules 1.
			if(args.length == 0) {
				sendRules(sender, 1);
				if(sender instanceof Player) {
					Player p = (Player)sender;
					if(Listeners.joinTimes.containsKey(p.getUniqueId())) {
						readPages.get(p.getUniqueId()).add(1);
						if(hasReadAllPages(p)) {
							if(Config.getAgreementEnabled() == false) {
								Listeners.joinTimes.remove(p.getUniqueId());
							}
							else {
								sendAgreementMessage(p);
							}
						}
					}
				}
				// The subtitle pointing to page 2 is shown unless page 1 is the last page.
				if(getLastPage() != 1) {
					String subtitle = Config.getRulesSubtitle();
					subtitle = ChatColor.translateAlternateColorCodes('&', subtitle);
					subtitle = subtitle.replaceAll("%nextpage%", "2");
					sender.sendMessage(subtitle);
				}
				return true;
			}
			else {
				// Any first argument that is not an integer throws here, and the catch block below
				// then treats it as a subcommand name.
				try {
					int page = Integer.parseInt(args[0]);
					
					sendRules(sender, page);

					if(sender instanceof Player) {
						Player p = (Player)sender;
						if(Listeners.joinTimes.containsKey(p.getUniqueId())) {
							readPages.get(p.getUniqueId()).add(page);
							if(hasReadAllPages(p)) {
								if(Config.getAgreementEnabled() == false) {
									Listeners.joinTimes.remove(p.getUniqueId());
								}
								else {
									sendAgreementMessage(p);
								}
							}
						}
					}
					// With 8 rules per page and 20 rules the last page is 3, so /rules 2 adds a
					// subtitle with %nextpage% replaced by 3, while /rules 3 adds none.
					if(getLastPage() != page) {
						String subtitle = Config.getRulesSubtitle();
						subtitle = ChatColor.translateAlternateColorCodes('&', subtitle);
						subtitle = subtitle.replaceAll("%nextpage%", ((page+1)+""));
						sender.sendMessage(subtitle);
					}
					return true;
				}
				catch(Exception e) {
					if(args[0].equalsIgnoreCase("help")) {
						// Permission checks apply only to players; the console and other
						// non-player senders always pass.
						if(sender instanceof Player) {
							Player p = (Player)sender;
							if(p.hasPermission("rtr.help") == false) {
								String msg = Config.getNoPermissionMessage();
								msg = ChatColor.translateAlternateColorCodes('&', msg);
								p.sendMessage(msg);
								return true;
							}
						}
						sender.sendMessage("---(§3ReadTheRules help list:§f)---");
						sender.sendMessage("§a/rules <Page> §fto view a certain page.");
						sender.sendMessage("§a/rules add <Rule> §fto add a rule.");
						sender.sendMessage("§a/rules remove <Rule> §fto remove a rule.");
						sender.sendMessage("§a/rules set <Rule> <New rule>");
						sender.sendMessage("§a/rules help §fto view this help list.");
						sender.sendMessage("§a/rules §fto view the rules.");
						sender.sendMessage("---------------------------");
						return true;
					}
					else if(args[0].equalsIgnoreCase("add")) {
						if(sender instanceof Player) {
							Player p = (Player)sender;
							if(p.hasPermission("rtr.addrule") == false) {
								String msg = Config.getNoPermissionMessage();
								msg = ChatColor.translateAlternateColorCodes('&', msg);
								p.sendMessage(msg);
								return true;
							}
						}
						if(args.length == 1) {
							sender.sendMessage("§cUse: /rules add <Rule>");
							return true;
						}
						else {
							// Rejoins the words after add with single spaces, so /rules add No
							// spam stores "No spam". Color codes are stored untranslated and
							// translated only for the reply.
							String rule = "";
							for(int i = 1;i!=args.length;i++) {
								if(i == args.length-1) {
									rule+=args[i];
								}
								else {
									rule+=args[i]+" ";
								}
							}
							Config.addRule(rule);
							rule = ChatColor.translateAlternateColorCodes('&', rule);
							sender.sendMessage("§aYou have succesfully added the rule: "+rule+"§a to the rules.");
							return true;
						}
					}
					else if(args[0].equalsIgnoreCase("remove")) {
						if(sender instanceof Player) {
							Player p = (Player)sender;
							if(p.hasPermission("rtr.removerule") == false) {
								String msg = Config.getNoPermissionMessage();
								msg = ChatColor.translateAlternateColorCodes('&', msg);
								p.sendMessage(msg);
								return true;
							}
						}
						if(args.length == 1) {
							sender.sendMessage("§cUse: /rules remove <Rule>");
							return true;
						}
						else {
							int rule = 0;
							try {
								rule = Integer.parseInt(args[1]);
							}
							catch(Exception e1) {
								sender.sendMessage("§cInvailed rule number.");
								return true;
							}
							// The user gives a 1-based number, so /rules remove 1 targets index 0.
							// Because the conversion happens before the bounds check, 0 or a
							// number past the list size is rejected.
							rule--;
							if(rule < 0 || rule >= Config.getRules().size()) {
								sender.sendMessage("§cInvailed rule number.");
								return true;
							}
							// The rule text is read before removeRule so the confirmation can
							// still show it.
							String stringRule = ChatColor.translateAlternateColorCodes('&', Config.getRules().get(rule));
							sender.sendMessage("§aYou have succesfully removed the rule: "+stringRule+"§a from the rules.");
							Config.removeRule(rule);
							return true;
						}
					}
					else if(args[0].equalsIgnoreCase("set")) {
						if(sender instanceof Player) {
							Player p = (Player)sender;
							if(p.hasPermission("rtr.setrule") == false) {
								String msg = Config.getNoPermissionMessage();
								msg = ChatColor.translateAlternateColorCodes('&', msg);
								p.sendMessage(msg);
								return true;
							}
						}
						if(args.length < 3) {
							sender.sendMessage("§cUse: /rules set <Rule number> <New rule>");
							return true;
						}
						else {
							int rule = 0;
							try {
								rule = Integer.parseInt(args[1]);
								rule--;
							}
							catch(Exception e1) {
								sender.sendMessage("§cInvailed rule number.");
								return true;
							}
							if(rule < 0 || rule >= Config.getRules().size()) {
								sender.sendMessage("§cInvailed rule number.");
								return true;
							}
							// Words from args[2] onward are concatenated, each followed by a
							// space.
							String newRule = "";
							for(int i = 2;i!=args.length;i++) {
								newRule+=args[i]+" ";
							}
							Config.setRule(rule, newRule);
							newRule = ChatColor.translateAlternateColorCodes('&', newRule);
							sender.sendMessage("§aYou have succesfully changed rule §6"+(rule+1)+" §ato: "+newRule+"§a.");
							return true;
						}
					}
					else if(args[0].equalsIgnoreCase("agree")) {
						if(sender instanceof Player == false) {
							sender.sendMessage("§cYou must be a player to do this.");
							return true;
						}
						else {
							Player p = (Player)sender;
							// Only players still in joinTimes can agree. Agreeing removes them,
							// which is the same end state as finishing all pages with agreement
							// disabled.
							if(Listeners.joinTimes.containsKey(p.getUniqueId()) == false) {
								p.sendMessage("§cYou have already agreed to our rules.");
								return true;
							}
							else {
								Listeners.joinTimes.remove(p.getUniqueId());
								String msg = Config.getAgreementMessage();
								msg = ChatColor.translateAlternateColorCodes('&', msg);
								p.sendMessage(msg);
								return true;
							}
						}
					}
					// Unknown subcommands return false, so Bukkit reports the command's usage
					// text.
					return false;
				}
			}
	}

	/**
	 * Prints the title and then the rules of one 1-based page, from index (page-1)*perPage up to
	 * but excluding the next page's start. With 8 per page, page 2 gives from 8 and to 16; with 12
	 * rules only indices 8 to 11 exist, so they are sent as rules 9 to 12. Indices past the list
	 * end are skipped, so a page beyond the last prints only the title.
	 */
	public static void sendRules(CommandSender sender, int page) {
		page--;
		
		int from = Config.getRulesPerPage()*page;
		int to = from+Config.getRulesPerPage();
		
		// Ceiling division done by hand: 17 rules at 8 per page gives 2, and since 2*8 differs
		// from 17 it becomes 3, while 16 rules stays at 2.
		int maxPage = Config.getRules().size()/Config.getRulesPerPage();
		
		if( (maxPage*Config.getRulesPerPage()) != Config.getRules().size() ) {
			maxPage++;
		}
		
		String title = Config.getRulesTitle();
		title = ChatColor.translateAlternateColorCodes('&', title);
		title = title.replaceAll("%page%", (page+1)+"");
		title = title.replaceAll("%lastpage%", maxPage+"");
		sender.sendMessage(title);
		
		// prefix stays null when Config.hasPrefix() is false, and rules are then sent bare.
		// Otherwise %rule% is replaced by the 1-based rule number, so index 8 shows as 9.
		String prefix = null;
		if(Config.hasPrefix() == true) {
			prefix = Config.getPrefix();
			prefix = ChatColor.translateAlternateColorCodes('&', prefix);
		}
		
		for(int i = from;i!=to;i++) {
			if(i < Config.getRules().size()) {
				String rule = Config.getRules().get(i);
				String rulePrefix = null;
				if(prefix != null) {
					rulePrefix = prefix.replaceAll("%rule%", i+1+"");
				}
				rule = ChatColor.translateAlternateColorCodes('&', rule);
				if(rulePrefix != null) {
					sender.sendMessage(rulePrefix+rule);
				}
				else {
					sender.sendMessage(rule);
				}
			}
		}
	}

	/**
	 * Same ceiling division as sendRules; returns 0 when the rule list is empty.
	 */
	public static int getLastPage() {
		int maxPage = Config.getRules().size()/Config.getRulesPerPage();
		
		if( (maxPage*Config.getRulesPerPage()) != Config.getRules().size() ) {
			maxPage++;
		}
		
		return maxPage;
	}

	/**
	 * True when every page number from 1 to the last page appears in the player's readPages list,
	 * in any order and with any repeats. With no rules the loop does not run and the result is
	 * true.
	 */
	public static boolean hasReadAllPages(Player p) {
		int lastPage = getLastPage();
		for(int i = 1;i<=lastPage;i++) {
			if(readPages.get(p.getUniqueId()).contains(i) == false) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Sends a blank chat line, then a raw JSON chat packet over the player's server connection.
	 * The packet shows the configured text with a click action that runs /rules agree and a hover
	 * tooltip with the hover text.
	 */
	public static void sendAgreementMessage(Player p) {
		String text = Config.getAgreementText();
		text = ChatColor.translateAlternateColorCodes('&', text);
		String hoverText = Config.getHoverText();
		hoverText = ChatColor.translateAlternateColorCodes('&', hoverText);
		p.sendMessage("");
		PlayerConnection connection = ((CraftPlayer)p).getHandle().playerConnection;
		PacketPlayOutChat packet = new PacketPlayOutChat(IChatBaseComponent.ChatSerializer.a("[\"\",{\"text\":\""+text+"\",\"clickEvent\":{\"action\":\"run_command\",\"value\":\"/rules agree\"},\"hoverEvent\":{\"action\":\"show_text\",\"value\":{\"text\":\"\",\"extra\":[{\"text\":\""+hoverText+"\"}]}}}]"));
		connection.sendPacket(packet);
	}
}
