// 替身：Paper 服务器 API 的简易替身（stand-in），不是服务器本身。
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

// 替身没有 tick 循环：任务立即在调用线程上执行
public abstract class BukkitRunnable implements Runnable {

    public void runTask(JavaPlugin plugin) {
        run();
    }

    public void runTaskAsynchronously(JavaPlugin plugin) {
        run();
    }
}
