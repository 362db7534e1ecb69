// 替身：Paper 服务器 API 的简易替身（stand-in），不是服务器本身。
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * From and to are fixed here, with no setters or cancel flag, whereas Bukkit's event lets
 * listeners cancel the move or replace either location.
 */
public class PlayerMoveEvent {

    private final Player player;
    private final Location from;
    private final Location to;

    public PlayerMoveEvent(Player player, Location from, Location to) {
        this.player = player;
        this.from = from;
        this.to = to;
    }

    public Player getPlayer() {
        return player;
    }

    public Location getFrom() {
        return from;
    }

    public Location getTo() {
        return to;
    }
}
