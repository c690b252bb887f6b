// Stand-in for the game: the client's options that the mod reads.
package net.minecraft.client;

public class Options {
    /** Text backgrounds follow the chat's opacity, the game's default. */
    public float m_92141_(float chatOpacity) {
        return chatOpacity;
    }
}
