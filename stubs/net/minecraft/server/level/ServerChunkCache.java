// Stand-in for the game: a server level's loaded chunks, by packed position.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

public class ServerChunkCache {
    public final Map<Long, LevelChunk> chunks = new HashMap<>();

    @Nullable
    public LevelChunk m_7131_(int x, int z) {
        return chunks.get(new ChunkPos(x, z).m_45588_());
    }
}
