/*
 * Gives the tests one shared stub server whose output goes to an in-memory buffer. start loads the
 * plug-in from the test class path, run feeds console lines, tick advances the scheduler, and
 * config reads the file. run and tick clear the buffer first, so each returns only its own output,
 * and start must come before them.
 */
package com.galberen.rules;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Server;

public abstract class PluginTest {

	static final File CONFIG = new File("plugins/ReadTheRules/config.yml");
	private static final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private static Server server;

	static String start() throws Exception {
		server = new Server(new PrintStream(out, true, "UTF-8"));
		server.load(PluginTest.class.getClassLoader());
		return printed();
	}

	static String run(String... lines) throws IOException {
		out.reset();
		for(String line : lines) {
			server.line(line);
		}
		return printed();
	}

	static String tick(int ticks) throws IOException {
		out.reset();
		for(int i = 0;i < ticks;i++) {
			server.tick();
		}
		return printed();
	}

	static String config() throws IOException {
		return new String(Files.readAllBytes(CONFIG.toPath()), StandardCharsets.UTF_8);
	}

	private static String printed() throws IOException {
		return out.toString("UTF-8");
	}
}
