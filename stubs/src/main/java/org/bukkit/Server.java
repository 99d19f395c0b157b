// Stand-in for the Spigot 1.12.2 server: loads the plug-ins in plugins/, runs 20 ticks a second and reads console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

	public final PrintStream out;
	private final ConsoleCommandSender console;
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
	private final Set<String> joined = new HashSet<>();
	private final Set<String> ops = new HashSet<>();
	private boolean running = true;

	public Server(PrintStream out) {
		this.out = out;
		console = out::println;
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for(File jar : jars == null ? new File[0] : jars) {
			server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
		}
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try(BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
				for(String line; (line = in.readLine()) != null;) {
					lines.add(line);
				}
			}
			catch(IOException e) {
				e.printStackTrace(server.out);
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		while(server.running) {
			Thread.sleep(50);
			server.tick();
			for(String line; server.running && (line = lines.poll()) != null;) {
				server.line(line);
			}
		}
	}

	public void load(ClassLoader loader) throws Exception {
		JavaPlugin plugin = JavaPlugin.load(loader);
		for(Map.Entry<String, Map<String, Object>> command : plugin.getDescription().getCommands().entrySet()) {
			// Only the names under commands in plugin.yml are registered, without their aliases,
			// which Bukkit also maps.
			commands.put(command.getKey(), new PluginCommand(String.valueOf(command.getValue().get("usage"))));
		}
		plugins.add(plugin);
		plugin.onEnable();
	}

	public void tick() {
		scheduler.tick();
	}

	public void line(String line) {
		String[] words = line.split(" ", 3);
		try {
			switch(words[0]) {
			case "join":
				// hasPlayedBefore is true only for a name already joined since this Server was
				// made, not read from saved player data as in Bukkit.
				CraftPlayer player = new CraftPlayer(words[1], !joined.add(words[1]));
				players.put(words[1], player);
				pluginManager.callEvent(new PlayerJoinEvent(player));
				break;
			case "quit":
				players.remove(words[1]);
				break;
			case "op":
				ops.add(words[1]);
				break;
			case "move":
				PlayerMoveEvent move = new PlayerMoveEvent(player(words[1]));
				pluginManager.callEvent(move);
				out.println(words[1] + (move.isCancelled() ? " can't move" : " moved"));
				break;
			case "chat":
				if(words[2].startsWith("/")) {
					dispatch(player(words[1]), words[2].substring(1));
					break;
				}
				AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(player(words[1]), words[2]);
				pluginManager.callEvent(chat);
				if(!chat.isCancelled()) {
					out.println("<" + words[1] + "> " + words[2]);
				}
				break;
			case "stop":
				for(JavaPlugin plugin : plugins) {
					plugin.onDisable();
				}
				running = false;
				break;
			default:
				dispatch(console, line.startsWith("/") ? line.substring(1) : line);
			}
		}
		catch(Exception e) {
			e.printStackTrace(out);
		}
	}

	private CraftPlayer player(String name) {
		CraftPlayer player = players.get(name);
		if(player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	private void dispatch(CommandSender sender, String text) {
		String[] args = text.split(" ");
		PluginCommand command = commands.get(args[0].toLowerCase());
		if(command == null) {
			sender.sendMessage("Unknown command");
		}
		else {
			command.execute(sender, args[0], Arrays.copyOfRange(args, 1, args.length));
		}
	}

	public boolean isOp(String name) {
		return ops.contains(name);
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	/**
	 * Removing from this live view takes a player offline, and CraftPlayer.kickPlayer here relies
	 * on that; Bukkit's view cannot be changed.
	 */
	public Collection<? extends Player> getOnlinePlayers() {
		return players.values();
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}
}
