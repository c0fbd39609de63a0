// Stand-in for Minecraft's chat formatting codes: only the one the mod uses.
package net.minecraft;

public enum ChatFormatting {
    GRAY
}
