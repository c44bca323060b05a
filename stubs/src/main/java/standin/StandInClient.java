// Stand-in for the game client and Fabric Loader's start, not the real game: it does the game's
// part for the mod and no more, driven by lines of text.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_638;
import net.minecraft.class_7157;

/**
 * Creates the client, calls the "main" then the "client" entrypoints that fabric.mod.json names,
 * registers the client commands, and then takes one input line at a time:
 * dim &lt;id&gt;, tick, key &lt;GLFW code&gt;, /&lt;command&gt;, chat &lt;text&gt;, game &lt;text&gt; and render.
 */
public class StandInClient {
    private final PrintStream out;
    private final class_310 client;
    private final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();

    public static void main(String[] args) throws IOException, ReflectiveOperationException {
        StandInClient game = new StandInClient(args.length > 0 ? args[0] : "Player", System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            game.run(line);
        }
    }

    public StandInClient(String playerName, PrintStream out) throws IOException, ReflectiveOperationException {
        this.out = out;
        client = new class_310(playerName);
        JsonObject entrypoints;
        try (Reader reader = new InputStreamReader(getClass().getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) create(name)).onInitialize();
        }
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(name)).onInitializeClient();
        }
        // Fabric fires this callback when the client joins a world and gets the server's command
        // tree, but here it fires once at startup with an empty registry access.
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157() { });
    }

    private static Object create(JsonElement className) throws ReflectiveOperationException {
        return Class.forName(className.getAsString()).getDeclaredConstructor().newInstance();
    }

    public void run(String line) {
        String argument = line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "";
        class_2561 text = class_2561.method_43470(argument);
        switch (line.split(" ")[0]) {
            case "dim" -> {
                client.field_1687 = new class_638(new class_2960(argument));
                tick();
            }
            case "tick" -> tick();
            case "key" -> {
                class_304.press(Integer.parseInt(argument));
                tick();
            }
            case "chat" -> {
                ClientReceiveMessageEvents.CHAT.invoker().onReceiveChatMessage(text, null, null, null, Instant.now());
                out.println("[chat] " + shown(argument));
            }
            case "game" -> {
                // The overlay flag is always false here, whereas the game passes true for
                // action-bar messages.
                if (ClientReceiveMessageEvents.ALLOW_GAME.invoker().allowReceiveGameMessage(text, false)) {
                    out.println("[game] " + shown(argument));
                }
            }
            // The tick delta is fixed at 1.0F, where the game passes the fraction of a tick
            // elapsed since the last one.
            case "render" -> HudRenderCallback.EVENT.invoker().onHudRender(new class_332(out), 1.0F);
            default -> command(line);
        }
    }

    private void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    private void command(String line) {
        if (!line.startsWith("/")) {
            out.println("[error] unknown input: " + line);
            return;
        }
        try {
            dispatcher.execute(line.substring(1), message -> out.println("[feedback] " + message.getString()));
        } catch (CommandSyntaxException e) {
            out.println("[error] " + e.getMessage());
        }
    }

    /** Chat shows the text without its formatting codes. */
    private static String shown(String message) {
        return message.replaceAll("\u00A7.", "");
    }
}
