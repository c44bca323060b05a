// Stand-in for Minecraft's command registry access (CommandRegistryAccess), not the real game.
package net.minecraft;

public interface class_7157 {
}
