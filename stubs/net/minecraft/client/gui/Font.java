// Stand-in for the game: measures text at six pixels a character and records what is drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;

import org.joml.Matrix4f;

public class Font {
    public final List<Drawn> drawn = new ArrayList<>();

    /**
     * Six pixels per character; the game sums each glyph's width from its font.
     */
    public int m_92895_(String text) {
        return text.length() * 6;
    }

    public int m_271703_(String text, float x, float y, int color, boolean shadow, Matrix4f matrix,
                         MultiBufferSource buffer, DisplayMode mode, int backgroundColor, int packedLight) {
        drawn.add(new Drawn(text, x, color, mode, backgroundColor));
        return (int) x + m_92895_(text);
    }

    public record Drawn(String text, float x, int color, DisplayMode mode, int backgroundColor) {
    }

    public enum DisplayMode {
        NORMAL, SEE_THROUGH
    }
}
