/*
 * Keeps the shared floor state that the other classes read, and registers the client command when
 * the mod starts. The current dimension id and the floor derived from it live in static fields.
 * Dimension ids that begin with "minecraft:floor_" map to a key such as "floor_3", and any other
 * id maps to null. The key can be derived in two ways: getCurrentFloor works from the prefix,
 * while onDimensionChange splits the whole id and logs the change.
 */
package net.vallavan.cclive_bpview;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.vallavan.cclive_bpview.client.commands.BPViewCommand;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CCLiveBPView implements ModInitializer {
    public static final String MOD_ID = "cclive_bpview";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    // Statische Variable für die aktuelle Dimension
    public static String currentDimension = "";
    /**
     * Holds null whenever no floor is detected; the chat listeners and the HUD treat null as "no
     * active floor".
     */
    public static String currentFloor = null;

    @Override
    public void onInitialize() {
        LOGGER.info("CCLive-BPView wird initialisiert...");

        // Registriere den Command
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            BPViewCommand.register(dispatcher);
        });
    }

    // Hole den Floor aus der aktuellen Dimension
    public static String getCurrentFloor() {
        // Only the first segment after the prefix is kept: "minecraft:floor_3_b" gives floorPart
        // "3_b", parts[0] "3", and the result "floor_3".
        if (currentDimension.startsWith("minecraft:floor_")) {
            String floorPart = currentDimension.substring("minecraft:floor_".length());
            String[] parts = floorPart.split("_");
            if (parts.length >= 1) {
                String floorNumber = parts[0];
                return "floor_" + floorNumber;
            }
        }
        return null;
    }

    // Hilfsmethode um Dimensionswechsel zu überwachen
    public static void onDimensionChange(String newDimension) {
        if (newDimension == null) {
            LOGGER.warn("Neue Dimension ist null");
            return;
        }

        // When the same dimension is reported again, currentFloor is left as it is and nothing is
        // logged.
        if (!newDimension.equals(currentDimension)) {
            LOGGER.info("=== Dimensionswechsel ===");
            LOGGER.info("Neue Dimension: {}", newDimension);

            int level = extractLevelFromDimension(newDimension);
            LOGGER.info("Extrahiertes Level: {}", level);

            if (level != -1) {
                currentFloor = "floor_" + level;
                LOGGER.info("Aktueller Floor: {}", currentFloor);
            } else {
                currentFloor = null;
                LOGGER.info("Kein gültiger Floor erkannt");
            }
            LOGGER.info("=== Ende Dimensionswechsel ===");

        }
        // Stored even when unchanged; a null input returned earlier, so currentDimension never
        // becomes null here.
        currentDimension = newDimension;
    }

    /**
     * Parses the second "_"-separated segment of the whole id: "minecraft:floor_3" gives 3, and
     * "minecraft:overworld" has one part and gives -1. "minecraft:the_nether" fails to parse
     * "nether", logs a warning and returns -1.
     */
    private static int extractLevelFromDimension(String dimensionName) {
        if (dimensionName == null) {
            return -1;
        }

        try {
            String[] parts = dimensionName.split("_");
            if (parts.length < 2) {
                return -1;
            }
            return Integer.parseInt(parts[1]);
        } catch (NumberFormatException e) {
            LOGGER.warn("Konnte Level nicht aus Dimension extrahieren: {}", dimensionName);
            return -1;
        }
    }
}
