// 替身：Paper 服务器 API 的简易替身（stand-in），不是服务器本身。
package org.bukkit.block;

import org.bukkit.Location;

public class Block {

    private final Location location;

    public Block(Location location) {
        this.location = location;
    }

    /**
     * Coordinates stay as given, fractions included; Bukkit's block locations are whole numbers.
     */
    public Location getLocation() {
        return location.clone();
    }
}
