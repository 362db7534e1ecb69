// 替身：Paper 服务器 API 的简易替身（stand-in），不是服务器本身。
package org.bukkit.event.block;

public enum Action {
    LEFT_CLICK_BLOCK,
    RIGHT_CLICK_BLOCK
}
