// Stand-in for the game: a chunk's position, packed into a long with x in the low 32 bits.
package net.minecraft.world.level;

public record ChunkPos(int x, int z) {
    public long m_45588_() {
        return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32;
    }
}
