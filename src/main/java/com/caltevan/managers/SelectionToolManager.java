/*
 * Creates the area selection tool and tells it apart from other items: giveSelectionTool adds a
 * named blaze rod to the player's inventory and sends usage hints, and isSelectionTool matches on
 * the same material and name constants.
 */
package com.caltevan.managers;

import com.caltevan.BSTitle;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SelectionToolManager {
    
    private static final Material TOOL_MATERIAL = Material.BLAZE_ROD;
    /**
     * Changing this text makes tools given out earlier stop matching, since isSelectionTool
     * compares the display name exactly.
     */
    private static final String TOOL_NAME = "§6BSTitle 区域选择工具";
    
    private final BSTitle plugin;
    
    public SelectionToolManager(BSTitle plugin) {
        this.plugin = plugin;
    }
    
    // 给予玩家选择工具
    public void giveSelectionTool(Player player) {
        ItemStack tool = new ItemStack(TOOL_MATERIAL);
        ItemMeta meta = tool.getItemMeta();
        meta.setDisplayName(TOOL_NAME);
        tool.setItemMeta(meta);
        player.getInventory().addItem(tool);
        
        plugin.getMessageManager().sendSuccessMessage(player, "已获得区域选择工具");
        plugin.getMessageManager().sendMessage(player, "§e左键§7点击方块设置位置 1，§e右键§7设置位置 2，§e潜行+左键§7查看选区");
    }
    
    // 只认带有工具名称的物品，同材质的其他物品不算
    public boolean isSelectionTool(ItemStack item) {
        return item.getType() == TOOL_MATERIAL && item.hasItemMeta()
            && TOOL_NAME.equals(item.getItemMeta().getDisplayName());
    }
}
