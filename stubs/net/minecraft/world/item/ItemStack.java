// Stand-in for Minecraft's ItemStack: an item, a count and an optional tag.
package net.minecraft.world.item;

import java.text.DecimalFormat;

import net.minecraft.nbt.CompoundTag;

public class ItemStack {
    public static final DecimalFormat f_41584_ = new DecimalFormat("#.##");
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item m_41720_() { return item; }
    /**
     * This gives null for the empty stack in this stub. Minecraft's getItem gives the air item for
     * any empty stack.
     */
    public Item getItem() { return item; }
    public boolean m_150930_(Item i) { return item == i; }
    public boolean isEmpty() { return item == null || count <= 0; }
    public void shrink(int n) { count -= n; }
    public CompoundTag m_41783_() { return tag; }

    /** Item by its registry name (an unregistered item reads back empty), count and tag. */
    public CompoundTag save(CompoundTag out) {
        var id = item == null ? null : net.minecraftforge.registries.ForgeRegistries.ITEMS.getKey(item);
        out.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        out.m_128405_("Count", count);
        if (tag != null) out.m_128365_("tag", tag.copy());
        return out;
    }

    public static ItemStack of(CompoundTag in) {
        Item item = net.minecraftforge.registries.ForgeRegistries.ITEMS.getValue(new net.minecraft.resources.ResourceLocation(in.m_128461_("id")));
        if (item == null) return EMPTY;
        ItemStack stack = new ItemStack(item, in.m_128451_("Count"));
        if (in.m_128441_("tag")) stack.tag = in.m_128469_("tag").copy();
        return stack;
    }

    public CompoundTag getOrCreateTag() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }
}
