/*
 * Runs the /bst subcommands for players: after the same permission rule that tab completion uses,
 * the first argument picks a handler that reads or changes areas through the area manager and
 * replies through the message manager. Selection corners are stored per player UUID as slots 0 and
 * 1, filled by pos1 and pos2, and read by create, which clears them on success. Any exception a
 * handler throws is caught and sent to the player as an error. Every path returns true, so Bukkit
 * never prints the usage text from the plugin descriptor.
 */
package com.caltevan.commands;

import com.caltevan.BSTitle;
import com.caltevan.models.Area;

import java.util.Arrays;
import java.util.Collection;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class BSTCommand implements CommandExecutor {
    
    private final BSTitle plugin;
    
    public BSTCommand(BSTitle plugin) {
        this.plugin = plugin;
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console and command blocks are turned away here because every handler takes a Player.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("§c该命令只能由玩家执行！");
            return true;
        }
        
        if (args.length == 0) {
            sendHelp(player);
            return true;
        }
        
        // Lower-cased so "/bst TOOL" matches; later arguments such as area names keep their case.
        String subCommand = args[0].toLowerCase();
        
        // 检查权限（与 Tab 补全相同的规则）
        if (TabCompleteHandler.MAIN_COMMANDS.contains(subCommand)
                && !TabCompleteHandler.hasPermissionForCommand(player, subCommand)) {
            plugin.getMessageManager().sendErrorMessage(player, "你没有权限执行此命令！");
            return true;
        }
        
        try {
            switch (subCommand) {
                case "tool":
                    handleTool(player);
                    break;
                case "pos1":
                    handlePos1(player);
                    break;
                case "pos2":
                    handlePos2(player);
                    break;
                case "create":
                    handleCreate(player, args);
                    break;
                case "remove":
                case "delete":
                    handleRemove(player, args);
                    break;
                case "list":
                    handleList(player, plugin.getAreaManager().getAreas(), "§7没有已创建的区域");
                    break;
                case "search":
                    handleSearch(player, args);
                    break;
                case "info":
                    handleInfo(player, args);
                    break;
                case "reload":
                    handleReload(player);
                    break;
                case "setsubtitle":
                    handleSetSubtitle(player, args);
                    break;
                case "seteffect":
                    handleSetEffect(player, args);
                    break;
                case "language":
                case "lang":
                    handleLanguage(player, args);
                    break;
                case "help":
                default:
                    sendHelp(player);
                    break;
            }
        } catch (Exception e) {
            plugin.getMessageManager().sendErrorMessage(player, "执行命令时出错：" + e.getMessage());
        }
        
        return true;
    }
    
    private void handleTool(Player player) {
        plugin.getSelectionToolManager().giveSelectionTool(player);
    }
    
    /**
     * Uses the player's current position, not a targeted block; slot 0 is the first corner and
     * slot 1 the second.
     */
    private void handlePos1(Player player) {
        Location location = player.getLocation();
        plugin.getAreaManager().setPlayerSelection(player.getUniqueId(), 0, location);
        plugin.getMessageManager().sendSuccessMessage(player, 
            "已设置位置 1: " + formatLocation(location));
    }
    
    private void handlePos2(Player player) {
        Location location = player.getLocation();
        plugin.getAreaManager().setPlayerSelection(player.getUniqueId(), 1, location);
        plugin.getMessageManager().sendSuccessMessage(player, 
            "已设置位置 2: " + formatLocation(location));
    }
    
    private void handleCreate(Player player, String[] args) {
        if (args.length < 2) {
            plugin.getMessageManager().sendErrorMessage(player, 
                "用法: /bsbt create <区域名称> [消息]");
            return;
        }
        
        // Only args[1] is the name, so an area name cannot contain spaces; any further words
        // become the message.
        String name = args[1];
        
        // 获取选择的位置
        Location[] selection = plugin.getAreaManager().getPlayerSelection(player.getUniqueId());
        // The selection is null if the player never set a corner, and one slot is null if only
        // pos1 or pos2 was set.
        if (selection == null || selection[0] == null || selection[1] == null) {
            plugin.getMessageManager().sendErrorMessage(player, "请先设置两个位置！");
            return;
        }
        
        // 检查区域名是否已存在
        if (plugin.getAreaManager().getArea(name) != null) {
            plugin.getMessageManager().sendErrorMessage(player, "区域 '" + name + "' 已存在");
            return;
        }
        
        // 确定消息
        String message = plugin.getConfigManager().getDefaultAreaMessage()
            .replace("{name}", name);
        
        if (args.length > 2) {
            message = String.join(" ", Arrays.copyOfRange(args, 2, args.length));
        }
        
        // 创建区域
        boolean success = plugin.getAreaManager().createArea(name, selection[0], selection[1], 
            message, player.getUniqueId());
        
        // The selection is cleared only on success, so after a failed create the player can retry
        // without setting the corners again.
        if (success) {
            // 清除选择
            plugin.getAreaManager().clearPlayerSelection(player.getUniqueId());
            plugin.getMessageManager().sendSuccessMessage(player, 
                "已创建区域 '" + name + "'");
        } else {
            plugin.getMessageManager().sendErrorMessage(player, "创建区域失败！");
        }
    }
    
    private void handleRemove(Player player, String[] args) {
        if (args.length < 2) {
            plugin.getMessageManager().sendErrorMessage(player, 
                "用法: /bsbt remove <区域名称>");
            return;
        }
        
        String name = args[1];
        
        if (plugin.getAreaManager().removeArea(name)) {
            plugin.getMessageManager().sendSuccessMessage(player, 
                "已删除区域 '" + name + "'");
        } else {
            plugin.getMessageManager().sendErrorMessage(player, 
                "区域 '" + name + "' 不存在");
        }
    }
    
    private void handleSearch(Player player, String[] args) {
        if (args.length < 2) {
            plugin.getMessageManager().sendErrorMessage(player, 
                "用法: /bsbt search <关键词>");
            return;
        }
        
        // All words after "search" form one keyword, so "/bst search old town" searches for "old
        // town".
        String keyword = String.join(" ", Arrays.copyOfRange(args, 1, args.length));
        handleList(player, plugin.getAreaManager().searchAreas(keyword), "§7没有与 '" + keyword + "' 匹配的区域");
    }
    
    /**
     * Shared by list and search: emptyMessage is sent when the collection is empty; otherwise rows
     * are numbered from 1 in the collection's iteration order, with a green dot for enabled areas
     * and a red one for disabled areas.
     */
    private void handleList(Player player, Collection<Area> areas, String emptyMessage) {
        if (areas.isEmpty()) {
            plugin.getMessageManager().sendMessage(player, emptyMessage);
            return;
        }
        
        plugin.getMessageManager().sendMessage(player, "§6=== §e区域列表 §6===");
        
        // 简单输出所有区域
        int index = 1;
        for (Area area : areas) {
            String status = area.isEnabled() ? "§a●" : "§c●";
            player.sendMessage("§e" + index + ". " + status + " §f" + area.getName() + 
                " §7- " + area.getWorldName());
            index++;
        }
    }
    
    private void handleInfo(Player player, String[] args) {
        if (args.length < 2) {
            plugin.getMessageManager().sendErrorMessage(player, 
                "用法: /bsbt info <区域名称>");
            return;
        }
        
        String name = args[1];
        Area area = plugin.getAreaManager().getArea(name);
        
        if (area == null) {
            plugin.getMessageManager().sendErrorMessage(player, "区域 '" + name + "' 不存在");
            return;
        }
        
        plugin.getMessageManager().sendMessage(player, "§6=== §e区域信息 §6===");
        plugin.getMessageManager().sendMessage(player, "§e名称: §f" + area.getName());
        plugin.getMessageManager().sendMessage(player, "§e世界: §f" + area.getWorldName());
        plugin.getMessageManager().sendMessage(player, "§e位置 1: §f" + formatLocation(area.getPos1()));
        plugin.getMessageManager().sendMessage(player, "§e位置 2: §f" + formatLocation(area.getPos2()));
        plugin.getMessageManager().sendMessage(player, "§e消息: §f" + area.getMessage());
    }
    
    /**
     * Reloads configuration before area data; title effects are not reloaded by this command.
     */
    private void handleReload(Player player) {
        plugin.getConfigManager().loadConfig();
        plugin.getAreaManager().loadAreas();
        plugin.getMessageManager().sendSuccessMessage(player, "配置和区域数据已重载");
    }
    
    private void handleSetSubtitle(Player player, String[] args) {
        if (args.length < 3) {
            plugin.getMessageManager().sendErrorMessage(player, 
                "用法：/bsbt setsubtitle <区域名称> <副标题内容>");
            return;
        }
        
        String name = args[1];
        Area area = plugin.getAreaManager().getArea(name);
        
        if (area == null) {
            plugin.getMessageManager().sendErrorMessage(player, "区域 '" + name + "' 不存在");
            return;
        }
        
        // 获取副标题内容
        String subtitle = String.join(" ", Arrays.copyOfRange(args, 2, args.length));
        
        // 设置副标题
        area.setSubtitle(subtitle);
        plugin.getAreaManager().updateArea(area);
        
        plugin.getMessageManager().sendSuccessMessage(player, 
            "已设置区域 '" + name + "' 的副标题");
    }
    
    private void handleSetEffect(Player player, String[] args) {
        if (args.length < 3) {
            plugin.getMessageManager().sendErrorMessage(player, 
                "用法：/bst seteffect <区域名称> <效果名称>");
            return;
        }
        
        String name = args[1];
        Area area = plugin.getAreaManager().getArea(name);
        
        if (area == null) {
            plugin.getMessageManager().sendErrorMessage(player, "区域 '" + name + "' 不存在");
            return;
        }
        
        // 获取效果名称
        String effectName = args[2];
        
        // 检查效果是否存在
        if (!plugin.getTitleEffectManager().effectExists(effectName)) {
            plugin.getMessageManager().sendErrorMessage(player, 
                "效果 '" + effectName + "' 不存在");
            return;
        }
        
        // 设置效果
        area.setEffect(effectName);
        plugin.getAreaManager().updateArea(area);
        
        plugin.getMessageManager().sendSuccessMessage(player, 
            "已设置区域 '" + name + "' 的标题效果");
    }
    
    private void handleLanguage(Player player, String[] args) {
        if (args.length < 2) {
            // 显示当前语言设置和可用语言
            plugin.getMessageManager().sendMessage(player, "当前语言：" + plugin.getConfigManager().getLanguage());
            plugin.getMessageManager().sendMessage(player, "可用语言：zh_CN (中文), en_US (English)");
            plugin.getMessageManager().sendMessage(player, "用法：/bst language <语言> - 例如：/bst language en_US");
            return;
        }
        
        String language = args[1];
        
        // 验证语言是否受支持
        if (language.equals("zh_CN") || language.equals("en_US")) {
            plugin.getConfigManager().setLanguage(language);
            plugin.getConfigManager().loadConfig(); // 重新加载配置和消息
            plugin.getMessageManager().sendSuccessMessage(player, "语言已设置为：" + language);
        } else {
            plugin.getMessageManager().sendErrorMessage(player, "不支持的语言！可用选项：zh_CN, en_US");
        }
    }
    
    private void sendHelp(Player player) {
        plugin.getMessageManager().sendHelpMessage(player);
    }
    
    /**
     * Block coordinates are floored integers, so a player standing at x = -0.5 is shown as -1.
     */
    private String formatLocation(Location loc) {
        return String.format("(%d, %d, %d)", 
            loc.getBlockX(), loc.getBlockY(), loc.getBlockZ());
    }
}
