// 替身：Paper 服务器 API 的简易替身（stand-in），不是服务器本身。
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {

    private Server server;
    private File dataFolder;
    private PluginDescriptionFile description;
    private FileConfiguration config;

    // 服务器加载插件时调用
    public final void init(Server server, File dataFolder, PluginDescriptionFile description) {
        this.server = server;
        this.dataFolder = dataFolder;
        this.description = description;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /**
     * Loads only the file. Bukkit's reloadConfig also sets the plugin's bundled config.yml as
     * defaults, so keys missing from the file are not filled in here.
     */
    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    }

    public void saveDefaultConfig() {
        saveResource("config.yml", false);
    }

    // 插件中的资源，没有时为 null
    public InputStream getResource(String name) {
        return getClass().getClassLoader().getResourceAsStream(name);
    }

    // 从插件资源复制文件到数据文件夹，除非 replace 否则不覆盖已有文件
    public void saveResource(String name, boolean replace) {
        InputStream in = getResource(name);
        if (in == null) {
            throw new IllegalArgumentException("插件中没有资源 " + name);
        }
        File file = new File(dataFolder, name);
        try (in) {
            // An existing file is skipped silently here, where Bukkit logs a warning. A failed
            // copy throws UncheckedIOException instead of being logged as Bukkit does.
            if (replace || !file.exists()) {
                file.getParentFile().mkdirs();
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Passes the name straight to the server. Bukkit lowercases it, also tries the plugin-prefixed
     * form, and returns null for a command owned by another plugin.
     */
    public PluginCommand getCommand(String name) {
        return server.getPluginCommand(name);
    }

    public Server getServer() {
        return server;
    }

    /**
     * Gives a plain named java.util.logging logger, whereas Bukkit returns one PluginLogger per
     * plugin that prefixes each record with the plugin name.
     */
    public Logger getLogger() {
        return Logger.getLogger(description.getName());
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }
}
