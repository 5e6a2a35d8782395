// Stand-in for Forge's LogicalSide: which logical side (client or server) an event belongs to.
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT, SERVER;
}
