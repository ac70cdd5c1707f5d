/*
 * Adds variantlib$superThunderHit to AbstractCow, which calls the inherited thunderHit through
 * super. Because the call is made with super from AbstractCow, it skips the thunderHit override in
 * MushroomCow. That override is cancelled by Mixin_MushroomCow when the mooshroom registry is
 * enabled, and this method keeps the base handling reachable.
 */
package house.greenhouse.variantlib.impl.mixin;

import house.greenhouse.variantlib.impl.duck.Duck_LightningStrikeableLivingEntity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.AbstractCow;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Exposes the {@link LivingEntity} lightning handling to cows, bypassing their own override.
 */
@Mixin(AbstractCow.class)
public abstract class Mixin_LivingEntity extends LivingEntity implements Duck_LightningStrikeableLivingEntity {

    /**
     * Needed only so the class compiles as a LivingEntity subclass; Mixin does not merge this
     * constructor into the target.
     */
    protected Mixin_LivingEntity(EntityType<? extends Animal> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    @Unique
    public void variantlib$superThunderHit(ServerLevel level, LightningBolt lightning) {
        super.thunderHit(level, lightning);
    }
}
