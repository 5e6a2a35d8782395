/*
 * Builds each missile's guidance and describes it in the tooltip.
 */
package edn.stratodonut.tallyho.missile;

import java.util.List;

import net.minecraft.network.chat.Component;

public interface IGuidanceFactory<T extends GuidanceComponent> {
    T create();

    void appendHoverText(List<Component> components);
}
