// Stand-in for Minecraft's Mob: spawn finalisation and conversion into another mob.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Mob extends LivingEntity {
    protected final GoalSelector goalSelector = new GoalSelector();
    protected final GoalSelector targetSelector = new GoalSelector();

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    // Nothing is rolled on spawn here; the group data is passed through.
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason reason, SpawnGroupData spawnGroupData) {
        return spawnGroupData;
    }

    // Makes the new mob at this spot, lets the callback set it up, then adds it to the level.
    // The old mob is left for the caller to discard.
    public <T extends Mob> T convertTo(EntityType<T> type, ConversionParams params, ConversionParams.AfterConversion<T> afterConversion) {
        if (this.isRemoved()) return null;
        T mob = type.create(this.level(), EntitySpawnReason.CONVERSION);
        if (mob == null) return null;
        mob.setPos(this.getX(), this.getY(), this.getZ());
        // Only the baby flag is carried over here; Minecraft also copies the name and more.
        if (this instanceof AgeableMob from && mob instanceof AgeableMob to) to.setBaby(from.isBaby());
        afterConversion.finalizeConversion(mob);
        if (this.level() instanceof ServerLevel serverLevel) serverLevel.addFreshEntity(mob);
        return mob;
    }
}
