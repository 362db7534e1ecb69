// 替身：Paper 服务器 API 的简易替身（stand-in），不是服务器本身。
package org.bukkit.plugin;

import java.util.Map;

// plugin.yml 的内容
public class PluginDescriptionFile {

    private final Map<String, Object> yml;

    /**
     * Takes an already parsed map and checks nothing, whereas Bukkit's constructor reads
     * plugin.yml itself and rejects it when name, version or main is missing.
     */
    public PluginDescriptionFile(Map<String, Object> yml) {
        this.yml = yml;
    }

    public String getName() {
        return (String) yml.get("name");
    }

    public String getVersion() {
        // A missing version gives the text null here.
        return String.valueOf(yml.get("version"));
    }

    public String getMain() {
        return (String) yml.get("main");
    }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        return (Map<String, Map<String, Object>>) yml.getOrDefault("commands", Map.of());
    }
}
