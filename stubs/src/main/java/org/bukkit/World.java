// 替身：Paper 服务器 API 的简易替身（stand-in），不是服务器本身。
package org.bukkit;

import java.io.PrintStream;

public class World {

    private final String name;
    private final PrintStream out;

    public World(String name, PrintStream out) {
        this.name = name;
        this.out = out;
    }

    public String getName() {
        return name;
    }

    /**
     * Only prints; the offsets and extra are ignored, unlike Bukkit.
     */
    public void spawnParticle(Particle particle, Location location, int count,
                              double offsetX, double offsetY, double offsetZ, double extra) {
        out.println("particle " + particle + " x" + count + " at " + name + " "
            + location.getX() + " " + location.getY() + " " + location.getZ());
    }
}
