// Stand-in for Minecraft's AgeableMob: the baby flag and making offspring.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class AgeableMob extends PathfinderMob {
    private boolean baby;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }

    public boolean isBaby() {
        return this.baby;
    }

    public void setBaby(boolean baby) {
        this.baby = baby;
    }

    /**
     * Ignored in this stub; in Minecraft a negative age makes the mob a baby.
     */
    public void setAge(int age) {
    }

    // Declared here so a mixin can hook this class's own finalizeSpawn.
    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason reason, SpawnGroupData spawnGroupData) {
        return super.finalizeSpawn(level, difficulty, reason, spawnGroupData);
    }

    // A baby of this mob's own type; the caller places it and adds it to the level.
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob otherParent) {
        AgeableMob child = (AgeableMob) this.getType().create(level, EntitySpawnReason.BREEDING);
        if (child != null) child.setBaby(true);
        return child;
    }

    public static class AgeableMobGroupData implements SpawnGroupData {
        public AgeableMobGroupData(boolean shouldSpawnBaby) {
        }
    }
}
