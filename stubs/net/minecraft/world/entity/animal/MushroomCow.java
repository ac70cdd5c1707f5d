// Stand-in for Minecraft's MushroomCow: a mooshroom holding its red or brown variant.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class MushroomCow extends AbstractCow {
    private Variant variant = Variant.RED;

    public MushroomCow(EntityType<? extends MushroomCow> type, Level level) {
        super(type, level);
    }

    public Variant getVariant() {
        return this.variant;
    }

    public void setVariant(Variant variant) {
        this.variant = variant;
    }

    public enum Variant {
        RED(Blocks.RED_MUSHROOM.defaultBlockState()),
        BROWN(Blocks.BROWN_MUSHROOM.defaultBlockState());

        // The mushroom the mooshroom carries.
        private final BlockState blockState;

        Variant(BlockState blockState) {
            this.blockState = blockState;
        }

        public BlockState getBlockState() {
            return this.blockState;
        }
    }
}
