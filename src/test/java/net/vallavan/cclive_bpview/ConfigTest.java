/*
 * Checks how the mod loads blueprints.json. The player's own file survives startup even when the
 * saved progress files beside it fail to parse. A saved config reads back unchanged. A file
 * without the floors key, or one cut short, gives no floor data instead of an error.
 */
package net.vallavan.cclive_bpview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import net.vallavan.cclive_bpview.config.BlueprintConfig;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ConfigTest extends GameTest {
    private static final String OWN =
        "{\"floors\": {\"floor_7\": {\"blueprints\": {\"rare\": {\"color\": \"BLUE\", \"items\": [\"Eigener Plan\"]}}}}}";

    @BeforeAll
    static void startMod() throws Exception {
        // Passing "{" as both saved files makes them unparsable from the very first start.
        start(OWN, "{");
    }

    @Test
    void playersOwnConfigIsShownDespiteSavedFilesThatDoNotParse() {
        // Two right presses from the first page reach RARE, and its x of 351 is 363, the frame's
        // middle (303 + 120/2), less half of 4×6 pixels.
        assertTrue(run("dim minecraft:floor_7_1", "key 262", "key 262", "render").endsWith(
            "text \"RARE\" at 351,106 color #5555FF\ntext \"Eigener Plan\" at 315,130 color #AAAAAA\n"));
    }

    @Test
    void savedConfigLoadsBack() throws IOException {
        Files.writeString(BLUEPRINTS, OWN);
        new BlueprintConfig().saveConfig();
        BlueprintConfig.RarityData rare = new BlueprintConfig().getFloorData("floor_7").blueprints.get("rare");
        assertEquals("BLUE", rare.color);
        assertEquals(List.of("Eigener Plan"), rare.items);
    }

    @Test
    void configWithoutFloorsOrThatDoesNotParseLoadsEmpty() throws IOException {
        Files.writeString(BLUEPRINTS, OWN.replace("floors", "etagen"));
        assertNull(new BlueprintConfig().getFloorData("floor_7"));
        // The first 20 characters stop inside an object, so the text cannot parse.
        Files.writeString(BLUEPRINTS, OWN.substring(0, 20));
        assertNull(new BlueprintConfig().getFloorData("floor_7"));
        Files.writeString(BLUEPRINTS, "{\"floors\": {\"floor_7\": {}}}");
        // The floor key alone yields floor data, but with no blueprints in it.
        assertNull(new BlueprintConfig().getFloorData("floor_7").blueprints);
    }
}
