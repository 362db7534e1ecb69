// 替身：Paper 服务器 API 的简易替身（stand-in），不是服务器本身。
package org.bukkit.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.title.Title;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender, Audience {

    private final String name;
    private final UUID uniqueId;
    private final PrintStream out;
    private final PlayerInventory inventory = new PlayerInventory();
    private Location location;
    private boolean sneaking;
    private boolean op;

    public Player(String name, Location location, PrintStream out) {
        this.name = name;
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = location;
        this.out = out;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public Location getLocation() {
        return location.clone();
    }

    /**
     * Fires no PlayerTeleportEvent and returns no success flag, unlike Bukkit.
     */
    public void teleport(Location location) {
        this.location = location.clone();
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    // 管理员拥有所有权限，其他玩家没有任何权限
    public boolean hasPermission(String permission) {
        return op;
    }

    public boolean isOnline() {
        return true;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public void sendMessage(String message) {
        out.println(message);
    }

    @Override
    public void showTitle(Title title) {
        Title.Times times = title.times();
        out.println("title: " + describe(title.title()) + " | subtitle: " + describe(title.subtitle())
            + " | fade-in " + times.fadeIn().toMillis() + " ms, stay " + times.stay().toMillis()
            + " ms, fade-out " + times.fadeOut().toMillis() + " ms");
    }

    private static String describe(Component component) {
        // Only plain text components print; any other kind fails this cast, though a real client
        // would display it.
        String text = ((TextComponent) component).content();
        return component.color() == null ? text : text + " " + component.color().asHexString();
    }
}
