// Stand-in for Minecraft's MutableComponent: text with a style.
package net.minecraft.network.chat;

public class MutableComponent implements Component {
    private final String text;
    private Style style = Style.f_131099_;

    MutableComponent(String text) { this.text = text; }

    public MutableComponent m_6270_(Style s) {
        this.style = s;
        return this;
    }

    public String getString() { return text; }
    /**
     * Bare text only; Minecraft's toString also shows the style.
     */
    @Override public String toString() { return text; }
}
