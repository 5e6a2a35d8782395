// Stand-in for Clockwork's ClockworkItems: the two gravitron items, plain Items created once
// (not put in this world's registries).
package org.valkyrienskies.clockwork;

import com.tterrag.registrate.util.nullness.NonNullSupplier;
import net.minecraft.world.item.Item;

public class ClockworkItems {
    public static final NonNullSupplier<Item> GRAVITRON = item();
    public static final NonNullSupplier<Item> CREATIVE_GRAVITRON = item();

    private static NonNullSupplier<Item> item() {
        Item item = new Item(new Item.Properties().stacksTo(1));
        return () -> item;
    }
}
