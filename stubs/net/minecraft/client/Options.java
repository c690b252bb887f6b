// Stand-in for the game: the client's options that the mod reads.
package net.minecraft.client;

public class Options {
    public boolean backgroundForChatOnly = true;
    public float textBackgroundOpacity = 0.5F;

    public float m_92141_(float chatOpacity) {
        return backgroundForChatOnly ? chatOpacity : textBackgroundOpacity;
    }
}
