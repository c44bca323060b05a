/*
 * Drives the mod through input lines and checks the HUD frame, its rarity pages and how it picks a
 * floor. The input lines are dimension changes, chat, key presses, /bpview and "render", which
 * prints each drawn texture and text. The mod starts once for the class with no own config and no
 * saved files. Its state carries over between tests, so each test first sets the floor, visibility
 * and page it needs.
 */
package net.vallavan.cclive_bpview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import net.vallavan.cclive_bpview.client.BlueprintHudRenderer;
import net.vallavan.cclive_bpview.config.BlueprintConfig;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HudTest extends GameTest {
    private static final String BACKGROUND = "texture cclive_bpview:textures/gui/blueprint_background.png at 303,96 size 120x140\n";

    @BeforeAll
    static void startMod() throws Exception {
        start(null, null);
    }

    /** The player on floor 1, the HUD shown with no manual floor, on the common page. */
    private static void onFloor1() {
        // "/bpview off" then "on" drops any manual floor and shows the HUD. Four left presses
        // reach COMMON from any of the five pages, because paging stops at the first one.
        run("dim minecraft:floor_1_1", "/bpview off", "/bpview on", "key 263", "key 263", "key 263", "key 263");
    }

    @Test
    void firstStartCopiesAndLoadsTheBundledConfig() throws IOException {
        String bundled = new String(getClass().getResourceAsStream("/assets/cclive_bpview/blueprints.json").readAllBytes(),
            StandardCharsets.UTF_8);
        // With no own blueprints.json at start, the file must match the bundled resource, ignoring
        // surrounding whitespace.
        assertEquals(bundled.strip(), read(BLUEPRINTS).strip());
        onFloor1();
        assertTrue(run("render").contains("text \"Holzstuhl\""));
    }

    @Test
    void floorFollowsTheDimension() {
        run("dim minecraft:floor_3_1");
        assertEquals("floor_3", CCLiveBPView.currentFloor);
        run("dim minecraft:overworld");
        assertNull(CCLiveBPView.currentFloor);
    }

    @Test
    void frameShowsThePageWithFoundEntriesInTheRarityColour() {
        onFloor1();
        run("chat \u00A7a+ 1x Blumentopf \u00A7f- \u00A73[Bauplan]", "key 262");
        // Entries stay gray #AAAAAA until found, and the Blumentopf just picked up takes the
        // UNCOMMON colour. The title's x of 339 is 363, the frame's middle, less half of 8×6 = 48
        // pixels.
        assertEquals(BACKGROUND
            + "text \"UNCOMMON\" at 339,106 color #55FF55\n"
            + "text \"B\u00FCcherregal\" at 315,130 color #AAAAAA\n"
            + "text \"Blumentopf\" at 315,144 color #55FF55\n", run("render"));
    }

    @Test
    void rightAndLeftStepThroughTheRarities() {
        onFloor1();
        for (String rarity : new String[] {"UNCOMMON", "RARE", "EPIC", "LEGENDARY"}) {
            assertTrue(run("key 262", "render").contains("\"" + rarity + "\""));
        }
        assertTrue(run("key 263", "render").contains("\"EPIC\""));
    }

    @Test
    void pagingStopsAtBothEndsAndNeedsAFloor() {
        onFloor1();
        assertTrue(run("key 263", "render").contains("\"COMMON\""));
        run("key 262", "key 262", "key 262", "key 262");
        assertTrue(run("key 262", "render").contains("\"LEGENDARY\""));

        onFloor1();
        // The right press comes with no floor and must leave the page alone, so floor 1 shown by
        // command is still on COMMON.
        run("dim minecraft:overworld", "key 262", "/bpview on 1");
        assertTrue(run("render").contains("\"COMMON\""));
    }

    @Test
    void bHidesAndShowsTheHud() {
        onFloor1();
        assertEquals("", run("key 66", "render"));
        assertTrue(run("key 66", "render").startsWith(BACKGROUND));
    }

    @Test
    void bpviewShowsAFloorAndHides() {
        onFloor1();
        run("dim minecraft:overworld");
        assertEquals("[feedback] Blueprint View aktiviert f\u00FCr Floor 2\n", run("/bpview on 2"));
        assertTrue(run("render").contains("text \"Steinbank\""));
        assertEquals("[feedback] Blueprint View deaktiviert\n", run("/bpview off"));
        assertEquals("", run("render"));
        assertEquals("[feedback] Blueprint View aktiviert\n", run("/bpview on"));
        assertTrue(BlueprintHudRenderer.isVisible());
        // The manual floor went with "off", and the overworld is no floor: nothing is drawn.
        assertEquals("", run("render"));
    }

    @Test
    void manualFloorRules() {
        BlueprintHudRenderer hud = BlueprintHudRenderer.getInstance();
        // The command takes both the full name floor_2 and the bare number 2. A plain "/bpview on"
        // keeps the manual floor, while B clears it.
        run("dim minecraft:overworld", "/bpview on floor_2");
        assertEquals("floor_2", hud.getActiveFloor());
        run("/bpview on");
        assertEquals("floor_2", hud.getActiveFloor());
        run("key 66");
        assertNull(hud.getActiveFloor());
        run("key 66", "/bpview on 2");
        assertEquals("floor_2", hud.getActiveFloor());
    }

    @Test
    void longNameWrapsWithinTheHud() {
        onFloor1();
        String frame = run("key 262", "key 262", "key 262", "key 262", "render");
        // Wrapped lines sit 11 pixels apart, against 14 between entries. At the test renderer's
        // widths, "Großer Kronleuchter" would be 36 + 4 + 68 = 108 pixels and "Kronleuchter aus"
        // is 90, so the wrap limit lies from 90 to 107.
        assertTrue(frame.endsWith("text \"Gro\u00DFer\" at 315,130 color #AAAAAA\n"
            + "text \"Kronleuchter aus\" at 315,141 color #AAAAAA\n"
            + "text \"Gold\" at 315,152 color #AAAAAA\n"), frame);
    }

    @Test
    void levelAndDimensionChangeRules() {
        assertEquals(12, BlueprintConfig.extractLevelFromDimension("minecraft:floor_12_3"));
        // Only a path with a part after the level gives a number; without it the result is -1. Yet
        // onDimensionChange still takes "minecraft:floor_3" as floor_3.
        assertEquals(-1, BlueprintConfig.extractLevelFromDimension("minecraft:floor_12"));
        CCLiveBPView.onDimensionChange("minecraft:floor_3");
        assertEquals("floor_3", CCLiveBPView.currentFloor);
        CCLiveBPView.onDimensionChange("minecraft:the_nether");
        assertNull(CCLiveBPView.currentFloor);
        // A null dimension leaves the last one in place.
        CCLiveBPView.onDimensionChange(null);
        assertEquals("minecraft:the_nether", CCLiveBPView.currentDimension);
    }
}
