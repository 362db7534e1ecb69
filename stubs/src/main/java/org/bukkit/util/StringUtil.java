// 替身：Paper 服务器 API 的简易替身（stand-in），不是服务器本身。
package org.bukkit.util;

import java.util.Collection;

public final class StringUtil {

    // 把以 token 开头（不区分大小写）的字符串加入 collection
    public static <T extends Collection<? super String>> T copyPartialMatches(String token, Iterable<String> originals, T collection) {
        // No argument checks here: null arguments end in a NullPointerException or pass unnoticed,
        // where Bukkit throws IllegalArgumentException.
        for (String original : originals) {
            if (original.regionMatches(true, 0, token, 0, token.length())) {
                collection.add(original);
            }
        }
        return collection;
    }
}
