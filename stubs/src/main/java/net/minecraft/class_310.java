// Stand-in for Minecraft's client (MinecraftClient), not the real game.
package net.minecraft;

public class class_310 {
    private static class_310 instance;

    public final class_327 field_1772 = new class_327();
    /** The world the player is in; null outside one. */
    public class_638 field_1687;
    private final class_320 session;
    /** The game's default 854x480 window at GUI scale 2. */
    private final class_1041 window = new class_1041(427, 240);

    public class_310(String username) {
        session = new class_320(username);
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_320 method_1548() {
        return session;
    }

    public class_1041 method_22683() {
        return window;
    }
}
