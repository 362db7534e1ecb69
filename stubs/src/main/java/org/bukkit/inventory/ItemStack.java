// 替身：Paper 服务器 API 的简易替身（stand-in），不是服务器本身。
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private final Material type;
    /**
     * Only type and display name exist; no amount or other meta.
     */
    private String displayName;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public boolean hasItemMeta() {
        return displayName != null;
    }

    // 与服务器一样返回副本：修改后需 setItemMeta 才生效
    public ItemMeta getItemMeta() {
        ItemMeta meta = new ItemMeta();
        meta.setDisplayName(displayName);
        return meta;
    }

    public void setItemMeta(ItemMeta meta) {
        this.displayName = meta.getDisplayName();
    }
}
