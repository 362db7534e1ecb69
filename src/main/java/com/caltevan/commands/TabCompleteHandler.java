/*
 * Builds tab completions for /bst and holds the permission rule that BSTCommand also applies. For
 * the first argument it offers subcommand names matching the typed prefix, then drops those the
 * player may not use. For the second and third it offers area names, page numbers, language codes,
 * effect names or placeholder hints, chosen by the subcommand. The list is sorted
 * case-insensitively, and non-player senders get an empty list.
 */
package com.caltevan.commands;

import com.caltevan.BSTitle;
import com.caltevan.models.Area;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.util.StringUtil;

public class TabCompleteHandler implements TabCompleter {
    
    private final BSTitle plugin;
    
    // 主命令列表
    static final List<String> MAIN_COMMANDS = Arrays.asList(
        "tool", "pos1", "pos2", "create", "remove", "delete", "list", "info",
        "edit", "teleport", "tp", "search", "reload", "help", "setsubtitle",
        "seteffect", "language", "lang"
    );
    
    public TabCompleteHandler(BSTitle plugin) {
        this.plugin = plugin;
    }
    
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();
        
        if (!(sender instanceof Player player)) {
            return completions;
        }
        
        if (args.length == 1) {
            // 主命令补全
            StringUtil.copyPartialMatches(args[0], MAIN_COMMANDS, completions);
            
            // 根据权限过滤
            completions.removeIf(cmd -> !hasPermissionForCommand(player, cmd));
            
        } else if (args.length == 2) {
            String subCommand = args[0].toLowerCase();
            
            switch (subCommand) {
                // Second-argument suggestions are not narrowed by what has been typed and are not
                // checked against permissions.
                case "remove", "delete", "info", "edit", "teleport", "tp", "setsubtitle", "seteffect" -> {
                    // 区域名称补全
                    completions.addAll(getAreaNames());
                }
                case "list" -> {
                    // 页码补全
                    int totalAreas = plugin.getAreaManager().getAreas().size();
                    // Assumes ten areas per page, capped at five suggestions. Example: 23 areas
                    // gives ceil(2.3) = 3, so "1", "2" and "3"; with no areas nothing is offered.
                    int totalPages = (int) Math.ceil(totalAreas / 10.0);
                    for (int i = 1; i <= Math.min(totalPages, 5); i++) {
                        completions.add(String.valueOf(i));
                    }
                }
                case "search" -> {
                    // 搜索建议
                    completions.add("<关键词>");
                }
                case "language", "lang" -> {
                    // 语言代码补全
                    completions.add("zh_CN");
                    completions.add("en_US");
                }
            }
        } else if (args.length == 3) {
            // 第三参数补全
            if (args[0].equalsIgnoreCase("create")) {
                completions.add("<消息内容>");
            } else if (args[0].equalsIgnoreCase("setsubtitle")) {
                completions.add("<副标题内容>");
            } else if (args[0].equalsIgnoreCase("seteffect")) {
                // 效果名称补全
                completions.addAll(plugin.getTitleEffectManager().getEffectNames());
            }
        }
        
        completions.sort(String.CASE_INSENSITIVE_ORDER);
        return completions;
    }
    
    /**
     * 检查玩家是否有权限使用指定命令
     */
    static boolean hasPermissionForCommand(Player player, String command) {
        // Lower-cased so the rule matches regardless of case; any name without a case falls to the
        // default and is denied.
        switch (command.toLowerCase()) {
            case "tool" -> {
                return player.hasPermission("bstitle.tool");
            }
            case "pos1", "pos2", "create", "remove", "delete", 
                 "edit", "teleport", "tp", "reload", "setsubtitle", "seteffect", "language", "lang" -> {
                return player.hasPermission("bstitle.admin");
            }
            case "list", "info", "search", "help" -> {
                return true; // 所有人都可以使用
            }
            default -> {
                return false;
            }
        }
    }
    
    /**
     * 获取所有区域名称
     */
    private List<String> getAreaNames() {
        List<String> names = new ArrayList<>();
        for (Area area : plugin.getAreaManager().getAreas()) {
            names.add(area.getName());
        }
        return names;
    }
}
