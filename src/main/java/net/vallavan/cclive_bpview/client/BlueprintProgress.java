/*
 * Keeps, for each floor key, the set of blueprint names marked as found, and stores it as
 * pretty-printed JSON in cclive_bpview/progress.json under the Fabric config directory. The
 * constructor reads the file once. Each markBlueprintFound call adds to the in-memory map and then
 * rewrites the whole file. A saved file is only accepted when its modVersion equals MOD_VERSION
 * and its username equals the name read through
 * class_310.method_1551().method_1548().method_1676(); otherwise loading stops and progress starts
 * empty.
 */
package net.vallavan.cclive_bpview.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BlueprintProgress {
    private static final Logger LOGGER = LoggerFactory.getLogger(BlueprintProgress.class);
    private static final String MOD_VERSION = "1.0.0";
    /**
     * Resolved once when the class loads; the parent directory is created only by saveProgress, so
     * a load on first start simply finds no file.
     */
    private static final File SAVE_FILE = FabricLoader.getInstance().getConfigDir().resolve("cclive_bpview").resolve("progress.json").toFile();
    
    /**
     * Sets per floor, so marking the same name twice stores it once and only rewrites the file.
     */
    private final Map<String, Set<String>> foundBlueprints = new HashMap<>();
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();

    public BlueprintProgress() {
        loadProgress();
    }

    /**
     * Called only from the constructor, so the map is still empty here. Every early return or
     * caught error leaves it empty, and the rejected file stays on disk until the next save
     * overwrites it.
     */
    private void loadProgress() {
        if (!SAVE_FILE.exists()) {
            LOGGER.info("Keine Fortschrittsdatei gefunden, erstelle neue");
            return;
        }
        try (FileReader reader = new FileReader(SAVE_FILE)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            
            // Prüfe die Mod-Version
            String savedVersion = json.get("modVersion").getAsString();
            // Exact string match: a file saved with any other version string, such as "0.9.0", is
            // ignored as a whole.
            if (!savedVersion.equals(MOD_VERSION)) {
                LOGGER.warn("Mod-Version stimmt nicht überein (gespeichert: {}, aktuell: {}), setze Fortschritt zurück", 
                    savedVersion, MOD_VERSION);
                return;
            }

            // Prüfe den Benutzernamen
            String savedUsername = json.get("username").getAsString();
            String currentUsername = class_310.method_1551().method_1548().method_1676();
            if (!savedUsername.equals(currentUsername)) {
                LOGGER.info("Anderer Benutzer (gespeichert: {}, aktuell: {}), setze Fortschritt zurück", 
                    savedUsername, currentUsername);
                return;
            }

            // Lade den gespeicherten Fortschritt
            JsonObject progress = json.getAsJsonObject("progress");
            // Each key of the "progress" object is a floor, and its array elements are read as
            // strings into a new set.
            for (String floor : progress.keySet()) {
                Set<String> floorBlueprints = new HashSet<>();
                progress.getAsJsonArray(floor).forEach(element -> 
                    floorBlueprints.add(element.getAsString()));
                foundBlueprints.put(floor, floorBlueprints);
            }
            LOGGER.info("Fortschritt erfolgreich geladen für {} Floors", foundBlueprints.size());
        } catch (IOException | JsonParseException e) {
            LOGGER.error("Fehler beim Laden des Fortschritts: {}", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * The version and username written here are the two values loadProgress checks before it
     * accepts the file.
     */
    public void saveProgress() {
        try {
            SAVE_FILE.getParentFile().mkdirs();
            JsonObject json = new JsonObject();
            
            // Sichere Mod-Version
            json.addProperty("modVersion", MOD_VERSION);
            
            // Sichere aktuellen Benutzernamen mit Null-Checks
            class_310 client = class_310.method_1551();
            if (client != null && client.method_1548() != null) {
                json.addProperty("username", client.method_1548().method_1676());
            } else {
                // A file saved with "unknown" loads again only if the current username is also the
                // string "unknown".
                json.addProperty("username", "unknown");
            }
            
            // Speichere Blueprint-Fortschritt
            JsonObject progress = new JsonObject();
            for (Map.Entry<String, Set<String>> entry : foundBlueprints.entrySet()) {
                // Prüfe auf null-Werte
                if (entry.getKey() != null && entry.getValue() != null) {
                    progress.add(entry.getKey(), gson.toJsonTree(entry.getValue()));
                }
            }
            json.add("progress", progress);
            
            try (FileWriter writer = new FileWriter(SAVE_FILE)) {
                gson.toJson(json, writer);
                LOGGER.info("Fortschritt erfolgreich gespeichert");
            }
        } catch (IOException e) {
            LOGGER.error("Fehler beim Speichern des Fortschritts: {}", e.getMessage());
            e.printStackTrace();
        }
    }

    public void markBlueprintFound(String floor, String blueprintName) {
        if (floor == null || blueprintName == null) {
            LOGGER.warn("Versuch einen Bauplan mit null-Werten zu markieren (Floor: {}, Name: {})", floor, blueprintName);
            return;
        }
        // computeIfAbsent creates the floor's set on first use. The save runs on every call, so
        // each mark reaches disk at once.
        foundBlueprints.computeIfAbsent(floor, k -> new HashSet<>()).add(blueprintName);
        saveProgress();
        LOGGER.info("Bauplan '{}' für Floor {} als gefunden markiert", blueprintName, floor);
    }

    public boolean isBlueprintFound(String floor, String blueprintName) {
        Set<String> floorBlueprints = foundBlueprints.get(floor);
        // An unknown floor has no set, so the result is false rather than an exception.
        return floorBlueprints != null && floorBlueprints.contains(blueprintName);
    }

    /**
     * A known floor returns the stored set itself, so changes made to it alter progress without
     * saving. An unknown floor gets a new empty set that is not put in the map, so anything added
     * to it is lost.
     */
    public Set<String> getFoundBlueprints(String floor) {
        return foundBlueprints.getOrDefault(floor, new HashSet<>());
    }
}
