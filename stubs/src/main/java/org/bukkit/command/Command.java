// 替身：Paper 服务器 API 的简易替身（stand-in），不是服务器本身。
package org.bukkit.command;

import java.util.List;

/**
 * Concrete here, holding only a name and aliases; Bukkit's Command is abstract and declares
 * execute.
 */
public class Command {

    private final String name;
    private final List<String> aliases;

    public Command(String name, List<String> aliases) {
        this.name = name;
        this.aliases = aliases;
    }

    public String getName() {
        return name;
    }

    public List<String> getAliases() {
        return aliases;
    }
}
