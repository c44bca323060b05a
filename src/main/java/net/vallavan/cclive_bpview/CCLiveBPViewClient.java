/*
 * Client entry point that registers the key bindings and the HUD singleton, then runs a per-tick
 * hook. While field_1687 is non-null, the hook copies the dimension id into CCLiveBPView,
 * recomputes currentFloor from it and polls the HUD toggle key.
 */
package net.vallavan.cclive_bpview;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.vallavan.cclive_bpview.client.BlueprintHudRenderer;
import net.vallavan.cclive_bpview.client.KeyBindings;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class CCLiveBPViewClient implements ClientModInitializer {
    private static final Logger LOGGER = LoggerFactory.getLogger("cclive_bpview-client");

    @Override
    public void onInitializeClient() {
        LOGGER.info("Initialisiere CCLiveBPView Client...");

        // Keybinds registrieren
        KeyBindings.register();
        LOGGER.debug("Keybinds registriert");

        // HUD Renderer registrieren
        BlueprintHudRenderer hudRenderer = BlueprintHudRenderer.getInstance();
        hudRenderer.register();
        LOGGER.debug("HUD Renderer registriert");

        // Pro Tick Dimension und HUD Toggle überwachen
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Dimension überwachen
            if (client.field_1687 != null) {
                String dimensionId = client.field_1687.method_27983().method_29177().toString();
                CCLiveBPView.currentDimension = dimensionId;
                // Recomputed every tick, so any floor value written elsewhere is replaced by the
                // prefix-based result on the next tick.
                CCLiveBPView.currentFloor = CCLiveBPView.getCurrentFloor();

                // HUD-Toggle überwachen - An/Ausschalten des gesamten HUDs
                if (KeyBindings.toggleBlueprintHud.method_1436()) {
                    BlueprintHudRenderer.toggleVisibility();
                }
            }
        });
    }
}
