/*
 * Loads per-floor blueprint lists from cclive_bpview/blueprints.json in the Fabric config
 * directory. A top-level "floors" object maps each floor key to rarities, and Gson binds each
 * rarity's color name and item list onto FloorData and RarityData. On first start the bundled
 * resource is copied to that path and parsed the same way. The constructor loads the data and then
 * logs a summary. Callers look floors up by string key, turn color names into class_124 values and
 * turn dimension ids into floor numbers through the static helpers.
 */
package net.vallavan.cclive_bpview.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_124;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BlueprintConfig {
    /**
     * The whole id must match, for example "minecraft:floor_3_12". Group 1 captures only the first
     * number, 3, and the second number is ignored.
     */
    private static final Pattern FLOOR_PATTERN = Pattern.compile("minecraft:floor_(\\d+)_\\d+");

    private static String lastWorldName = null;
    private static final Logger LOGGER = LoggerFactory.getLogger(BlueprintConfig.class);
    private static final String CHARSET = "UTF-8";

    /**
     * Gson fills these public fields by name from a rarity's JSON object; a key missing in the
     * JSON leaves its field null.
     */
    public static class RarityData {
        public String color;
        public List<String> items;
    }

    public static class FloorData {
        public Map<String, RarityData> blueprints;
    }

    /**
     * Keys are exact and uppercase, and Map.of makes the table immutable.
     */
    private static final Map<String, class_124> COLOR_MAP = Map.of(
        "WHITE", class_124.field_1068,
        "GREEN", class_124.field_1060,
        "BLUE", class_124.field_1078,
        "PURPLE", class_124.field_1076,
        "GOLD", class_124.field_1065
    );

    /**
     * Maps floor key to data and is filled only by loadConfig or createDefaultConfig. It is never
     * cleared, so a second loadConfig replaces floors with the same keys and keeps the others.
     */
    private Map<String, FloorData> floors = new HashMap<>();
    public static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final File CONFIG_FILE = FabricLoader.getInstance().getConfigDir()
        .resolve("cclive_bpview")
        .resolve("blueprints.json")
        .toFile();

    public BlueprintConfig() {
        loadConfig();
        printConfigStatus(); // Debug: Konfiguration nach dem Laden anzeigen
    }

    /**
     * On a missing "floors" key or any IOException or RuntimeException, the method logs and
     * returns. Floors put before the failure stay in the map, and the remaining floors are
     * skipped.
     */
    public void loadConfig() {
        try {
            LOGGER.info("Lade Konfiguration von: {}", CONFIG_FILE.getAbsolutePath());
            LOGGER.info("Konfigurationsdatei existiert: {}", CONFIG_FILE.exists());
            
            if (!CONFIG_FILE.exists()) {
                LOGGER.warn("Konfigurationsdatei existiert nicht, erstelle Standardkonfiguration");
                // The return follows because createDefaultConfig already fills the map from the
                // bundled copy.
                createDefaultConfig();
                return;
            }
            
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(CONFIG_FILE), CHARSET))) {
                // The whole file is joined into one string so it can be logged before parsing.
                String content = reader.lines().collect(Collectors.joining("\n"));
                LOGGER.debug("Konfigurationsdatei Inhalt: {}", content);
                
                JsonObject json = JsonParser.parseString(content).getAsJsonObject();
                LOGGER.info("Konfigurationsdatei erfolgreich gelesen");
                LOGGER.debug("JSON-Struktur: {}", json.toString());
                
                JsonElement floorsElement = json.get("floors");
                if (floorsElement == null) {
                    LOGGER.error("Keine floors-Eigenschaft in der Konfigurationsdatei gefunden");
                    LOGGER.error("Verfügbare Eigenschaften: {}", json.keySet());
                    return;
                }
                
                JsonObject floorsObject = floorsElement.getAsJsonObject();
                LOGGER.debug("Floors-Objekt gefunden mit {} Einträgen", floorsObject.size());
                
                for (String floor : floorsObject.keySet()) {
                    LOGGER.debug("Lade Floor-Daten für: {}", floor);
                    JsonElement floorElement = floorsObject.get(floor);
                    LOGGER.debug("Floor {} JSON: {}", floor, floorElement);
                    
                    // Gson ignores JSON keys that have no matching field. The debug lines below
                    // read blueprints and items directly, so an entry without them throws after
                    // the put, and the catch then ends the loop.
                    FloorData floorData = GSON.fromJson(floorElement, FloorData.class);
                    floors.put(floor, floorData);
                    LOGGER.debug("Floor {} geladen mit {} Seltenheiten", floor, floorData.blueprints.size());
                    
                    for (String rarity : floorData.blueprints.keySet()) {
                        LOGGER.debug("Seltenheit {} hat {} Baupläne", rarity, floorData.blueprints.get(rarity).items.size());
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            LOGGER.error("Fehler beim Laden der Konfiguration: {}", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * The directory is created first so the FileOutputStream can open the file. If the resource is
     * absent, nothing is written and the map stays empty. Parse errors are not caught here and
     * reach loadConfig's RuntimeException handler, after the text has already been written to
     * disk.
     */
    private void createDefaultConfig() {
        // Stelle sicher, dass das Verzeichnis existiert
        CONFIG_FILE.getParentFile().mkdirs();
        
        // Lade die Standardkonfiguration aus den Ressourcen
        try (InputStream is = getClass().getResourceAsStream("/assets/cclive_bpview/blueprints.json")) {
            if (is == null) {
                LOGGER.error("Konnte die Standardkonfiguration nicht aus den Ressourcen laden");
                return;
            }
            
            // Lese den Inhalt der Ressource
            String content = new BufferedReader(new InputStreamReader(is, CHARSET))
                .lines()
                .collect(Collectors.joining("\n"));
            
            // Schreibe den Inhalt in die Konfigurationsdatei
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(CONFIG_FILE), CHARSET)) {
                writer.write(content);
                LOGGER.info("Standardkonfiguration erfolgreich erstellt");
            }
            
            // Parse die JSON-Struktur
            JsonObject json = JsonParser.parseString(content).getAsJsonObject();
            JsonObject floorsObject = json.getAsJsonObject("floors");
            
            // Lade die Floor-Daten
            for (String floor : floorsObject.keySet()) {
                FloorData floorData = GSON.fromJson(floorsObject.get(floor), FloorData.class);
                floors.put(floor, floorData);
            }
            
            LOGGER.info("Konfiguration erfolgreich in das floors-Map geladen");
        } catch (IOException e) {
            LOGGER.error("Fehler beim Erstellen der Standardkonfiguration: {}", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * "minecraft:floor_3_12" gives 3, and "minecraft:overworld" gives -1 because the pattern must
     * match the whole string. A digit run too long for an int makes parseInt throw, which also
     * gives -1, so -1 stands for any id without a usable floor.
     */
    public static int extractLevelFromDimension(String dimensionName) {
        Matcher matcher = FLOOR_PATTERN.matcher(dimensionName);
        if (matcher.matches()) {
            try {
                return Integer.parseInt(matcher.group(1));
            } catch (NumberFormatException e) {
                System.out.println("[CCLive-BPView] Fehler beim Parsen der Ebene: " + e.getMessage());
                return -1;
            }
        }
        return -1;
    }

    /**
     * Keys are the JSON object keys as written, so "3" and "03" are different floors, and an
     * unknown key returns null.
     */
    public FloorData getFloorData(String floor) {
        return floors.get(floor);
    }

    /**
     * Names not in COLOR_MAP, including other casings such as "white", get field_1068, the same
     * value as "WHITE".
     */
    public static class_124 getColorFormatting(String color) {
        return COLOR_MAP.getOrDefault(color, class_124.field_1068);
    }

    public void saveConfig() {
        // Overwrites blueprints.json in UTF-8 from the map in memory, under "floors" as loadConfig
        // reads it. Errors are only printed.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(CONFIG_FILE), CHARSET)) {
            GSON.toJson(Map.of("floors", floors), writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the debug lines in loadConfig, this skips null floor data, blueprint maps and item
     * lists instead of throwing, so it can report partly filled entries.
     */
    public void printConfigStatus() {
        LOGGER.info("Konfigurationsstatus:");
        LOGGER.info("Anzahl geladener Floors: {}", floors.size());
        
        for (String floor : floors.keySet()) {
            LOGGER.info("Floor {}:", floor);
            FloorData floorData = floors.get(floor);
            if (floorData != null && floorData.blueprints != null) {
                LOGGER.info("  Anzahl Seltenheiten: {}", floorData.blueprints.size());
                for (String rarity : floorData.blueprints.keySet()) {
                    LOGGER.info("  Seltenheit {}:", rarity);
                    RarityData rarityData = floorData.blueprints.get(rarity);
                    if (rarityData != null && rarityData.items != null) {
                        LOGGER.info("    Anzahl Baupläne: {}", rarityData.items.size());
                    }
                }
            }
        }
    }
}
