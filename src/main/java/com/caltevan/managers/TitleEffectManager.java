/*
 * Keeps the configured title effects keyed by lower-cased name, so lookups ignore case.
 * loadEffects must run before any lookup: it clears the map and refills it from ConfigManager only
 * when effects are enabled. It then adds a built-in default unless config already supplied an
 * entry named default in any letter case. getEffectNames returns names as written in config, in
 * load order, rather than the lower-cased keys.
 */
package com.caltevan.managers;

import com.caltevan.BSTitle;
import com.caltevan.models.TitleEffect;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TitleEffectManager {
    
    private final BSTitle plugin;
    private final Map<String, TitleEffect> effects = new LinkedHashMap<>(); // name -> TitleEffect
    
    public TitleEffectManager(BSTitle plugin) {
        this.plugin = plugin;
    }
    
    // 从 config.yml 加载标题效果
    public void loadEffects() {
        effects.clear();
        ConfigManager configManager = plugin.getConfigManager();
        if (configManager.isTitleEffectsEnabled()) {
            for (Map<?, ?> effectMap : configManager.getTitleEffects()) {
                TitleEffect effect = new TitleEffect(effectMap);
                // Names that differ only in case share one key, so the later entry replaces the
                // earlier one.
                effects.put(effect.getName().toLowerCase(), effect);
            }
        }
        
        // default 效果始终存在
        effects.putIfAbsent("default", new TitleEffect(Map.of("name", "default")));
        plugin.getLogger().info("已加载 " + effects.size() + " 个标题效果");
    }
    
    public boolean effectExists(String name) {
        return getEffect(name) != null;
    }
    
    public TitleEffect getEffect(String name) {
        return name == null ? null : effects.get(name.toLowerCase());
    }
    
    public List<String> getEffectNames() {
        List<String> names = new ArrayList<>();
        for (TitleEffect effect : effects.values()) {
            names.add(effect.getName());
        }
        return names;
    }
}
