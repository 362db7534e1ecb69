/*
 * Keeps the server's areas in memory, keyed by lowercased name, and saves them to areas.yml as a
 * list of serialized maps. It also holds two kinds of per-player state keyed by UUID: the two
 * selection corners set with the selection tool, and the lowercased names of the areas a player is
 * marked as inside, which the move listener updates. Location lookups return the matching areas
 * sorted by priority. Loading replaces the whole in-memory map, and saving writes every area plus
 * a save time and a count.
 */
package com.caltevan.managers;

import com.caltevan.BSTitle;
import com.caltevan.models.Area;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.bukkit.entity.Player;

/**
 * The static block binds Area to the alias BSBTArea for Bukkit configuration serialization once,
 * when the class loads, before any manager exists.
 */
public class AreaManager {

    static {
        // 注册 Area 序列化类
        ConfigurationSerialization.registerClass(Area.class, "BSBTArea");
    }
    
    private final BSTitle plugin;
    /**
     * Every write here uses the lowercased name as the key, so lookups ignore case while each Area
     * keeps its own spelling.
     */
    private final Map<String, Area> areas; // name -> Area
    private final Map<UUID, Set<String>> playerInAreas; // player -> set of area names
    /**
     * Each array has two slots, index 0 for position 1 and index 1 for position 2; either stays
     * null until it is set.
     */
    private final Map<UUID, Location[]> playerSelections; // player -> [pos1, pos2]
    private final File areasFile;
    
    public AreaManager(BSTitle plugin) {
        this.plugin = plugin;
        this.areas = new ConcurrentHashMap<>();
        this.playerInAreas = new ConcurrentHashMap<>();
        this.playerSelections = new ConcurrentHashMap<>();
        this.areasFile = new File(plugin.getDataFolder(), "areas.yml");
    }
    
    // ==================== 区域管理 ====================
    
    // 创建区域
    public boolean createArea(String name, Location pos1, Location pos2, String message, UUID creator) {
        // The duplicate check ignores case, so creating "Spawn" fails if "spawn" exists.
        if (areas.containsKey(name.toLowerCase())) {
            return false;
        }
        
        // A fixed cap: once 100 areas exist, every further create returns false.
        if (areas.size() >= 100) { // 最大限制
            return false;
        }
        
        Area area = new Area(name, pos1, pos2, message, creator);
        areas.put(name.toLowerCase(), area);
        
        plugin.getLogger().info("创建区域: " + area);
        return true;
    }
    
    // 删除区域
    public boolean removeArea(String name) {
        // On success the name is also removed from every player's membership set, so
        // isPlayerInArea stops reporting the deleted area.
        Area removed = areas.remove(name.toLowerCase());
        if (removed != null) {
            // 清理玩家区域记录
            for (Set<String> playerAreas : playerInAreas.values()) {
                playerAreas.remove(name.toLowerCase());
            }
            plugin.getLogger().info("删除区域：" + name);
            return true;
        }
        return false;
    }
    
    // 更新区域
    public void updateArea(Area area) {
        if (area != null) {
            // Replaces any area with the same lowercased name, or adds it if there is none; unlike
            // createArea, it runs no duplicate or size check.
            areas.put(area.getName().toLowerCase(), area);
            plugin.getLogger().fine("更新区域：" + area.getName());
        }
    }
    
    // 获取区域
    public Area getArea(String name) {
        return areas.get(name.toLowerCase());
    }
    
    // 获取所有区域
    public Collection<Area> getAreas() {
        // Returns the map's live values view, so later additions and removals show through it.
        return areas.values();
    }
    
    // 获取位置所在区域
    public List<Area> getAreasAtLocation(Location location) {
        // Scans every area; the comparator puts higher priority first, so an area with priority 10
        // comes before one with 5.
        List<Area> result = new ArrayList<>();
        for (Area area : areas.values()) {
            if (area.isInArea(location)) {
                result.add(area);
            }
        }
        // 按优先级排序
        result.sort((a1, a2) -> Integer.compare(a2.getPriority(), a1.getPriority()));
        return result;
    }
    
    // ==================== 数据持久化 ====================
    
    // 加载区域
    public void loadAreas() {
        // If there is no file, the areas already in memory are kept as they are.
        if (!areasFile.exists()) {
            return;
        }

        FileConfiguration config = YamlConfiguration.loadConfiguration(areasFile);
        // Cleared before the entries are read, so a load replaces the in-memory areas rather than
        // merging with them.
        areas.clear();

        if (config.contains("areas")) {
            // 直接使用getMapList()获取所有数据
            List<Map<?, ?>> areaMaps = config.getMapList("areas");

            for (Map<?, ?> areaMap : areaMaps) {
                try {
                    // 将Map<?, ?>转换为Map<String, Object>
                    Map<String, Object> convertedMap = new HashMap<>();
                    for (Map.Entry<?, ?> entry : areaMap.entrySet()) {
                        // YAML keys may load as non-String objects; toString turns them into the
                        // String keys the Area map constructor takes.
                        convertedMap.put(entry.getKey().toString(), entry.getValue());
                    }

                    Area area = new Area(convertedMap);
                    areas.put(area.getName().toLowerCase(), area);
                } catch (Exception e) {
                    // A bad entry is logged and skipped, and the remaining entries still load.
                    plugin.getLogger().warning("加载区域时出错: " + e.getMessage());
                }
            }
        }

        plugin.getLogger().info("已加载 " + areas.size() + " 个区域");
    }
    
