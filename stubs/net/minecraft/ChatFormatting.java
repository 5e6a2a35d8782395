// Stand-in for Minecraft's ChatFormatting: text colours.
package net.minecraft;

public enum ChatFormatting { BLACK, DARK_RED, RED, GOLD, YELLOW, GREEN, AQUA, BLUE, GRAY, WHITE }
