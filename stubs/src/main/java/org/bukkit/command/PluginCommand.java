// 替身：Paper 服务器 API 的简易替身（stand-in），不是服务器本身。
package org.bukkit.command;

import java.util.List;

public class PluginCommand extends Command {

    /**
     * Starts null; Bukkit's PluginCommand defaults to the owning plugin.
     */
    private CommandExecutor executor;
    private TabCompleter tabCompleter;

    public PluginCommand(String name, List<String> aliases) {
        super(name, aliases);
    }

    public CommandExecutor getExecutor() {
        return executor;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public TabCompleter getTabCompleter() {
        return tabCompleter;
    }

    public void setTabCompleter(TabCompleter tabCompleter) {
        this.tabCompleter = tabCompleter;
    }
}
