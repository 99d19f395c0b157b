/*
 * Deletes config.yml and starts the plug-in once, so every test in the class shares one server,
 * its players, ops and rule list, beginning from the default rules the plug-in writes. Tests use
 * their own player names and put back any rules they change, as test order is not fixed. Lines run
 * as the console unless written as a player's chat, and the stub player has every permission only
 * when op.
 */
package com.galberen.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class ReadTheRulesTest extends PluginTest {

	private static String started;
	/**
	 * Captured right after start, before any test adds or removes rules.
	 */
	private static String startConfig;

	@BeforeClass
	public static void startFresh() throws Exception {
		// Deleting first makes the plug-in start with no file and write its defaults, instead of
		// loading whatever another test class left at the same path.
		CONFIG.delete();
		started = start();
		startConfig = config();
	}

	@Test
	public void startWritesDefaultRulesAndTellsConsole() {
		// assertEquals rather than startsWith: with no earlier file there must be no update
		// notice.
		assertEquals("§f[§3ReadTheRules§f] The plugin has been enabled!\n§f[§3ReadTheRules§f] Version: §a1.6.0\n§f[§3ReadTheRules§f] Author: §agalberen\n", started);
		assertTrue(startConfig.contains("  Rules:\n  - Do not steal.\n  - Do not advertise.\n  - Respect players on the server.\n  - Keep the chat nice and clean.\n  - Listen to our staff members.\n  NoPermission"));
	}

	@Test
	public void rulesShowPagesWithNumbers() throws Exception {
		// Five defaults plus these four make nine rules; the assertions expect rules 1 to 8 on
		// page 1 ("Page 1/2") and rule 9 alone on page 2.
		run("rules add Rule six", "rules add Rule seven", "rules add Rule eight", "rules add Rule nine");
		String first = run("rules");
		String second = run("rules 2");
		// Removed from the highest number down, because removing a lower one first would shift the
		// later numbers; this leaves the five defaults for other tests.
		run("rules remove 9", "rules remove 8", "rules remove 7", "rules remove 6");
		assertTrue(first.startsWith("§3Our server rules (§ePage 1/2§3):\n§8[§31§8] §eDo not steal.\n"));
		assertTrue(first.endsWith("§8[§38§8] §eRule eight\n§3Type §e/rules 2 §3to continue.\n"));
		assertEquals("§3Our server rules (§ePage 2/2§3):\n§8[§39§8] §eRule nine\n", second);
	}

	@Test
	public void helpIsForOps() throws Exception {
		// Hana is not op yet, so the permission check fails.
		assertEquals("[Hana] §cYou are not allowed to do this.\n", run("join Hana", "chat Hana /rules help"));
		String help = run("op Hana", "chat Hana /rules help");
		assertTrue(help.startsWith("[Hana] ---(§3ReadTheRules help list:§f)---\n[Hana] §a/rules <Page> §fto view a certain page.\n"));
		assertTrue(help.endsWith("[Hana] §a/rules §fto view the rules.\n[Hana] ---------------------------\n"));
	}

	@Test
	public void staffAddSetAndRemoveRules() throws Exception {
		String refused = "[Ivo] §cYou are not allowed to do this.\n";
		// One refusal per command, as Ivo is not op.
		assertEquals(refused + refused + refused, run("join Ivo", "chat Ivo /rules add No", "chat Ivo /rules set 1 No", "chat Ivo /rules remove 1"));
		// The reply shows &c translated to §c, while the file keeps the raw "&cNo griefing",
		// quoted by YAML because it starts with &.
		assertEquals("[Ops] §aYou have succesfully added the rule: §cNo griefing§a to the rules.\n", run("op Ops", "join Ops", "chat Ops /rules add &cNo griefing"));
		assertTrue(config().contains("  - Listen to our staff members.\n  - '&cNo griefing'\n"));
		// The reply and the stored rule both end in a space after "No TNT", and the assertions pin
		// that space.
		assertEquals("§aYou have succesfully changed rule §66 §ato: No TNT §a.\n", run("rules set 6 No TNT"));
		assertTrue(config().contains("  - Listen to our staff members.\n  - 'No TNT '\n"));
		assertEquals("§aYou have succesfully removed the rule: No TNT §a from the rules.\n", run("rules remove 6"));
		assertTrue(config().contains("  - Listen to our staff members.\n  NoPermission"));
		// With rule 6 gone only five remain, so a number past the end and a non-number give the
		// same error.
		assertEquals("§cInvailed rule number.\n§cInvailed rule number.\n", run("rules remove x", "rules remove 6"));
	}

	@Test
	public void unknownSubCommandGetsUsage() throws Exception {
		// An unknown sub-command makes the executor return false, so PluginCommand prints the
		// usage from plugin.yml.
		assertEquals("/rules [page|help|agree|add <rule>|remove <number>|set <number> <rule>]\n", run("rules foo"));
	}

	@Test
	public void newPlayerIsFrozenCountedDownAndKicked() throws Exception {
		assertEquals("Kim can't move\n", run("join Kim", "move Kim"));
		String second = tick(20);
		assertTrue(second.matches("(?s).*\\[Kim actionbar\\] §c§lPlease read §e§l/rules §c§lwithin §e§l\\d+ §c§lseconds\\. Otherwise you will be kicked!\n.*"));
		// indexOf equal to lastIndexOf means the actionbar was sent exactly once in those 20
		// ticks.
		assertEquals(second.indexOf("[Kim actionbar]"), second.lastIndexOf("[Kim actionbar]"));
		// 20 + 1179 = 1199 ticks pass without a kick, and the kick comes on tick 1200, which is 60
		// seconds at 20 ticks a second.
		assertFalse(tick(1179).contains("Kim was kicked"));
		assertTrue(tick(1).contains("Kim was kicked: §cPlease read the /rules within 60 seconds after joining!\n"));
	}

	@Test
	public void readerAgreesByClickOrCommand() throws Exception {
		assertTrue(run("join Lea", "chat Lea /rules").endsWith("[Lea] \n[Lea] §a§l[I AGREE] (click: /rules agree)\n"));
		assertEquals("[Lea] §aYou have succesfully agreed with our rules.\nLea moved\n", run("chat Lea /rules agree", "move Lea"));
		assertEquals("[Lea] §cYou have already agreed to our rules.\n", run("chat Lea /rules agree"));
		// After agreeing, a full 1200 ticks pass with no kick.
		assertFalse(tick(1200).contains("Lea was kicked"));
		assertEquals("§cYou must be a player to do this.\n", run("rules agree"));
	}

	@Test
	public void chattingIAgreeLetsPlayerGoUnheard() throws Exception {
		// No "<Max> i agree" line appears, so the chat event was cancelled while it counted as
		// agreeing.
		assertEquals("[Max] §aYou have succesfully agreed with our rules.\nMax moved\n", run("join Max", "chat Max i agree", "move Max"));
	}

	@Test
	public void stopDisablesThePlugin() throws Exception {
		// stop calls onDisable on every loaded plug-in and prints nothing itself, so the whole
		// output comes from the plug-in.
		assertEquals("§f[§3ReadTheRules§f] The plugin has been disabled!\n", run("stop"));
	}
}
