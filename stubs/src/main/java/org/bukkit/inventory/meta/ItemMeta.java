// 替身：Paper 服务器 API 的简易替身（stand-in），不是服务器本身。
package org.bukkit.inventory.meta;

/**
 * A plain class holding only a display name here; in Bukkit, ItemMeta is an interface.
 */
public class ItemMeta {

    private String displayName;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
