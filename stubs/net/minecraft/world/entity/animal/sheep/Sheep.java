// Stand-in for Minecraft's Sheep: a sheep and its wool colour.
package net.minecraft.world.entity.animal.sheep;

import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class Sheep extends Animal {
    private DyeColor color = DyeColor.WHITE;

    public Sheep(EntityType<? extends Sheep> type, Level level) {
        super(type, level);
    }

    public DyeColor getColor() {
        return this.color;
    }

    public void setColor(DyeColor color) {
        this.color = color;
    }

    // Plain overrides: they give the mixins their targets in this class.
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

    /**
     * Minecraft's Sheep rolls a random wool colour here, mostly white, but this leaves the colour
     * as set.
     */
    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason reason, SpawnGroupData spawnGroupData) {
        return super.finalizeSpawn(level, difficulty, reason, spawnGroupData);
    }

    /**
     * Minecraft's lamb takes a colour mixed from its parents' dyes, but here the colour is not
     * touched.
     */
    @Override
    public Sheep getBreedOffspring(ServerLevel level, AgeableMob otherParent) {
        return (Sheep) super.getBreedOffspring(level, otherParent);
    }
}
