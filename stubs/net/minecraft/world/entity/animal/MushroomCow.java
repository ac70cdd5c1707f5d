// Stand-in for Minecraft's MushroomCow: a mooshroom holding its red or brown variant.
package net.minecraft.world.entity.animal;

import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.player.Player;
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

    // Feeding and milking are not run here.
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    // Plain overrides: they give the mixins their targets in this class.
    @Override
    public void thunderHit(ServerLevel level, LightningBolt lightning) {
        // Lightning leaves the colour as it is in this stub; Minecraft swaps red and brown when
        // struck by a bolt it has not seen before.
        super.thunderHit(level, lightning);
    }

    @Override
    public <T> T get(DataComponentType<? extends T> type) {
        return super.get(type);
    }

    @Override
    protected void applyImplicitComponents(DataComponentGetter getter) {
        super.applyImplicitComponents(getter);
    }

    @Override
    protected <T> boolean applyImplicitComponent(DataComponentType<T> type, T value) {
        return super.applyImplicitComponent(type, value);
    }

    @Override
    public MushroomCow getBreedOffspring(ServerLevel level, AgeableMob otherParent) {
        // The child stays red here; Minecraft picks its colour from the parents.
        return (MushroomCow) super.getBreedOffspring(level, otherParent);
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
