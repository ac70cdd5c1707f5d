// Stand-in for Minecraft's ServerLevelAccessor: what spawn checks read from the level.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;

public interface ServerLevelAccessor {
    RandomSource getRandom();

    Holder<Biome> getBiome(BlockPos pos);
}
