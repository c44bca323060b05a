/*
 * Registers the client command /bpview with Brigadier, with an "on" branch that takes an optional
 * floor word and an "off" branch. Every branch passes a visibility flag and a floor, or null, to
 * BlueprintHudRenderer.setVisibility. It then sends a German feedback line to the player and
 * returns 1 as the command result.
 */
package net.vallavan.cclive_bpview.client.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.vallavan.cclive_bpview.client.BlueprintHudRenderer;
import net.minecraft.class_2561;

public class BPViewCommand {
    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        dispatcher.register(ClientCommandManager.literal("bpview")
            .then(ClientCommandManager.literal("on")
                .then(ClientCommandManager.argument("floor", StringArgumentType.word())
                    .executes(context -> {
                        // word() accepts a single token without spaces, so "/bpview on 3" yields
                        // "3". The floor is passed on as text and is not checked here against any
                        // configured floors.
                        String floor = StringArgumentType.getString(context, "floor");
                        BlueprintHudRenderer.setVisibility(true, floor);
                        context.getSource().sendFeedback(class_2561.method_43470("Blueprint View aktiviert für Floor " + floor));
                        return 1;
                    })
                )
                .executes(context -> {
                    // Plain "/bpview on" runs this executes on the "on" literal, not the one under
                    // the argument, so the floor is null.
                    BlueprintHudRenderer.setVisibility(true, null);
                    context.getSource().sendFeedback(class_2561.method_43470("Blueprint View aktiviert"));
                    return 1;
                })
            )
            .then(ClientCommandManager.literal("off")
                .executes(context -> {
                    // "off" takes no argument and always sends false with a null floor.
                    BlueprintHudRenderer.setVisibility(false, null);
                    context.getSource().sendFeedback(class_2561.method_43470("Blueprint View deaktiviert"));
                    return 1;
                })
            )
        );
    }
}
