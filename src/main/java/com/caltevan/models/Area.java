/*
 * Describes one region that shows a title while a player is in it: two corners in one named world
 * plus display settings. serialize and the map constructor turn it to and from a plain map with
 * the same keys. The corners are stored as bare x, y and z, so the world is named only once.
 */
package com.caltevan.models;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.serialization.ConfigurationSerializable;

public class Area implements ConfigurationSerializable {
    
    private final String name;
    private final String worldName;
    private final Location pos1;
    private final Location pos2;
    private final String message;
    private final UUID creator;
    private String subtitle;
    private String effect = "default";
    private int priority = 0;
    private boolean enabled = true;
    private List<String> tags = new ArrayList<>();
    
    /**
     * The world comes from pos1 alone. Both corners are cloned so later changes to the caller's
     * Locations do not move the area.
     */
    public Area(String name, Location pos1, Location pos2, String message, UUID creator) {
        this.name = name;
        this.worldName = pos1.getWorld().getName();
        this.pos1 = pos1.clone();
        this.pos2 = pos2.clone();
        this.message = message;
        this.creator = creator;
    }
    
    // 从 areas.yml 读取（与 serialize() 写入的内容对应）
    @SuppressWarnings("unchecked")
    public Area(Map<String, Object> map) {
        this.name = (String) map.get("name");
        this.worldName = (String) map.get("world");
        // worldName must be set first, since toLocation reads it. If that world is not loaded,
        // Bukkit.getWorld gives null and the corners have no world; isInArea tolerates this
        // because it compares world names and reads only corner coordinates.
        this.pos1 = toLocation(map.get("pos1"));
        this.pos2 = toLocation(map.get("pos2"));
        this.message = (String) map.get("message");
        this.creator = map.get("creator") != null ? UUID.fromString((String) map.get("creator")) : null;
        this.subtitle = (String) map.get("subtitle");
        this.effect = (String) map.getOrDefault("effect", "default");
        // Read through Number so either an Integer or a Long loaded from YAML works.
        this.priority = ((Number) map.getOrDefault("priority", 0)).intValue();
        this.enabled = (Boolean) map.getOrDefault("enabled", true);
        this.tags = new ArrayList<>((List<String>) map.getOrDefault("tags", new ArrayList<>()));
    }
    
    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("name", name);
        map.put("world", worldName);
        map.put("pos1", toMap(pos1));
        map.put("pos2", toMap(pos2));
        map.put("message", message);
        map.put("subtitle", subtitle);
        map.put("effect", effect);
        map.put("priority", priority);
        map.put("enabled", enabled);
        map.put("creator", creator != null ? creator.toString() : null);
        map.put("tags", tags);
        return map;
    }
    
    private static Map<String, Object> toMap(Location location) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("x", location.getX());
        map.put("y", location.getY());
        map.put("z", location.getZ());
        return map;
    }
    
    /**
     * Expects numeric x, y and z keys as toMap writes them; a missing key throws
     * NullPointerException on doubleValue.
     */
    private Location toLocation(Object value) {
        Map<?, ?> map = (Map<?, ?>) value;
        return new Location(Bukkit.getWorld(worldName), ((Number) map.get("x")).doubleValue(),
            ((Number) map.get("y")).doubleValue(), ((Number) map.get("z")).doubleValue());
    }
    
    // 检查位置是否在区域内（方块坐标，包含边界）
    public boolean isInArea(Location location) {
        if (location.getWorld() == null || !location.getWorld().getName().equals(worldName)) {
            return false;
        }
        // Each axis floors the position to a block number, then checks it against the smaller and
        // larger corner, so corner order does not matter. Example: with corners at z -5 and 3, a
        // player at z -4.7 is in block -5 and inside, but at z -5.3 is in block -6 and outside.
        return between(location.getBlockX(), pos1.getBlockX(), pos2.getBlockX())
            && between(location.getBlockY(), pos1.getBlockY(), pos2.getBlockY())
            && between(location.getBlockZ(), pos1.getBlockZ(), pos2.getBlockZ());
    }
    
    private static boolean between(int value, int a, int b) {
        return value >= Math.min(a, b) && value <= Math.max(a, b);
    }
    
    // Getter / Setter 方法
    public String getName() {
        return name;
    }
    
    public String getWorldName() {
        return worldName;
    }
    
    public Location getPos1() {
        return pos1.clone();
    }
    
    public Location getPos2() {
        return pos2.clone();
    }
    
    public String getMessage() {
        return message;
    }
    
    public String getSubtitle() {
        return subtitle;
    }
    
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
    
    public String getEffect() {
        return effect;
    }
    
    public void setEffect(String effect) {
        this.effect = effect;
    }
    
    public int getPriority() {
        return priority;
    }
    
    public boolean isEnabled() {
        return enabled;
    }
    
    /**
     * Returns the live list, so changes made through it alter the area and what serialize writes.
     */
    public List<String> getTags() {
        return tags;
    }
    
    @Override
    public String toString() {
        return "Area{name=" + name + ", world=" + worldName + ", pos1=(" + pos1.getBlockX() + ", " + pos1.getBlockY()
            + ", " + pos1.getBlockZ() + "), pos2=(" + pos2.getBlockX() + ", " + pos2.getBlockY() + ", "
            + pos2.getBlockZ() + ")}";
    }
}
