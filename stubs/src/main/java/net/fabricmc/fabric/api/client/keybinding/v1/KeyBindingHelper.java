// Stand-in for Fabric API's KeyBindingHelper, not the real Fabric API.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    private KeyBindingHelper() {
    }

    /** The binding already listens to its key from its creation on; it is handed back as it is. */
    public static class_304 registerKeyBinding(class_304 keyBinding) {
        return keyBinding;
    }
}
