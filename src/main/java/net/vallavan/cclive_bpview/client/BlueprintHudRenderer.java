/*
 * Draws a lower-right HUD box listing one rarity's blueprints for the active floor, and colors the
 * entries already found. Found state comes from two sources: this class's own name-to-rarity map,
 * saved as JSON in the config directory, and the BlueprintProgress that the chat listeners fill. A
 * single instance is built lazily; construction loads the save file and registers the game-message
 * listener and a BlueprintChatListener that shares the same progress. register() must then be
 * called to hook up drawing and the per-tick rarity keys. The active floor is the manual override
 * if set, otherwise CCLiveBPView.currentFloor.
 */
package net.vallavan.cclive_bpview.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.vallavan.cclive_bpview.CCLiveBPView;
import net.vallavan.cclive_bpview.config.BlueprintConfig;
import net.minecraft.class_124;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class BlueprintHudRenderer implements HudRenderCallback {
    private static final Logger LOGGER = LoggerFactory.getLogger("cclive_bpview-hud");
    /**
     * Defines the paging order; paging stops at either end and does not wrap around.
     */
    private static final String[] RARITY_ORDER = {"common", "uncommon", "rare", "epic", "legendary"};
    /**
     * Instance state that keeps its value across floor changes and while the HUD is hidden.
     */
    private String currentRarity = "common";
    private static boolean isVisible = true;
    /**
     * Static override for the detected floor; it is cleared whenever the HUD is hidden.
     */
    private static String manualFloor = null;
    private class_327 textRenderer;
    /**
     * Pixel size of the box and of the background texture; the title centering and the available
     * list height are derived from these.
     */
    private static final int HUD_WIDTH = 120;
    private static final int HUD_HEIGHT = 140;
    /**
     * Both margins are percentages of the screen size, computed with integer division.
     */
    private static final int RIGHT_MARGIN_PERCENT = 1;  // 1% vom rechten Rand
    private static final int BOTTOM_MARGIN_PERCENT = 2;  // 2% vom unteren Rand
    private static final class_2960 BACKGROUND_TEXTURE = new class_2960("cclive_bpview", "textures/gui/blueprint_background.png");
    private final BlueprintConfig config;
    private final BlueprintProgress progress;
    /**
     * Keyed only by blueprint name, with no floor, so a name recorded once counts as found on
     * every floor.
     */
    private final Map<String, String> foundBlueprints = new HashMap<>();
    /**
     * matches() requires the whole message to fit; group 1 lazily captures the name up to the
     * "[Bauplan]" suffix.
     */
    private static final Pattern BLUEPRINT_PATTERN = Pattern.compile("\u00A7f\\[\u00A76Legend\u00A7f\\] Du erh\u00e4ltst (.+?) \u00A7f- \u00A73\\[Bauplan\\]");
    private static final String SAVE_FILE_NAME = "found_blueprints.json";
    private final File saveFile;
    private final Gson gson;
    private static BlueprintHudRenderer instance;

    /**
     * The first call constructs the instance, which reads the save file and registers listeners;
     * later calls return the same object.
     */
    public static BlueprintHudRenderer getInstance() {
        if (instance == null) {
            instance = new BlueprintHudRenderer();
        }
        return instance;
    }

    /**
     * The order matters because loadFoundBlueprints uses gson and saveFile and pushes entries into
     * progress, so those three must be assigned before it runs.
     */
    private BlueprintHudRenderer() {
        this.config = new BlueprintConfig();
        this.progress = new BlueprintProgress();
        this.gson = new GsonBuilder().setPrettyPrinting().create();
        this.saveFile = FabricLoader.getInstance().getConfigDir()
                .resolve(SAVE_FILE_NAME).toFile();

        loadFoundBlueprints();
        updateTextRenderer();
        registerChatListener();
        // The listener registers itself in its constructor, so the object does not need to be
        // kept.
        new BlueprintChatListener(progress);
    }

    private void registerChatListener() {
        // Every path returns true, so no game message is suppressed; the listener only records
        // finds.
        ClientReceiveMessageEvents.ALLOW_GAME.register((message, overlay) -> {
            String messageText = message.getString();
            Matcher matcher = BLUEPRINT_PATTERN.matcher(messageText);

            if (matcher.matches()) {
                String blueprintName = matcher.group(1).trim();

                if (foundBlueprints.containsKey(blueprintName)) {
                    return true;
                }

                // The lookup uses the detected floor, not a manual override; the first rarity
                // entry containing the name, in entrySet order, is recorded, and unknown names are
                // ignored.
                BlueprintConfig.FloorData floorData = config.getFloorData(CCLiveBPView.currentFloor);
                if (floorData != null && floorData.blueprints != null) {
                    for (Map.Entry<String, BlueprintConfig.RarityData> entry : floorData.blueprints.entrySet()) {
                        if (entry.getValue().items.contains(blueprintName)) {
                            markBlueprintAsFound(blueprintName, entry.getKey());
                            break;
                        }
                    }

                    return true;
                }
            }

            return true;
        });
    }



    /**
     * If no client instance exists yet, the previous textRenderer value is kept, which may be
     * null.
     */
    private void updateTextRenderer() {
        class_310 client = class_310.method_1551();
        if (client != null) {
            textRenderer = client.field_1772;
        }
    }

    /**
     * Registers this object for HUD drawing and adds a tick hook for the rarity keys.
     */
    public void register() {
        HudRenderCallback.EVENT.register(this);
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Nur Key-Presses verarbeiten, wenn wir auf einem aktiven Floor sind
            if (getActiveFloor() == null) {
                return;
            }

            if (KeyBindings.nextRarity.method_1436()) {
                nextRarity();
            }
            if (KeyBindings.previousRarity.method_1436()) {
                previousRarity();
            }
        });
    }

    /**
     * At "legendary" the index is already the last, so the rarity stays unchanged.
     */
    private void nextRarity() {
        int currentIndex = getCurrentRarityIndex();
        if (currentIndex < RARITY_ORDER.length - 1) {
            currentRarity = RARITY_ORDER[currentIndex + 1];
            LOGGER.debug("Nächste Seltenheit: {}", currentRarity);
        }
    }

    private void previousRarity() {
        int currentIndex = getCurrentRarityIndex();
        if (currentIndex > 0) {
            currentRarity = RARITY_ORDER[currentIndex - 1];
            LOGGER.debug("Vorherige Seltenheit: {}", currentRarity);
        }
    }

    /**
     * An unrecognized rarity is treated as index 0, so paging restarts from "common".
     */
    private int getCurrentRarityIndex() {
        for (int i = 0; i < RARITY_ORDER.length; i++) {
            if (RARITY_ORDER[i].equals(currentRarity)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onHudRender(class_332 context, float tickDelta) {
        // Grundlegende Checks
        if (!isVisible() || getActiveFloor() == null) {
            return;
        }

        // Fetched again on each frame because the instance may have been built before the client
        // had a text renderer.
        updateTextRenderer();
        if (textRenderer == null) {
            return;
        }
        try {
            int screenWidth = class_310.method_1551().method_22683().method_4486();
            int screenHeight = class_310.method_1551().method_22683().method_4502();

            // Position berechnen: unten rechts mit prozentualem Abstand zum Rand
            int x = screenWidth - HUD_WIDTH - (screenWidth * RIGHT_MARGIN_PERCENT / 100);
            int y = screenHeight - HUD_HEIGHT - (screenHeight * BOTTOM_MARGIN_PERCENT / 100);

            // Hintergrund
            context.method_25290(BACKGROUND_TEXTURE,
                    x, y,
                    0.0F, 0.0F,
                    HUD_WIDTH, HUD_HEIGHT,
                    HUD_WIDTH, HUD_HEIGHT);

            BlueprintConfig.FloorData floorData = config.getFloorData(getActiveFloor());

            // If the floor has no entry for the current rarity, only the empty background is
            // shown.
            if (floorData != null && floorData.blueprints != null &&
                    floorData.blueprints.containsKey(currentRarity)) {

                // Blueprint-Liste rendern
                int listX = x + 10;
                int listY = y + 10;
                renderBlueprintList(
                        context,
                        listX,
                        listY,
                        floorData.blueprints.get(currentRarity).items,
                        floorData.blueprints.get(currentRarity).color
                );
            }

        } catch (Exception e) {
            // Any exception while drawing is printed rather than thrown out of the render
            // callback, so the frame goes on.
            e.printStackTrace();
        }
    }


    /**
     * Hiding also drops the manual floor, so the next time the HUD is shown it follows the
     * detected floor.
     */
    public static void toggleVisibility() {
        isVisible = !isVisible;
        if (!isVisible) {
            manualFloor = null; // Reset floor when hiding manually
        }
    }

    /**
     * Showing with a null floor keeps any existing override; hiding always clears it.
     */
    public static void setVisibility(boolean visible, String floor) {
        isVisible = visible;
        if (!visible) {
            manualFloor = null;
        } else if (floor != null) {
            getInstance().setManualFloor(floor);
        }
    }

    public static boolean isVisible() {
        return isVisible;
    }

    /**
     * Works in two passes. The first estimates the wrapped height of every entry to decide whether
     * the spacing must shrink; the second draws the entries with word wrapping and character-level
     * splitting of over-long words.
     */
    private void renderBlueprintList(class_332 context, int x, int y, List<String> blueprints, String rarityColor) {
        class_327 textRenderer = class_310.method_1551().field_1772;

        // Seltenheit zentriert und in ihrer eigenen Farbe
        String rarityDisplay = currentRarity.toUpperCase();
        int uiCenterX = x + HUD_WIDTH / 2;  // Ursprünglicher Mittelpunkt der GUI
        // The title centers on the box before the shift.
        int titleX = uiCenterX - textRenderer.method_1727(rarityDisplay) / 2 - 10;  // 10 Pixel nach links

        // Rendere zuerst den Titel
        class_124 rarityFormatting = BlueprintConfig.getColorFormatting(rarityColor);
        // The title is drawn at y; the list itself starts topOffset (24) pixels lower.
        context.method_51433(textRenderer, rarityDisplay, titleX, y,
                rarityFormatting.method_532(), true);

        // Platz für Seltenheit freilassen
        int topOffset = 24;     // Beginn des Textbereichs
        int bottomOffset = 7;   // Feste Höhe vom unteren Rand bis Ende der Box
        int sideOffset = 0;
        int contentPadding = 2;
        int wrapMargin = 12;
        int blueprintY = y + topOffset;
        int blueprintX = x + sideOffset + contentPadding;
        // With the values above, maxWidth = 120 - 2*(0+2) - 12 = 104 px.
        int maxWidth = HUD_WIDTH - 2 * (sideOffset + contentPadding) - wrapMargin;

        // Konstanten für minimale Abstände
        final int DEFAULT_LINE_SPACING = 2;
        final int DEFAULT_BLUEPRINT_SPACING = 5;
        final int MIN_LINE_SPACING = 1;     // Minimaler Zeilenabstand
        final int MIN_BLUEPRINT_SPACING = 2; // Minimaler Abstand zwischen Items

        int totalHeight = 0;
        int totalLines = 0;

        // Zuerst Gesamtlinien und benötigte Höhe berechnen
        for (String blueprint : blueprints) {
            String displayText = blueprint.startsWith("- ") ? blueprint.substring(2) : blueprint;
            int textWidth = textRenderer.method_1727(displayText);
            // A wrapped entry starts at 0 because the loop below counts all of its lines.
            int linesNeeded = textWidth > maxWidth ? 0 : 1;

            if (textWidth > maxWidth) {
                // Text in Zeilen aufteilen
                String[] words = displayText.split(" ");
                StringBuilder currentLine = new StringBuilder();

                for (String word : words) {
                    if (textRenderer.method_1727(word) > maxWidth) {
                        // Wort zu lang für eine Zeile
                        int wordWidth = textRenderer.method_1727(word);
                        // Ceiling division: a word 250 px wide needs (250 + 103) / 104 = 3 lines.
                        linesNeeded += (wordWidth + maxWidth - 1) / maxWidth; // Aufrundung
                    } else {
                        String testLine = currentLine.length() > 0 ? currentLine + " " + word : word;
                        if (textRenderer.method_1727(testLine) <= maxWidth) {
                            currentLine.append(currentLine.length() > 0 ? " " + word : word);
                        } else {
                            linesNeeded++;
                            currentLine = new StringBuilder(word);
                        }
                    }
                }
                if (currentLine.length() > 0) {
                    linesNeeded++;
                }
            }

            totalLines += linesNeeded;
            // Each entry takes one field_2000 height per line plus 2 px between its own lines; for
            // example, 2 lines give 2*field_2000 + 2.
            totalHeight += linesNeeded * textRenderer.field_2000 +
                    ((linesNeeded - 1) * DEFAULT_LINE_SPACING);

            // Blueprint-Abstand nur hinzufügen, wenn es nicht der letzte Eintrag ist
            if (blueprints.indexOf(blueprint) < blueprints.size() - 1) {
                totalHeight += DEFAULT_BLUEPRINT_SPACING;
            }
        }

        // Verfügbare Höhe bis zum unteren Rand berechnen
        int availableHeight = HUD_HEIGHT - topOffset - bottomOffset;

        // Abstände nur reduzieren wenn nötig
        int lineSpacing = DEFAULT_LINE_SPACING;
        int blueprintSpacing = DEFAULT_BLUEPRINT_SPACING;

        // Only the gaps shrink, never below the minimums: a total of 218 against 109 gives a scale
        // of 0.5, so the spacings become 1 and 2. Text height is not scaled, so a long list can
        // still run past the box.
        if (totalHeight > availableHeight) {
            float scale = (float) availableHeight / totalHeight;
            lineSpacing = Math.max(MIN_LINE_SPACING, (int)(DEFAULT_LINE_SPACING * scale));
            blueprintSpacing = Math.max(MIN_BLUEPRINT_SPACING, (int)(DEFAULT_BLUEPRINT_SPACING * scale));
        }

        // Blueprints rendern
        for (String blueprint : blueprints) {
            // A leading "- " is removed before display and before the found checks, so the stored
            // names must match the stripped text.
            String displayText = blueprint.startsWith("- ") ? blueprint.substring(2) : blueprint;
            // An entry counts as found if it is in the saved map (for any floor) or if progress
            // has it for the active floor.
            boolean isFound = foundBlueprints.containsKey(displayText) ||
                    progress.isBlueprintFound(getActiveFloor(), displayText);

            class_124 color;
            // Found entries take the current rarity's configured color; unfound entries, and found
            // ones without rarity data, use class_124.field_1080.
            if (isFound) {
                // Nutze die Farbe der aktuellen Seltenheit
                BlueprintConfig.FloorData floorData = config.getFloorData(getActiveFloor());
                if (floorData != null && floorData.blueprints != null &&
                        floorData.blueprints.containsKey(currentRarity)) {
                    color = BlueprintConfig.getColorFormatting(
                            floorData.blueprints.get(currentRarity).color
                    );
                } else {
                    color = class_124.field_1080; // Fallback
                }
            } else {
                color = class_124.field_1080;
            }

            int textWidth = textRenderer.method_1727(displayText);

            // In this pass a word joins the line only while the line stays strictly narrower than
            // maxWidth.
            if (textWidth > maxWidth) {
                String[] words = displayText.split(" ");
                StringBuilder currentLine = new StringBuilder();

                for (String word : words) {
                    if (textRenderer.method_1727(word) > maxWidth) {
                        if (currentLine.length() > 0) {
                            context.method_51433(textRenderer, currentLine.toString(),
                                    blueprintX, blueprintY, color.method_532(), true);
                            blueprintY += textRenderer.field_2000 + lineSpacing;
                            currentLine.setLength(0);
                        }

                        // The over-long word is cut into chunks that stay narrower than maxWidth;
                        // the last chunk becomes the current line, so the words that follow can
                        // join it.
                        StringBuilder partialWord = new StringBuilder();
                        for (int i = 0; i < word.length(); i++) {
                            char c = word.charAt(i);
                            String testStr = partialWord.toString() + c;
                            if (textRenderer.method_1727(testStr) < maxWidth) {
                                partialWord.append(c);
                            } else {
                                if (partialWord.length() > 0) {
                                    context.method_51433(textRenderer, partialWord.toString(),
                                            blueprintX, blueprintY, color.method_532(), true);
                                    blueprintY += textRenderer.field_2000 + lineSpacing;
                                    partialWord.setLength(0);
                                }
                                partialWord.append(c);
                            }
                        }
                        if (partialWord.length() > 0) {
                            currentLine = new StringBuilder(partialWord);
                        }
                    } else {
                        String testLine = currentLine.length() > 0 ? currentLine + " " + word : word;
                        if (textRenderer.method_1727(testLine) < maxWidth) {
                            if (currentLine.length() > 0) {
                                currentLine.append(" ");
                            }
                            currentLine.append(word);
                        } else {
                            context.method_51433(textRenderer, currentLine.toString(),
                                    blueprintX, blueprintY, color.method_532(), true);
                            blueprintY += textRenderer.field_2000 + lineSpacing;
                            currentLine = new StringBuilder(word);
                        }
                    }
                }

                if (currentLine.length() > 0) {
                    context.method_51433(textRenderer, currentLine.toString(),
                            blueprintX, blueprintY, color.method_532(), true);
                    // The last line of an entry advances by the text height only; the gap between
                    // entries is added below.
                    blueprintY += textRenderer.field_2000;
                }
            } else {
                context.method_51433(textRenderer, displayText,
                        blueprintX, blueprintY, color.method_532(), true);
                blueprintY += textRenderer.field_2000;
            }

            if (blueprints.indexOf(blueprint) < blueprints.size() - 1) {
                blueprintY += blueprintSpacing;
            }
        }
    }

    /**
     * Ignores names already recorded. Otherwise it stores the name with its rarity, reports it to
     * progress under the detected floor, and rewrites the whole save file on each new find.
     */
    public void markBlueprintAsFound(String blueprintName, String rarity) {
        if (foundBlueprints.containsKey(blueprintName)) {
            return;
        }

        foundBlueprints.put(blueprintName, rarity);
        progress.markBlueprintFound(CCLiveBPView.currentFloor, blueprintName);
        saveFoundBlueprints();
    }



    /**
     * Substring version of the pattern check: the offset 8 skips the 8 characters of "erhältst",
     * and trim removes the space after it. The name is then looked up and recorded as in the
     * message listener.
     */
    public void checkForBlueprint(String message) {
        if (message.contains("\u00A7f[\u00A76Legend\u00A7f]") && message.contains("\u00A7f- \u00A73[Bauplan]")) {
            String blueprintName = message.substring(
                    message.indexOf("erh\u00e4ltst") + 8,
                    message.indexOf("\u00A7f- \u00A73[Bauplan]")
            ).trim();

            if (foundBlueprints.containsKey(blueprintName)) {
                return;
            }

            BlueprintConfig.FloorData floorData = config.getFloorData(CCLiveBPView.currentFloor);

            if (floorData != null && floorData.blueprints != null) {
                for (Map.Entry<String, BlueprintConfig.RarityData> entry : floorData.blueprints.entrySet()) {
                    if (entry.getValue().items.contains(blueprintName)) {
                        markBlueprintAsFound(blueprintName, entry.getKey());
                        break;
                    }
                }
            }
        }
    }

    /**
     * A missing file leaves the map empty. On a read or parse error the error is logged and the
     * map is left unchanged.
     */
    private void loadFoundBlueprints() {
        if (!saveFile.exists()) {
            return;
        }

        try (Reader reader = new FileReader(saveFile)) {
            Type type = new TypeToken<HashMap<String, String>>(){}.getType();
            Map<String, String> loaded = gson.fromJson(reader, type);

            // Gson returns null for an empty file, and that case is skipped.
            if (loaded != null) {
                foundBlueprints.clear();
                foundBlueprints.putAll(loaded);

                for (Map.Entry<String, String> entry : loaded.entrySet()) {
                    // The loaded names are reported to progress under whatever
                    // CCLiveBPView.currentFloor holds when loading runs.
                    progress.markBlueprintFound(CCLiveBPView.currentFloor, entry.getKey());
                }
            }
        } catch (IOException | JsonParseException e) {
            LOGGER.error("Fehler beim Laden der gefundenen Baupläne: {}", e.getMessage());
        }
    }

    /**
     * Overwrites the file with pretty-printed JSON of the full map; a write failure is only logged
     * and the in-memory map is kept.
     */
    private void saveFoundBlueprints() {
        try (Writer writer = new FileWriter(saveFile)) {
            gson.toJson(foundBlueprints, writer);
        } catch (IOException e) {
            LOGGER.error("Fehler beim Speichern der gefundenen Baupläne: {}", e.getMessage());
        }
    }

    public String getActiveFloor() {
        return manualFloor != null ? manualFloor : CCLiveBPView.currentFloor;
    }

    /**
     * Adds the prefix when it is missing: "3" becomes "floor_3", "floor_3" stays as it is, and
     * null clears the override.
     */
    public void setManualFloor(String floor) {
        // Floor-Format korrigieren
        if (floor != null && !floor.startsWith("floor_")) {
            floor = "floor_" + floor;
        }
        manualFloor = floor;
    }
}
