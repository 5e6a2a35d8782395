// Stand-in for Minecraft's TagKey: a named tag whose members are listed in it (no data packs here).
package net.minecraft.tags;

import java.util.HashSet;
import java.util.Set;

public class TagKey<T> {
    public final String name;
    public final Set<T> members = new HashSet<>();

    public TagKey(String name) { this.name = name; }
}
