/*
 * Creates three key bindings through Fabric's KeyBindingHelper and keeps them in public static
 * fields for other code to read. Their defaults are B, the right arrow and the left arrow, and all
 * three share one category translation key. register must run before the fields are read, because
 * they stay null until then.
 */
package net.vallavan.cclive_bpview.client;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KeyBindings {
    private static final Logger LOGGER = LoggerFactory.getLogger("cclive_bpview-keybinds");
    
    /**
     * Each field holds the instance that registerKeyBinding returns, built from a translation key,
     * class_3675.class_307.field_1668, a default GLFW key code and the shared category.
     */
    public static class_304 toggleBlueprintHud;
    public static class_304 nextRarity;
    public static class_304 previousRarity;

    public static void register() {
        LOGGER.info("Registriere Keybinds...");
        
        toggleBlueprintHud = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.cclive_bpview.toggle_hud",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_B,
            "category.cclive_bpview.general"
        ));
        LOGGER.debug("Toggle HUD Keybind registriert: B");

        nextRarity = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.cclive_bpview.next_rarity",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_RIGHT,
            "category.cclive_bpview.general"
        ));
        LOGGER.debug("Next Rarity Keybind registriert: RIGHT");

        previousRarity = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.cclive_bpview.previous_rarity",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_LEFT,
            "category.cclive_bpview.general"
        ));
        LOGGER.debug("Previous Rarity Keybind registriert: LEFT");
        
        LOGGER.info("Alle Keybinds registriert");
    }
}
