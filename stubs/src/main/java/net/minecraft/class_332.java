// Stand-in for Minecraft's draw context (DrawContext), not the real game: no renderer, it prints
// what is drawn.
package net.minecraft;

import java.io.PrintStream;

public class class_332 {
    private final PrintStream out;

    public class_332(PrintStream out) {
        this.out = out;
    }

    /** A texture whose resource is not on the classpath is reported missing, as the game does. */
    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        String resource = "assets/" + texture.method_12836() + "/" + texture.method_12832();
        boolean missing = getClass().getClassLoader().getResource(resource) == null;
        out.printf("texture %s at %d,%d size %dx%d%s%n", texture, x, y, width, height, missing ? " MISSING" : "");
    }

    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        out.printf("text \"%s\" at %d,%d color #%06X%n", text, x, y, color & 0xFFFFFF);
        return x + textRenderer.method_1727(text);
    }
}
