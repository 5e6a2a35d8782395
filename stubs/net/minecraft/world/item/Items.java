// Stand-in for Minecraft's Items: the vanilla items the mod names.
package net.minecraft.world.item;

public class Items {
    public static final Item f_42589_ = new Item(new Item.Properties().stacksTo(1));
    public static final Item f_42740_ = new Item(new Item.Properties().stacksTo(1));
}
