// Stand-in for the game: chat text, with a colour and appended parts.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

public class Component {
    public final String text;
    /**
     * Only a colour is kept here, where the game's components carry a full style that also holds
     * bold, italic, click and hover data.
     */
    public ChatFormatting color;
    public final List<Component> siblings = new ArrayList<>();

    Component(String text) {
        this.text = text;
    }

    public static MutableComponent m_237119_() {
        return new MutableComponent("");
    }

    public static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }

    public String getString() {
        StringBuilder builder = new StringBuilder(text);
        siblings.forEach(sibling -> builder.append(sibling.getString()));
        return builder.toString();
    }

    public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(text);
        copy.color = color;
        copy.siblings.addAll(siblings);
        return copy;
    }
}
