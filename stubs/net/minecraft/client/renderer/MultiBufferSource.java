// Stand-in for the game: where drawn text would be buffered.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
