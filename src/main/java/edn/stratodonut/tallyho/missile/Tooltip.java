/*
 * Coloured lines of a missile's tooltip.
 */
package edn.stratodonut.tallyho.missile;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

public class Tooltip {
    /**
     * The text is built with String.format, so args fill the %s slots, and a literal percent sign
     * must be written as %%.
     */
    public static Component line(ChatFormatting color, String format, Object... args) {
        return colored(Component.m_237113_(String.format(format, args)), color);
    }

    /**
     * The text's style is replaced by one that holds only the given colour.
     */
    public static Component colored(MutableComponent text, ChatFormatting color) {
        return text.m_6270_(Style.f_131099_.m_131140_(color));
    }
}
