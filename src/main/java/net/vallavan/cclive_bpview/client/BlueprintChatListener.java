/*
 * Watches incoming chat for a blueprint-gain message and records the blueprint name in a shared
 * BlueprintProgress under the currently detected floor. The constructor registers the listener at
 * once, so each new instance adds another listener.
 */
package net.vallavan.cclive_bpview.client;

import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.vallavan.cclive_bpview.CCLiveBPView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BlueprintChatListener {
    private static final Logger LOGGER = LoggerFactory.getLogger("cclive_bpview-chat");
    private final BlueprintProgress progress;

    public BlueprintChatListener(BlueprintProgress progress) {
        this.progress = progress;
        registerEvents();
    }

    private void registerEvents() {
        ClientReceiveMessageEvents.CHAT.register((message, signedMessage, sender, params, receptionTimestamp) -> {
            String messageText = message.getString();

            if (messageText.contains("\u00A7a+ 1x ") && messageText.contains("\u00A7f- \u00A73[Bauplan]")) {
                // The offset 7 is the length of the first marker, so the name begins right after
                // it and ends where the "[Bauplan]" marker starts; trim strips the spaces around
                // it.
                String blueprintName = messageText.substring(
                        messageText.indexOf("\u00A7a+ 1x ") + 7,
                        messageText.indexOf("\u00A7f- \u00A73[Bauplan]")
                ).trim();

                // Überprüfung des currentFloor
                if (CCLiveBPView.currentFloor != null) {
                    LOGGER.info("Bauplan gefunden: {} auf Floor {}",
                            blueprintName,
                            CCLiveBPView.currentFloor);
                    progress.markBlueprintFound(CCLiveBPView.currentFloor, blueprintName);
                } else {
                    LOGGER.warn("Bauplan gefunden, aber kein aktiver Floor erkannt: {}", blueprintName);
                }
            }
        });
    }
}
