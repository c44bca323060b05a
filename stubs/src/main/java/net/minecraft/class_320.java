// Stand-in for Minecraft's session (Session), not the real game: no sign-in, only the player name.
package net.minecraft;

public class class_320 {
    private final String username;

    public class_320(String username) {
        this.username = username;
    }

    public String method_1676() {
        return username;
    }
}
