// Stand-in for the Paper server API. Tasks run on the server's ticks.
package org.bukkit.scheduler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<Task> tasks = new CopyOnWriteArrayList<>();
    private long currentTick;

    public void runTaskLater(Plugin plugin, Runnable task, long delay) {
        schedule(task, delay, 0);
    }

    /**
     * A delay under one tick runs on the next tick; a period under one runs once.
     */
    Task schedule(Runnable runnable, long delay, long period) {
        Task task = new Task(runnable, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    public void tick() {
        currentTick++;
        for (Task task : tasks) {
            if (task.cancelled || task.period < 1 && task.due <= currentTick) tasks.remove(task);
            if (task.cancelled || task.due > currentTick) continue;
            task.due += task.period;
            try {
                task.runnable.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    static final class Task {
        final Runnable runnable;
        final long period;
        long due;
        volatile boolean cancelled;

        Task(Runnable runnable, long due, long period) {
            this.runnable = runnable;
            this.due = due;
            this.period = period;
        }
    }
}