    // 保存区域
    public void saveAreas() {
        // A fresh configuration is built each time, so saving replaces the whole content of
        // areas.yml with these three keys.
        FileConfiguration config = new YamlConfiguration();
        List<Map<String, Object>> areaMaps = new ArrayList<>();
        
        for (Area area : areas.values()) {
            areaMaps.add(area.serialize());
        }
        
        config.set("areas", areaMaps);
        config.set("save-time", new Date().toString());
        config.set("total-areas", areas.size());
        
        try {
            config.save(areasFile);
        } catch (IOException e) {
            // On failure the error is only logged, and the areas in memory are kept.
            plugin.getLogger().severe("保存区域数据时出错: " + e.getMessage());
        }
    }
    
    // 清理无效区域
    public int cleanupInvalidAreas() {
        int removed = 0;
        Iterator<Map.Entry<String, Area>> iterator = areas.entrySet().iterator();
        
        while (iterator.hasNext()) {
            Map.Entry<String, Area> entry = iterator.next();
            Area area = entry.getValue();
            
            // 检查世界是否存在
            World world = Bukkit.getWorld(area.getWorldName());
            // Any area whose world is not loaded on the server is dropped; iterator.remove acts on
            // the backing map.
            if (world == null) {
                iterator.remove();
                removed++;
                plugin.getLogger().warning("移除无效区域 '" + area.getName() + "': 世界不存在");
            }
        }
        
        if (removed > 0) {
            // The file is written only when at least one area was removed.
            saveAreas(); // 保存清理后的数据
        }
        
        return removed;
    }
    
    // ==================== 选区管理 ====================
    
    // 保存玩家选区
    public void setPlayerSelection(UUID playerId, int index, Location location) {
        // Creates an empty two-slot array on first use; the index must be 0 or 1, or the array
        // access throws.
        Location[] selection = playerSelections.computeIfAbsent(playerId, k -> new Location[2]);
        // Stores a clone, so later changes to the caller's Location do not move the stored corner.
        selection[index] = location.clone();
    }
    
    // 获取玩家选区
    public Location[] getPlayerSelection(UUID playerId) {
        // Returns the live array, or null if the player has never set a corner.
        return playerSelections.get(playerId);
    }
    
    // 清除玩家选区
    public void clearPlayerSelection(UUID playerId) {
        playerSelections.remove(playerId);
    }
    
    // 检查玩家是否有完整选区
    public boolean hasCompleteSelection(UUID playerId) {
        Location[] selection = playerSelections.get(playerId);
        return selection != null && selection[0] != null && selection[1] != null;
    }
    
    // ==================== 玩家状态管理 ====================
    
    // 添加玩家到区域
    public void addPlayerToArea(Player player, String areaName) {
        // Uses a concurrent key set; the move listener calls this from an async task.
        playerInAreas.computeIfAbsent(player.getUniqueId(), k -> ConcurrentHashMap.newKeySet())
                    .add(areaName.toLowerCase());
    }
    
    // 移除玩家从区域
    public void removePlayerFromArea(Player player, String areaName) {
        Set<String> playerAreas = playerInAreas.get(player.getUniqueId());
        if (playerAreas != null) {
            playerAreas.remove(areaName.toLowerCase());
        }
    }
    
    // 检查玩家是否在区域内
    public boolean isPlayerInArea(Player player, String areaName) {
        Set<String> playerAreas = playerInAreas.get(player.getUniqueId());
        return playerAreas != null && playerAreas.contains(areaName.toLowerCase());
    }
    
    // 清除玩家所有区域记录
    public void clearPlayerAreas(Player player) {
        playerInAreas.remove(player.getUniqueId());
    }
    
    // 获取玩家所在区域
    public Set<String> getPlayerAreas(Player player) {
        // Returns the live set, or an immutable empty set for a player with no record.
        return playerInAreas.getOrDefault(player.getUniqueId(), Collections.emptySet());
    }
    
    // ==================== 工具方法 ====================
    
    // 搜索区域
    public List<Area> searchAreas(String query) {
        List<Area> results = new ArrayList<>();
        String lowerQuery = query.toLowerCase();
        
        for (Area area : areas.values()) {
            // Matches a case-insensitive substring of the name, message, world name or any tag;
            // the query "SPA" finds an area named "Spawn", and an empty query matches every area.
            if (area.getName().toLowerCase().contains(lowerQuery) ||
                area.getMessage().toLowerCase().contains(lowerQuery) ||
                area.getWorldName().toLowerCase().contains(lowerQuery) ||
                area.getTags().stream().anyMatch(tag -> tag.toLowerCase().contains(lowerQuery))) {
                results.add(area);
            }
        }
        
        return results;
    }
}
