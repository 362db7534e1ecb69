/*
 * Starts the plugin: on enable it builds the five managers, writes and reads the default
 * configuration, loads title effects and saved areas, then registers the /bst executor and tab
 * completer, the two player listeners and a repeating save task. Every manager and handler gets
 * this plugin object and reaches the others through the getters below, so these fields are the
 * state they share. Area data is written back through the area manager every five minutes while
 * running and once more on disable.
 */
package com.caltevan;

import com.caltevan.commands.BSTCommand;
import com.caltevan.commands.TabCompleteHandler;
import com.caltevan.listeners.PlayerInteractListener;
import com.caltevan.listeners.PlayerMoveListener;
import com.caltevan.managers.AreaManager;
import com.caltevan.managers.ConfigManager;
import com.caltevan.managers.MessageManager;
import com.caltevan.managers.SelectionToolManager;
import com.caltevan.managers.TitleEffectManager;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class BSTitle extends JavaPlugin {
    
    /**
     * Set before anything else in onEnable so getInstance already returns this object while the
     * managers are being constructed.
     */
    private static BSTitle instance;
    private AreaManager areaManager;
    private ConfigManager configManager;
    private MessageManager messageManager;
    private SelectionToolManager selectionToolManager;
    private TitleEffectManager titleEffectManager;
    
    @Override
    public void onEnable() {
        instance = this;
        
        try {
            // 创建插件文件夹
            if (!getDataFolder().exists()) {
                getDataFolder().mkdirs();
            }
            
            // 初始化管理器
            configManager = new ConfigManager(this);
            messageManager = new MessageManager(this);
            areaManager = new AreaManager(this);
            selectionToolManager = new SelectionToolManager(this);
            titleEffectManager = new TitleEffectManager(this);
            
            // 保存默认配置文件
            saveDefaultConfig();
            
            // 重新加载配置以读取刚保存的文件
            configManager.loadConfig();
            
            // 加载效果
            titleEffectManager.loadEffects();
            
            // 加载区域数据
            areaManager.loadAreas();
            
            // 注册命令
            getCommand("bst").setExecutor(new BSTCommand(this));
            getCommand("bst").setTabCompleter(new TabCompleteHandler(this));
            
            // 注册事件监听器
            PluginManager pm = getServer().getPluginManager();
            pm.registerEvents(new PlayerMoveListener(this), this);
            pm.registerEvents(new PlayerInteractListener(this), this);
            
            // 启动定时任务
            startTasks();
            
            getLogger().info("BSTitle v" + getDescription().getVersion() + " 已加载");
            
        } catch (Exception e) {
            getLogger().severe("插件启动失败：" + e.getMessage());
            getServer().getPluginManager().disablePlugin(this);
        }
    }
    
    @Override
    public void onDisable() {
        // 保存所有区域数据
        if (areaManager != null) {
            areaManager.saveAreas();
        }
    }
    
    private void startTasks() {
        // 定期保存区域数据（每5分钟）
        int saveInterval = 300;
        // Runs off the main server thread; each run catches its own errors and logs them as a
        // warning.
        getServer().getScheduler().runTaskTimerAsynchronously(this, 
            () -> {
                try {
                    areaManager.saveAreas();
                } catch (Exception e) {
                    getLogger().warning("自动保存区域数据时出错：" + e.getMessage());
                }
            },
            saveInterval * 20L,
            saveInterval * 20L
        );
    }
    
    // Getter 方法
    public static BSTitle getInstance() {
        return instance;
    }
    
    public AreaManager getAreaManager() {
        return areaManager;
    }
    
    public ConfigManager getConfigManager() {
        return configManager;
    }
    
    public MessageManager getMessageManager() {
        return messageManager;
    }
    
    public SelectionToolManager getSelectionToolManager() {
        return selectionToolManager;
    }
    
    public TitleEffectManager getTitleEffectManager() {
        return titleEffectManager;
    }
}
