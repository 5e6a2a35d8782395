// Stand-in for Minecraft's Potions: the empty potion.
package net.minecraft.world.item.alchemy;

import java.util.List;

public class Potions {
    public static final Potion EMPTY = new Potion("empty", List.of());
}
