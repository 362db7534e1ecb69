/*
 * Checks that loading the plugin registers bst with bsbt as an alias of the same command and
 * writes the default config and zh_CN messages. It also checks that one player can create, list,
 * show and remove an area.
 */
package com.caltevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PluginStartTest extends ServerTestBase {

    @Test
    void enablesWithCommandAndDataFiles() {
        assertNotNull(server.getPluginCommand("bst").getExecutor());
        assertEquals(server.getPluginCommand("bst"), server.getPluginCommand("bsbt"));
        assertTrue(dataFile("config.yml").exists());
        assertTrue(dataFile("messages_zh_CN.yml").exists());
    }

    @Test
    void playerCreatesListsShowsAndRemovesArea() {
        // pos1 is set where the player starts, at 0 64 0, and the two words after the name become
        // one message joined by a space.
        String out = run("/bst pos1", "move 5 66 5", "/bst pos2", "/bst create spawn 欢迎 &a光临", "/bst list", "/bst info spawn");
        assertTrue(out.contains("已设置位置 1: (0, 64, 0)"), out);
        assertTrue(out.contains("已设置位置 2: (5, 66, 5)"), out);
        assertTrue(out.contains("已创建区域 'spawn'"), out);
        assertTrue(out.contains("1. §a● §fspawn §7- world"), out);
        assertTrue(out.contains("§e位置 2: §f(5, 66, 5)"), out);
        assertTrue(out.contains("§e消息: §f欢迎 &a光临"), out);

        out = run("/bst remove spawn", "/bst list");
        assertTrue(out.contains("已删除区域 'spawn'"), out);
        assertTrue(out.contains("没有已创建的区域"), out);
    }
}
