// Stand-in for Clockwork's ClockworkItems: the two gravitron items, plain Items made once (not registered).
package org.valkyrienskies.clockwork;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;

public class ClockworkItems {
    public static final Supplier<Item> GRAVITRON = item();
    public static final Supplier<Item> CREATIVE_GRAVITRON = item();

    private static Supplier<Item> item() {
        Item item = new Item(new Item.Properties().stacksTo(1));
        return () -> item;
    }
}
