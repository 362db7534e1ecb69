/*
 * Runs the area commands end to end as one player and checks the printed replies, the files in the
 * data folder and, after restart, the areas read back. Tests that edit config.yml or areas.yml on
 * disk send /bst reload afterwards so the plugin rereads the new text. Positions come from where
 * the player stands, which the move lines change.
 */
package com.caltevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caltevan.models.Area;

import org.junit.jupiter.api.Test;

class CommandTest extends ServerTestBase {

    /**
     * One area spanning 0 to 9 on each axis in world_nether with tag hub. Its capital L and
     * lowercase tag let later tests show that search HUB and delete lobby match regardless of
     * case.
     */
    private static final String HAND_WRITTEN_AREA = "areas:\n- name: Lobby\n  world: world_nether\n"
        + "  pos1: {x: 0, y: 0, z: 0}\n  pos2: {x: 9, y: 9, z: 9}\n  message: '&b大厅'\n  tags: [hub]\n";

    @Test
    void createWithoutMessageUsesConfiguredDefault() throws Exception {
        // If the old template text is not found, replace changes nothing and the check fails.
        // Otherwise create without a message stores the new template with {name} filled in, giving
        // &a到达 spawn with the & codes kept as typed.
        writeDataFile("config.yml", readDataFile("config.yml").replace("&e您已进入区域 &6{name}", "&a到达 {name}"));
        String out = run("/bst reload", "/bst pos1", "/bst pos2", "/bst create spawn", "/bst info spawn");
        assertTrue(out.contains("§e消息: §f&a到达 spawn"), out);
    }

    @Test
    void createRefusesMissingNameMissingPositionsAndDuplicates() {
        assertTrue(run("/bst create").contains("用法: /bsbt create"));
        assertTrue(run("/bst pos1", "/bst create spawn").contains("请先设置两个位置！"));
        // SPAWN is refused after spawn exists, so names clash regardless of case, and the reply
        // echoes the name as typed.
        String out = run("/bst pos2", "/bst create spawn", "/bst pos1", "/bst pos2", "/bst create SPAWN");
        assertTrue(out.contains("区域 'SPAWN' 已存在"), out);
    }

    @Test
    void unknownAreaIsReportedByEachCommand() {
        // The trailing x gives setsubtitle and seteffect their value, and all five commands must
        // still report the unknown name.
        for (String command : new String[] {"remove", "delete", "info", "setsubtitle", "seteffect"}) {
            String out = run("/bst " + command + " nowhere x");
            assertTrue(out.contains("区域 'nowhere' 不存在"), command + ": " + out);
        }
    }

    @Test
    void subtitleEffectAndCornersSurviveRestart() throws Exception {
        // Position 2 is taken at 3 70 -4, the subtitle keeps its inner space, and nosuch is
        // refused before welcome is set.
        String out = run("/bst pos1", "move 3 70 -4", "/bst pos2", "/bst create spawn 你好",
            "/bst setsubtitle spawn &7欢迎 来到", "/bst seteffect spawn nosuch", "/bst seteffect spawn welcome");
        assertTrue(out.contains("效果 'nosuch' 不存在"), out);
        restart();
        Area area = BSTitle.getInstance().getAreaManager().getArea("spawn");
        assertEquals("你好", area.getMessage());
        assertEquals("&7欢迎 来到", area.getSubtitle());
        assertEquals("welcome", area.getEffect());
        assertEquals("world", area.getWorldName());
        assertEquals(-4, area.getPos2().getBlockZ());
        assertEquals("world", area.getPos2().getWorld().getName());
    }

    @Test
    void languageIsSavedAndKeptAfterReloadAndRestart() throws Exception {
        assertTrue(run("/bst language").contains("当前语言：zh_CN"));
        assertTrue(run("/bst language fr_FR").contains("不支持的语言"));
        run("/bst language en_US");
        assertTrue(readDataFile("config.yml").contains("language: en_US"));
        assertTrue(dataFile("messages_en_US.yml").exists());
        // lang works as a short form, and en_US survives both reload and restart because it was
        // written to config.yml.
        assertTrue(run("/bst reload", "/bst lang").contains("当前语言：en_US"));
        restart();
        assertTrue(run("/bst language").contains("当前语言：en_US"));
    }

    @Test
    void reloadReadsHandEditedAreas() throws Exception {
        writeDataFile("areas.yml", HAND_WRITTEN_AREA);
        String out = run("/bst reload", "/bst list");
        assertTrue(out.contains("§fLobby §7- world_nether"), out);
    }

    @Test
    void searchListsMatchesAndDeleteRemoves() throws Exception {
        writeDataFile("areas.yml", HAND_WRITTEN_AREA);
        run("/bst reload", "/bst pos1", "/bst pos2", "/bst create spawn");
        String out = run("/bst search HUB");
        assertTrue(out.contains("§fLobby"), out);
        assertFalse(out.contains("spawn"), out);
        assertTrue(run("/bst search").contains("用法: /bsbt search <关键词>"));
        assertTrue(run("/bst search castle").contains("没有与 'castle' 匹配的区域"));
        out = run("/bst delete lobby", "/bst list");
        assertTrue(out.contains("已删除区域 'lobby'"), out);
        assertFalse(out.contains("Lobby"), out);
    }

    @Test
    void playerWithoutPermissionCannotChangeAreas() {
        // After the op line the player is refused each changing command below, yet list still
        // answers.
        run("/bst pos1", "/bst pos2", "/bst create spawn", "op");
        for (String command : new String[] {"/bst remove spawn", "/bst create hall", "/bst reload", "/bst tool"}) {
            assertTrue(run(command).contains("你没有权限执行此命令！"), command);
        }
        assertTrue(run("/bst list").contains("§fspawn"));
    }

    @Test
    void helpForNoArgumentsHelpAndUnknown() {
        for (String line : new String[] {"/bst", "/bst help", "/bst edit"}) {
            assertTrue(run(line).contains("BSTitle Help"), line);
        }
        assertTrue(run("console /bst list").contains("该命令只能由玩家执行！"));
    }
}
