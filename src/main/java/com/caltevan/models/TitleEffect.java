/*
 * Parses one title effect from a loosely typed config map, filling each missing setting with a
 * fixed default. Text settings accept any value through toString. Timings fall back to their
 * default unless the value is a Number, so a quoted '20' for fade-in gives 10. The name has no
 * default: a missing name becomes the text "null".
 */
package com.caltevan.models;

import java.util.Map;

// config.yml 中 title-effects.effects 的一项
public class TitleEffect {
    
    private final String name;
    private final String titleColor;
    private final String subtitleColor;
    private final String subtitleText;
    private final int fadeIn;
    private final int stay;
    private final int fadeOut;
    
    public TitleEffect(Map<?, ?> map) {
        this.name = String.valueOf(map.get("name"));
        this.titleColor = getString(map, "title-color", "#FFAA00");
        this.subtitleColor = getString(map, "subtitle-color", "#AAAAAA");
        this.subtitleText = getString(map, "subtitle-text", "");
        this.fadeIn = getInt(map, "fade-in", 10);
        this.stay = getInt(map, "stay", 70);
        this.fadeOut = getInt(map, "fade-out", 20);
    }
    
    private static String getString(Map<?, ?> map, String key, String def) {
        Object value = map.get(key);
        return value != null ? value.toString() : def;
    }
    
    private static int getInt(Map<?, ?> map, String key, int def) {
        Object value = map.get(key);
        // A fractional value is cut toward zero, so 12.7 gives 12.
        return value instanceof Number number ? number.intValue() : def;
    }
    
    public String getName() {
        return name;
    }
    
    // 颜色格式为 #RRGGBB
    public String getTitleColor() {
        return titleColor;
    }
    
    public String getSubtitleColor() {
        return subtitleColor;
    }
    
    public String getSubtitleText() {
        return subtitleText;
    }
    
    // 时间单位均为 tick
    public int getFadeIn() {
        return fadeIn;
    }
    
    public int getStay() {
        return stay;
    }
    
    public int getFadeOut() {
        return fadeOut;
    }
}
