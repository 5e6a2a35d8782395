// Stand-in for Point Blank's ammo item (only named by the mod's duck interface).
package com.vicmatskiv.pointblank.item;

import net.minecraft.world.item.Item;

public class AmmoItem extends Item {
    public AmmoItem(Item.Properties properties) {
        super(properties);
    }
}
