// Stand-in for Minecraft's SectionPos: the 16-block section that holds a position.
package net.minecraft.core;

public class SectionPos {
}
