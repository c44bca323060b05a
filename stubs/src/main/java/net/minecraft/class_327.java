// Stand-in for Minecraft's text renderer (TextRenderer), not the real game: no font, only widths.
package net.minecraft;

public class class_327 {
    public final int field_2000 = 9;

    /** Six pixels a character, four for a space and two for the narrow ones. */
    public int method_1727(String text) {
        return text.chars().map(c -> c == ' ' ? 4 : "il.,:;!|'".indexOf(c) >= 0 ? 2 : 6).sum();
    }
}
