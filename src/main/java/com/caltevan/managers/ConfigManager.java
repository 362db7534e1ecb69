/*
 * Reads the plugin's main config.yml and a per-language messages file, and offers typed getters
 * with fallback defaults. loadConfig must run before the getters, as config and messages stay null
 * until then. It picks messages_<language>.yml, extracts it from the plugin jar if it is missing,
 * and falls back to the zh_CN file. reloadConfig re-reads both files without choosing the language
 * file again, and setLanguage writes the chosen language back to config.yml.
 */
package com.caltevan.managers;

import com.caltevan.BSTitle;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigManager {
    
    private final BSTitle plugin;
    private FileConfiguration config;
    private FileConfiguration messages;
    /**
     * Starts as messages.yml; loadConfig replaces it with the language file it actually found, and
     * reloadConfig reuses that file.
     */
    private File messagesFile;
    
    public ConfigManager(BSTitle plugin) {
        this.plugin = plugin;
        this.messagesFile = new File(plugin.getDataFolder(), "messages.yml");
    }
    
    public void loadConfig() {
        // 确保配置文件存在
        plugin.saveDefaultConfig();
        
        // 加载主配置
        plugin.reloadConfig();
        // Read after reloadConfig, so the cached object matches the file on disk.
        config = plugin.getConfig();
        
        // 确定语言文件
        String language = config.getString("language", "zh_CN");
        // The language "en_US" gives messages_en_US.yml; a missing setting gives zh_CN.
        String messagesFileName = "messages_" + language + ".yml";
        File messagesFile = new File(plugin.getDataFolder(), messagesFileName);
        
        // 如果语言文件不存在，先从插件中释放；插件中也没有时，使用默认的中文语言文件
        if (!messagesFile.exists() && plugin.getResource(messagesFileName) != null) {
            plugin.saveResource(messagesFileName, false);
        }
        // Still missing means the jar had no such file either, so the zh_CN file is extracted and
        // used in its place.
        if (!messagesFile.exists()) {
            String defaultMessagesFile = "messages_zh_CN.yml";
            plugin.saveResource(defaultMessagesFile, false);
            messagesFile = new File(plugin.getDataFolder(), defaultMessagesFile);
        }
        
        // 记住实际使用的语言文件，供重载时使用
        this.messagesFile = messagesFile;
        messages = YamlConfiguration.loadConfiguration(messagesFile);
    }
    
    public void reloadConfig() {
        plugin.reloadConfig();
        config = plugin.getConfig();
        // A language change made by setLanguage reaches the messages only after loadConfig runs
        // again, since this re-reads the remembered file.
        messages = YamlConfiguration.loadConfiguration(messagesFile);
    }
    
    // ==================== 配置获取方法 ====================
    
    public FileConfiguration getConfig() {
        return config;
    }
    
    public FileConfiguration getMessages() {
        return messages;
    }
    
    public String getDefaultAreaMessage() {
        return config.getString("messages.default-area-message", "&e您已进入区域 &6{name}");
    }
    
    public String getDefaultSubtitle() {
        return config.getString("messages.default-subtitle", "&7{description}");
    }
    
    public String getMessage(String path) {
        // Looks in the messages file first, then at "messages.<path>" in config.yml, then uses an
        // empty string; for example "no-permission" falls back to messages.no-permission.
        return messages.getString(path, config.getString("messages." + path, ""));
    }
    
    public String getPrefix() {
        return config.getString("messages.prefix", "&8[&6BS-BT&8] ");
    }
    
    public String getErrorPrefix() {
        return config.getString("messages.error-prefix", "&8[&cBS-BT&8] ");
    }
    
    public String getSuccessPrefix() {
        return config.getString("messages.success-prefix", "&8[&aBS-BT&8] ");
    }
    
    public int getMaxAreas() {
        return config.getInt("area-settings.max-areas", 100);
    }
    
    public double getMinDistance() {
        return config.getDouble("area-settings.min-distance-between-areas", 5.0);
    }
    
    public int getSaveInterval() {
        return config.getInt("area-settings.save-interval", 300);
    }
    
    public int getCheckInterval() {
        return config.getInt("area-settings.check-interval", 5);
    }
    
    public int getCooldown() {
        // In ticks; the move listener multiplies it by 50, so 20 means one second between checks.
        return config.getInt("area-settings.cooldown", 20);
    }
    
    public int getNotifyDistance() {
        return config.getInt("area-settings.notify-distance", 10);
    }
    
    public boolean shouldPlaySound() {
        return config.getBoolean("area-settings.play-sound", true);
    }
    
    // 获取声音名称
    public String getSoundName() {
        return config.getString("area-settings.sound.name", "ENTITY_EXPERIENCE_ORB_PICKUP");
    }
    
    public float getSoundVolume() {
        // The config stores a double, which is narrowed to float here; pitch below works the same
        // way.
        return (float) config.getDouble("area-settings.sound.volume", 0.5);
    }
    
    public float getSoundPitch() {
        return (float) config.getDouble("area-settings.sound.pitch", 1.5);
    }
    
    // 标题效果配置
    public List<Map<?, ?>> getTitleEffects() {
        // Gives an empty list when the path is missing.
        return config.getMapList("title-effects.effects");
    }
    
    public boolean isTitleEffectsEnabled() {
        return config.getBoolean("title-effects.enabled", true);
    }
    
    public Map<String, Object> getSelectionToolConfig() {
        // 不读取selection-tool配置，始终返回空映射
        return new HashMap<>();
    }
    
    public boolean isDebug() {
        return config.getBoolean("debug", false);
    }
    
    // 获取语言设置
    public String getLanguage() {
        return config.getString("language", "zh_CN");
    }
    
    // 设置语言
    public void setLanguage(String language) {
        // Changes the in-memory config and then writes it to config.yml in the data folder; if
        // saving fails, only a warning is logged and the in-memory value stays changed.
        config.set("language", language);
        try {
            config.save(new File(plugin.getDataFolder(), "config.yml"));
        } catch (IOException e) {
            plugin.getLogger().warning("保存配置文件时出错：" + e.getMessage());
        }
    }
}
