// Stand-in for the Paper server API.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    private BukkitScheduler.Task task;

    public void runTaskTimer(Plugin plugin, long delay, long period) {
        task = Bukkit.getScheduler().schedule(this, delay, period);
    }

    public void cancel() {
        // Before scheduling this throws NullPointerException, where Paper throws
        // IllegalStateException.
        task.cancelled = true;
    }
}
