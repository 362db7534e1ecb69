/*
 * Drives the selection tool, entry titles, cooldown and tab completion with plain input lines such
 * as left, right, sneak, move and tab. It reads the printed trace of particles, cancelled clicks,
 * titles and completion lists. Title tests call noCooldown first, which edits config.yml and
 * reloads.
 */
package com.caltevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class WorldTest extends ServerTestBase {

    /**
     * The title the default config prints for hall: the template with & turned into § and the name
     * filled in, colour #ffaa00, an empty subtitle, and 500, 3500 and 1000 ms timing.
     */
    private static final String HALL_TITLE = "title: §e您已进入区域 §6hall #ffaa00 | subtitle:  | "
        + "fade-in 500 ms, stay 3500 ms, fade-out 1000 ms";

    private void noCooldown() throws Exception {
        writeDataFile("config.yml", readDataFile("config.yml").replace("cooldown: 20", "cooldown: 0"));
        run("/bst reload");
    }

    private static int count(String text, String part) {
        // Quoting makes part match literally, and the -1 limit keeps trailing empty pieces so that
        // a match at the very end still counts. For example, aXbX split on X gives a, b and an
        // empty piece, so 3 - 1 = 2.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    void selectionToolSetsAndShowsPositions() {
        String out = run("/bst tool", "left 0 64 0", "right 4 66 4", "sneak", "left 9 9 9", "/bst create hall", "/bst info hall");
        assertTrue(out.contains("已设置位置 1: (0, 64, 0)"), out);
        // Hearts appear over the centre of the clicked block's top, so 4 66 4 gives 4.5, 67.0,
        // 4.5.
        assertTrue(out.contains("particle HEART x5 at world 4.5 67.0 4.5"), out);
        assertTrue(out.contains("§e位置 2: §f(4, 66, 4)"), out);
        assertEquals(3, count(out, "(interaction cancelled)"), out);
        assertTrue(out.contains("已创建区域 'hall'"), out);
    }

    @Test
    void otherItemsLeaveSelectionAndEventAlone() {
        player.getInventory().addItem(new ItemStack(Material.BLAZE_ROD));
        String out = run("left 1 1 1", "/bst tool", "right 1 1 1", "/bst create hall");
        assertFalse(out.contains("cancelled"), out);
        assertTrue(out.contains("请先设置两个位置！"), out);
    }

    @Test
    void enteringAreaShowsTitleOncePerEntry() throws Exception {
        noCooldown();
        // Two entries count. The first is 10 64 10 to 2 65 2. The second is back in world to 4 66
        // 4, the far corner, so corners are inside. The move to 3 65 3 stays inside, and 2 65 2 in
        // world_nether is another world.
        String out = run("/bst tool", "left 0 64 0", "right 4 66 4", "/bst create hall",
            "move 10 64 10", "move 2 65 2", "move 3 65 3", "move 10 64 10", "move 11 64 11 world_nether",
            "move 2 65 2 world_nether", "move 10 64 10 world", "move 4 66 4");
        assertEquals(2, count(out, HALL_TITLE), out);
    }

    @Test
    void cooldownSkipsQuickMoves() {
        // With the default cooldown of 20 left in place, entering the one-block area right after
        // leaving it prints no title.
        String out = run("/bst pos1", "/bst pos2", "/bst create hall", "move 10 64 10", "move 0 64 0");
        assertFalse(out.contains("title:"), out);
    }

    @Test
    void titleUsesSubtitleEffectAndFallback() throws Exception {
        writeDataFile("areas.yml", "areas:\n"
            + "- {name: a, world: world, pos1: {x: 0, y: 0, z: 0}, pos2: {x: 9, y: 99, z: 9}, message: '&aA {name}', effect: welcome}\n"
            + "- {name: b, world: world, pos1: {x: 5, y: 0, z: 5}, pos2: {x: 9, y: 99, z: 9}, message: B, effect: gone}\n");
        noCooldown();
        String out = run("move 1 64 1", "/bst setsubtitle b &c小心", "move 6 64 6");
        assertTrue(out.contains("title: §aA a #55ff55 | subtitle: §7欢迎来到 a #ffff55 | "
            + "fade-in 1000 ms, stay 3000 ms, fade-out 1000 ms"), out);
        assertTrue(out.contains("title: B #ffaa00 | subtitle: §c小心 #aaaaaa | fade-in 500 ms"), out);
    }

    @Test
    void tabCompletesByPrefixPermissionAndArgument() {
        String out = run("/bst pos1", "/bst pos2", "/bst create hall", "tab /bst re", "tab /bst delete ", "tab /bst seteffect hall ",
            "tab /bsbt lang ", "op", "tab /bst ");
        assertTrue(out.contains("[reload, remove]"), out);
        assertTrue(out.contains("[hall]"), out);
        assertTrue(out.contains("[default, warning, welcome]"), out);
        assertTrue(out.contains("[en_US, zh_CN]"), out);
        assertTrue(out.contains("[help, info, list, search]"), out);
    }
}
