// 替身：Paper 服务器 API 的简易替身（stand-in），不是服务器本身。
package org.bukkit.configuration.serialization;

import java.util.Map;

public interface ConfigurationSerializable {

    Map<String, Object> serialize();
}
