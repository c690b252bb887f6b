// Stand-in for the game: a block's stored data, counting how often it is marked changed.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public class BlockEntity {
    private final BlockPos pos;
    public int changes;

    public BlockEntity(BlockPos pos) {
        this.pos = pos;
    }

    public BlockPos m_58899_() {
        return pos;
    }

    public void m_6596_() {
        changes++;
    }
}
