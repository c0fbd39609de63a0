// Stand-in for Minecraft's chat component: literal text with a formatting, under the names a production
// game has, read back with getString() and getStyle().
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class Component {
    private final String text;
    private ChatFormatting style;

    private Component(String text) {
        this.text = text;
    }

    /** A literal text component. */
    public static Component m_237113_(String text) {
        return new Component(text);
    }

    /** Applies a formatting and returns this component. */
    public Component m_130940_(ChatFormatting style) {
        this.style = style;
        return this;
    }

    public String getString() {
        return text;
    }

    public ChatFormatting getStyle() {
        return style;
    }
}
