// 替身：Paper 服务器 API 的简易替身（stand-in），不是服务器本身。
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {

    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
