/*
 * Handles clicks made while holding the item that the selection tool manager recognises, and turns
 * them into the two corners of the player's area selection kept by the area manager. Every event
 * with the tool is cancelled first. A left click on a block stores corner 0 and a right click on a
 * block stores corner 1, and each is confirmed by a chat message and a particle effect. Sneaking
 * while left-clicking shows both stored corners instead of changing them.
 */
package com.caltevan.listeners;

import com.caltevan.BSTitle;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractListener implements Listener {
    /**
     * Used on every event to reach the selection tool, area and message managers, which are looked
     * up at each call rather than kept in fields.
     */
    private final BSTitle plugin;
    
    public PlayerInteractListener(BSTitle plugin) {
        this.plugin = plugin;
    }
    
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        ItemStack item = event.getItem();
        
        if (item != null && plugin.getSelectionToolManager().isSelectionTool(item)) {
            // Cancelled before the clicked block is checked, so a tool click in the air also does
            // nothing else in the world.
            event.setCancelled(true);
            
            Block clickedBlock = event.getClickedBlock();
            // Air clicks carry no block, so they end here with no change to the selection.
            if (clickedBlock == null) {
                return;
            }
            
            Location location = clickedBlock.getLocation();
            Action action = event.getAction();
            
            // Must be tested before the plain left-click branch, which would otherwise overwrite
            // corner 0 while the player is sneaking.
            if (player.isSneaking() && action == Action.LEFT_CLICK_BLOCK) {
                Location[] selection = plugin.getAreaManager().getPlayerSelection(player.getUniqueId());
                // Nothing is printed if the player has never set a corner; with only one corner
                // set, the other shows as unset.
                if (selection != null) {
                    plugin.getMessageManager().sendMessage(player, "§6=== §e选区信息 §6===");
                    plugin.getMessageManager().sendMessage(player, "§e位置 1: §f" + (selection[0] != null ? formatLocation(selection[0]) : "未设置"));
                    plugin.getMessageManager().sendMessage(player, "§e位置 2: §f" + (selection[1] != null ? formatLocation(selection[1]) : "未设置"));
                }
                return;
            }
            
            if (action == Action.LEFT_CLICK_BLOCK) {
                plugin.getAreaManager().setPlayerSelection(player.getUniqueId(), 0, location);
                plugin.getMessageManager().sendSuccessMessage(player, "已设置位置 1: " + formatLocation(location));
                playSelectionParticle(location);
            } else if (action == Action.RIGHT_CLICK_BLOCK) {
                plugin.getAreaManager().setPlayerSelection(player.getUniqueId(), 1, location);
                plugin.getMessageManager().sendSuccessMessage(player, "已设置位置 2: " + formatLocation(location));
                playSelectionParticle(location);
            }
        }
    }
    
    /**
     * Spawns five heart particles above the block: +0.5 on x and z reaches the block centre and +1
     * on y the top face, with a 0.3 spread and zero speed. Any exception is swallowed, so failing
     * feedback never undoes the stored corner.
     */
    private void playSelectionParticle(Location location) {
        try {
            location.getWorld().spawnParticle(
                Particle.HEART, 
                location.clone().add(0.5, 1, 0.5), 
                5, 
                0.3, 0.3, 0.3, 
                0
            );
        } catch (Exception e) {
        }
    }
    
    /**
     * Block coordinates are floored, so a location at (10.7, 64.0, -3.2) prints as (10, 64, -4).
     */
    private String formatLocation(Location loc) {
        return String.format("(%d, %d, %d)", 
            loc.getBlockX(), 
            loc.getBlockY(), 
            loc.getBlockZ());
    }
}
