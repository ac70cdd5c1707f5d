// Stand-in for Minecraft's Block: a registry entry with a single state.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    // Blocks here have no properties, so one state is all there is.
    private final BlockState defaultState = new BlockState(this);

    public BlockState defaultBlockState() {
        return this.defaultState;
    }
}
