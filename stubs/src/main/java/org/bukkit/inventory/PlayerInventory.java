// 替身：Paper 服务器 API 的简易替身（stand-in），不是服务器本身。
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlayerInventory {

    private final List<ItemStack> items = new ArrayList<>();

    public void addItem(ItemStack... stacks) {
        items.addAll(Arrays.asList(stacks));
    }

    // 主手中的物品即第一个物品
    public ItemStack getItemInMainHand() {
        // Empty hand gives null; Bukkit returns air.
        return items.isEmpty() ? null : items.get(0);
    }
}
