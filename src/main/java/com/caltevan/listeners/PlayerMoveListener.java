/*
 * Detects when players enter or leave areas as they move, and shows the area title on entry. A
 * move is only processed when the block position changes and the per-player cooldown has passed.
 * The area lookup then runs off the main thread. It compares the areas that hold the destination
 * with the names remembered from the last check, updates the area manager's membership for each
 * entry and exit, and schedules the title back on the main thread. Cooldown times and last-area
 * sets are stored per player UUID and are dropped together after five idle minutes.
 */
package com.caltevan.listeners;

import com.caltevan.BSTitle;
import com.caltevan.managers.AreaManager;
import com.caltevan.managers.ConfigManager;
import com.caltevan.managers.MessageManager;
import com.caltevan.models.Area;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerMoveListener implements Listener {
    
    private final BSTitle plugin;
    private final AreaManager areaManager;
    private final MessageManager messageManager;
    private final ConfigManager configManager;
    
    /**
     * Time in milliseconds of each player's last processed move; cleanup also uses it as the
     * player's last-activity time.
     */
    private final Map<UUID, Long> cooldowns = new ConcurrentHashMap<>();
    /**
     * Lowercased names of the areas each player was in at the last check; the next check compares
     * against it to find entries and exits.
     */
    private final Map<UUID, Set<String>> lastAreas = new ConcurrentHashMap<>();
    
    public PlayerMoveListener(BSTitle plugin) {
        this.plugin = plugin;
        this.areaManager = plugin.getAreaManager();
        this.messageManager = plugin.getMessageManager();
        this.configManager = plugin.getConfigManager();
    }
    
    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        Location to = event.getTo();
        Location from = event.getFrom();
        
        // 如果玩家没有移动到新的方块位置，直接返回
        if (to == null || (to.getBlockX() == from.getBlockX() && 
                          to.getBlockY() == from.getBlockY() && 
                          to.getBlockZ() == from.getBlockZ())) {
            return;
        }
        
        // 检查冷却时间
        long currentTime = System.currentTimeMillis();
        long lastCheck = cooldowns.getOrDefault(player.getUniqueId(), 0L);
        // The config value is in ticks of 50 ms each, so the default of 20 gives 1000 ms between
        // checks.
        long cooldown = configManager.getCooldown() * 50L; // 转换为毫秒
        
        // A player not yet in the map reads 0, so their first block change always passes.
        if (currentTime - lastCheck < cooldown) {
            return;
        }
        
        // Stored before the async task starts, so moves that arrive while it runs are throttled
        // too.
        cooldowns.put(player.getUniqueId(), currentTime);
        
        // 异步检查区域
        new BukkitRunnable() {
            @Override
            public void run() {
                // Uses the event's destination captured above; areas come back highest priority
                // first, which sets the order in which titles are scheduled when several areas are
                // entered at once.
                List<Area> areasAtLocation = areaManager.getAreasAtLocation(to);
                Set<String> currentAreaNames = new HashSet<>();
                
                // 收集当前所在区域的名称
                for (Area area : areasAtLocation) {
                    currentAreaNames.add(area.getName().toLowerCase());
                }
                
                // 读取并更新上次所在区域须一气呵成，以免并发的检查重复发送标题
                synchronized (lastAreas) {
                    // 获取玩家上次所在的区域
                    Set<String> previousAreas = lastAreas.getOrDefault(player.getUniqueId(), new HashSet<>());
                
                    // 检查是否进入了新区域
                    for (Area area : areasAtLocation) {
                        // Names are compared lowercased, matching the area manager's keys, so a
                        // difference in case alone never counts as a new entry.
                        if (!previousAreas.contains(area.getName().toLowerCase())) {
                            // 玩家进入了新区域
                            areaManager.addPlayerToArea(player, area.getName());
                        
                            // 发送消息（需要在主线程中执行）
                            new BukkitRunnable() {
                                @Override
                                public void run() {
                                    // The player may have logged off between the async check and
                                    // this main-thread task.
                                    if (player.isOnline()) {
                                        messageManager.sendAreaTitle(player, area);
                                    }
                                }
                            }.runTask(plugin);
                        }
                    }
                
                    // 检查是否离开了区域
                    for (String previousArea : previousAreas) {
                        // Leaving only updates the area manager's membership; no message is sent.
                        if (!currentAreaNames.contains(previousArea)) {
                            // 玩家离开了区域
                            areaManager.removePlayerFromArea(player, previousArea);
                        }
                    }
                
                    // 更新上次所在区域
                    lastAreas.put(player.getUniqueId(), currentAreaNames);
                }
                
                // 清理缓存
                cleanupOldData();
            }
        }.runTaskAsynchronously(plugin);
    }
    
    /**
     * Runs after every async check and walks all cooldown entries. An entry older than 300000 ms
     * is removed together with that player's last-area set, so a player who moves again later is
     * treated as entering every area they stand in and sees those titles again.
     */
    private void cleanupOldData() {
        long currentTime = System.currentTimeMillis();
        
        // 清理过期的冷却记录及对应的区域记录（5分钟）
        Iterator<Map.Entry<UUID, Long>> iterator = cooldowns.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, Long> entry = iterator.next();
            if (currentTime - entry.getValue() > 5 * 60 * 1000L) {
                iterator.remove();
                lastAreas.remove(entry.getKey());
            }
        }
    }
}
