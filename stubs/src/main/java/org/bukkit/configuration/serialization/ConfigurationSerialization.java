// 替身：Paper 服务器 API 的简易替身（stand-in），不是服务器本身。
package org.bukkit.configuration.serialization;

import java.util.HashMap;
import java.util.Map;

public final class ConfigurationSerialization {

    private static final Map<String, Class<? extends ConfigurationSerializable>> CLASSES = new HashMap<>();

    public static void registerClass(Class<? extends ConfigurationSerializable> clazz, String alias) {
        // Stored only; never used for loading.
        CLASSES.put(alias, clazz);
    }
}
