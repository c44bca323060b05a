// Stand-in for Minecraft's key binding (KeyBinding), not the real game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Counts the presses of its key until they are taken one by one. */
public class class_304 {
    private static final Map<Integer, class_304> BY_KEY_CODE = new HashMap<>();
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        BY_KEY_CODE.put(code, this);
    }

    /** What the game does when the window reports a key press: the binding of that key counts it. */
    public static void press(int keyCode) {
        class_304 binding = BY_KEY_CODE.get(keyCode);
        if (binding != null) {
            binding.timesPressed++;
        }
    }

    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }
}
