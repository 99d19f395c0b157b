// Stand-in for Bukkit's scheduler: runs tasks on the server's thread, counted in ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

	private final List<Task> tasks = new ArrayList<>();
	private long tick;
	private int ids;

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return scheduleSyncRepeatingTask(plugin, task, delay, 0);
	}

	/**
	 * A period of 0 makes a one-shot task here, whereas Bukkit's scheduler runs such a task every
	 * tick.
	 */
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		tasks.add(new Task(task, tick + Math.max(delay, 1), period));
		return ++ids;
	}

	public void tick() {
		tick++;
		for(Task task : new ArrayList<>(tasks)) {
			if(task.next != tick) {
				continue;
			}
			if(task.period > 0) {
				task.next += task.period;
			}
			else {
				tasks.remove(task);
			}
			try {
				task.runnable.run();
			}
			catch(RuntimeException e) {
				e.printStackTrace(Bukkit.getServer().out);
			}
		}
	}

	private static class Task {

		final Runnable runnable;
		final long period;
		long next;

		Task(Runnable runnable, long next, long period) {
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}
	}
}
