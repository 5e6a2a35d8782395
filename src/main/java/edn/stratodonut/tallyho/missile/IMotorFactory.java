/*
 * Builds each missile's motor and describes it in the tooltip.
 */
package edn.stratodonut.tallyho.missile;

import java.util.List;

import net.minecraft.network.chat.Component;

public interface IMotorFactory<T extends MotorComponent> {
    T create();

    void appendHoverText(List<Component> components);
}
