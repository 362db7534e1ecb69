// 替身：Paper 服务器 API 的简易替身（stand-in），不是服务器本身。
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private final List<Timer> timers = new ArrayList<>();

    // delay 和 period 以 tick 计，1 tick = 50 毫秒
    public void runTaskTimerAsynchronously(JavaPlugin plugin, Runnable task, long delay, long period) {
        // Returns no task; Bukkit returns a BukkitTask for cancelling it.
        Timer timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                task.run();
            }
        }, delay * 50, period * 50);
        timers.add(timer);
    }

    public void cancelTasks() {
        timers.forEach(Timer::cancel);
        timers.clear();
    }
}
