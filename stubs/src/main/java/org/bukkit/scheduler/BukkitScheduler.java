// Stand-in for the Bukkit API, not Bukkit: runs repeating tasks as the stand-in server advances its ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private static class Task {
        Runnable runnable;
        long due;
        long period;
    }

    private final Map<Integer, Task> tasks = new LinkedHashMap<>();
    private int lastId;
    private long currentTick;

    // The task first runs delay ticks from now, then every period ticks.
    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task();
        task.runnable = runnable;
        task.due = currentTick + delay;
        task.period = period;
        tasks.put(++lastId, task);
        return lastId;
    }

    public void cancelTask(int id) {
        tasks.remove(id);
    }

    // One tick: runs each task that is due.
    public void tick() {
        for (Task task : new ArrayList<>(tasks.values())) {
            if (task.due <= currentTick) {
                task.due += task.period;
                task.runnable.run();
            }
        }
        currentTick++;
    }
}
