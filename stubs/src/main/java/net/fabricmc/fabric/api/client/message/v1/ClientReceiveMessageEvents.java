// Stand-in for Fabric API's ClientReceiveMessageEvents, not the real Fabric API.
package net.fabricmc.fabric.api.client.message.v1;

import java.time.Instant;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2561;

public final class ClientReceiveMessageEvents {
    public static final Event<Chat> CHAT = new Event<>(listeners -> (message, signedMessage, sender, params, receptionTimestamp) ->
        listeners.forEach(listener -> listener.onReceiveChatMessage(message, signedMessage, sender, params, receptionTimestamp)));

    /** The message is shown only when every listener allows it. */
    public static final Event<AllowGame> ALLOW_GAME = new Event<>(listeners -> (message, overlay) ->
        listeners.stream().allMatch(listener -> listener.allowReceiveGameMessage(message, overlay)));

    private ClientReceiveMessageEvents() {
    }

    /** The signed message, sender and parameters are never read by the mod, so they stay plain. */
    public interface Chat {
        void onReceiveChatMessage(class_2561 message, Object signedMessage, Object sender, Object params, Instant receptionTimestamp);
    }

    public interface AllowGame {
        boolean allowReceiveGameMessage(class_2561 message, boolean overlay);
    }
}
