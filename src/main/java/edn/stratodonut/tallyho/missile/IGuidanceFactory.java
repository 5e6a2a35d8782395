/*
 * Builds a fresh guidance component for each missile of a registry entry and describes it in the
 * missile's tooltip.
 */
package edn.stratodonut.tallyho.missile;

import java.util.List;

import net.minecraft.network.chat.Component;

public interface IGuidanceFactory<T extends GuidanceComponent> {
    T create();

    void appendHoverText(List<Component> components);
}
