/*
 * Seeds config.yml in an older layout, with Agreement nested under Kick and Actionbar as a
 * section, then starts the plug-in once for the class. The test checks three things: start-up
 * announces the update, both entries move to their new places with the old values kept, and those
 * values still take effect for a joining player.
 */
package com.galberen.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

public class MigrationTest extends PluginTest {

	private static String started;

	@BeforeClass
	public static void startOld() throws Exception {
		CONFIG.getParentFile().mkdirs();
		Files.write(CONFIG.toPath(), ("General:\n  Rules: [One, Two, Three]\n  NoPermissionMessage: No\n  RulesTitle: Page %page%/%lastpage%\n  RulesSubtitle: Next %nextpage%\n  RulesPerPage: 2\n"
				+ "Kick:\n  Enabled: true\n  Delay: 60\n  Message: Bye\n  Freeze: true\n  Actionbar:\n    Enabled: true\n    Message: Old %delay%\n"
				+ "  Agreement:\n    Enabled: false\n    Message: Thanks\n    Text: Agree\n    HoverText: Click\n").getBytes(StandardCharsets.UTF_8));
		started = start();
	}

	@Test
	public void oldConfigIsUpdatedAndStillWorks() throws Exception {
		assertTrue(started.startsWith("§f[§3ReadTheRules§f] §aThe config.yml has been updated to §bv1.6.0§a!\n"));
		assertTrue(config().endsWith("  RulesPrefix: '&8[&3%rule%&8] &e'\nKick:\n  Enabled: true\n  Delay: 60\n  Message: Bye\n  Freeze: true\n  Actionbar: Old %delay%\n"
				+ "Agreement:\n  Enabled: false\n  Message: Thanks\n  Text: Agree\n  HoverText: Click\n"));
		run("join Ned");
		assertTrue(tick(20).matches("\\[Ned actionbar\\] Old \\d+\n"));
		// Chat packets with a click event print with "(click: command)" appended, so this checks
		// that with Agreement disabled neither rules page carries a clickable agree line.
		assertFalse(run("chat Ned /rules", "chat Ned /rules 2").contains("click"));
		assertEquals("Ned moved\n", run("move Ned"));
	}
}
