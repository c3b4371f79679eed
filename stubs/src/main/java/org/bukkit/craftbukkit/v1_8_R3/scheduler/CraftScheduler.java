// Stand-in of CraftBukkit v1_8_R3: a plain replacement, only the members the plug-in and the stand-in server call.
package org.bukkit.craftbukkit.v1_8_R3.scheduler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/** Tasks counted in ticks; whoever drives the server calls tick, 20 times a second when it runs. */
public final class CraftScheduler implements BukkitScheduler {

    private final ExecutorService asyncPool = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "Scheduler async");
        thread.setDaemon(true);
        return thread;
    });
    private final List<Task> tasks = new CopyOnWriteArrayList<>();
    private volatile long currentTick;

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(task, 0L, 0L, false);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(task, delay, 0L, false);
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(task, delay, period, true);
    }

    private BukkitTask schedule(Runnable runnable, long delay, long period, boolean asynchronous) {
        Task task = new Task(runnable, currentTick + Math.max(1L, delay), period, asynchronous);
        tasks.add(task);
        return task;
    }

    /**
     * Runs the tasks that are due: the synchronous ones on the calling thread, the asynchronous ones
     * on the pool. A synchronous task's exception is thrown once every due task has run.
     */
    public void tick() {
        currentTick++;
        RuntimeException failure = null;
        for (Task task : tasks) {
            if (task.next > currentTick) {
                continue;
            }
            if (task.period > 0L) {
                task.next += task.period;
            } else {
                tasks.remove(task);
            }
            if (task.asynchronous) {
                asyncPool.execute(task.runnable);
                continue;
            }
            try {
                task.runnable.run();
            } catch (RuntimeException e) {
                if (failure == null) {
                    failure = e;
                } else {
                    failure.addSuppressed(e);
                }
            }
        }
        if (failure != null) {
            throw failure;
        }
    }

    private static final class Task implements BukkitTask {

        private final Runnable runnable;
        private final long period;
        private final boolean asynchronous;
        private long next;

        private Task(Runnable runnable, long next, long period, boolean asynchronous) {
            this.runnable = runnable;
            this.next = next;
            this.period = period;
            this.asynchronous = asynchronous;
        }
    }
}
