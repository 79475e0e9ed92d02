// Stand-in for the game's class, for building and running the mod here.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    public static final BlockState AIR = new BlockState(false);
    public static final BlockState SOLID = new BlockState(true);

    private final boolean solid;

    private BlockState(boolean solid) {
        this.solid = solid;
    }

    public VoxelShape m_60812_(Level level, BlockPos pos) {
        return new VoxelShape(!solid);
    }
}
