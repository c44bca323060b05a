// Stand-in for Minecraft's text formatting (Formatting), not the real game: the colours that the mod names.
package net.minecraft;

public enum class_124 {
    field_1068(0xFFFFFF), // WHITE
    field_1060(0x55FF55), // GREEN
    field_1078(0x5555FF), // BLUE
    field_1076(0xFF55FF), // LIGHT_PURPLE
    field_1065(0xFFAA00), // GOLD
    field_1080(0xAAAAAA); // GRAY

    private final Integer colorValue;

    class_124(Integer colorValue) {
        this.colorValue = colorValue;
    }

    public Integer method_532() {
        return colorValue;
    }
}
