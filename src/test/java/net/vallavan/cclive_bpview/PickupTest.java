/*
 * Checks which pickup messages mark a blueprint found for the current floor: a game message
 * opening with the Legend tag, and a chat line of the form "+ 1x name - [Bauplan]". A pickup is
 * saved only when the name is listed on the player's floor. Saved names are drawn in their rarity
 * colour. A new BlueprintProgress reads them back, but only for the same player name and mod
 * version.
 */
package net.vallavan.cclive_bpview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;

import net.vallavan.cclive_bpview.client.BlueprintHudRenderer;
import net.vallavan.cclive_bpview.client.BlueprintProgress;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PickupTest extends GameTest {
    @BeforeAll
    static void startMod() throws Exception {
        start(null, null);
    }

    @Test
    void legendMessageRecordsANameListedOnTheFloor() throws IOException {
        run("dim minecraft:floor_1_1");
        // The game message is still shown, printed without its § formatting codes.
        assertEquals("[game] [Legend] Du erh\u00E4ltst Laterne - [Bauplan]\n",
            run("game \u00A7f[\u00A76Legend\u00A7f] Du erh\u00E4ltst Laterne \u00A7f- \u00A73[Bauplan]"));
        assertTrue(read(FOUND).contains("\"Laterne\": \"common\""));
        assertTrue(new BlueprintProgress().isBlueprintFound("floor_1", "Laterne"));
        // Laterne is the third COMMON entry, so it is drawn 2×14 pixels below the first at 130, in
        // white.
        assertTrue(run("render").contains("text \"Laterne\" at 315,158 color #FFFFFF"));
    }

    @Test
    void chatPickupIsRecordedOnTheFloor() throws IOException {
        run("dim minecraft:floor_1_1", "chat \u00A7a+ 1x Holzstuhl \u00A7f- \u00A73[Bauplan]");
        assertTrue(read(PROGRESS).contains("\"Holzstuhl\""));
        assertTrue(run("render").contains("text \"Holzstuhl\" at 315,130 color #FFFFFF"));
    }

    @Test
    void unmatchedUnlistedOrFloorlessPickupsAreNotRecorded() throws IOException {
        // Text before the Legend tag blocks the match, Thron is the name not listed on floor 1,
        // and the overworld has no floor.
        run("dim minecraft:floor_1_1",
            "game Spieler: \u00A7f[\u00A76Legend\u00A7f] Du erh\u00E4ltst Holztisch \u00A7f- \u00A73[Bauplan]",
            "game \u00A7f[\u00A76Legend\u00A7f] Du erh\u00E4ltst Thron \u00A7f- \u00A73[Bauplan]",
            "dim minecraft:overworld",
            "chat \u00A7a+ 1x Fackel \u00A7f- \u00A73[Bauplan]");
        String files = read(FOUND) + read(PROGRESS);
        assertFalse(files.contains("Holztisch") || files.contains("Thron") || files.contains("Fackel"), files);
    }

    @Test
    void checkForBlueprintRecordsAListedNameOnce() throws IOException {
        run("dim minecraft:floor_1_1");
        String message = "\u00A7f[\u00A76Legend\u00A7f] Du erh\u00E4ltst Ritterr\u00FCstung \u00A7f- \u00A73[Bauplan]";
        BlueprintHudRenderer.getInstance().checkForBlueprint(message);
        assertTrue(read(FOUND).contains("\"Ritterr\u00FCstung\": \"epic\""));
        Files.delete(FOUND);
        // An already found name is not saved again, so the deleted file stays gone.
        BlueprintHudRenderer.getInstance().checkForBlueprint(message);
        assertFalse(Files.exists(FOUND));
    }

    @Test
    void progressIsLoadedAgainAfterARestart() {
        // Marking saves at once, so a fresh instance, as after a restart, finds it.
        new BlueprintProgress().markBlueprintFound("floor_9", "Anker");
        assertTrue(new BlueprintProgress().isBlueprintFound("floor_9", "Anker"));
    }

    @Test
    void progressOfAnotherPlayerOrVersionIsNotLoaded() throws IOException {
        String saved = "{\"modVersion\": \"1.0.0\", \"username\": \"Tester\", \"progress\": {\"floor_9\": [\"Anker\"]}}";
        Files.createDirectories(CONFIG_DIR);
        // A file naming another player, or another mod version, is ignored on load.
        Files.writeString(PROGRESS, saved.replace("Tester", "Anderer"));
        assertFalse(new BlueprintProgress().isBlueprintFound("floor_9", "Anker"));
        Files.writeString(PROGRESS, saved.replace("1.0.0", "0.9.0"));
        assertFalse(new BlueprintProgress().isBlueprintFound("floor_9", "Anker"));
    }
}
