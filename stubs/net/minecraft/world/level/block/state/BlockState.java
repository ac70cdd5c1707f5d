// Stand-in for Minecraft's BlockState: a block's (only) state, written as {"Name": "<block id>"}.
package net.minecraft.world.level.block.state;

import com.mojang.serialization.Codec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;

public class BlockState {
    /**
     * Reads and writes only "Name"; Minecraft's codec also carries "Properties".
     */
    public static final Codec<BlockState> CODEC = BuiltInRegistries.BLOCK.byNameCodec()
            .fieldOf("Name").codec().xmap(Block::defaultBlockState, BlockState::getBlock);

    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return this.block;
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(this.block) + "}";
    }
}
