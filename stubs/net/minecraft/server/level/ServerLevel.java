// Stand-in for the game: a level on the server, with its loaded chunks.
package net.minecraft.server.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final ServerChunkCache chunkSource = new ServerChunkCache();

    public ServerLevel(ResourceKey<Level> dimension) {
        super(false, dimension);
    }

    public ServerChunkCache m_7726_() {
        return chunkSource;
    }
}
