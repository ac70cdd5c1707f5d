// Stand-in for Minecraft's Rabbit: a rabbit holding its built-in variant.
package net.minecraft.world.entity.animal;

import java.util.Locale;

import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class Rabbit extends Animal {
    // The id of the evil rabbit's attack bonus, which a mixin names.
    private static final ResourceLocation EVIL_ATTACK_POWER_MODIFIER = ResourceLocation.withDefaultNamespace("evil");
    /**
     * This is a plain field, where Minecraft keeps the variant in synced entity data with a
     * numeric id.
     */
    private Variant variant = Variant.BROWN;

    public Rabbit(EntityType<? extends Rabbit> type, Level level) {
        super(type, level);
    }

    public Variant getVariant() {
        return this.variant;
    }

    public void setVariant(Variant variant) {
        this.variant = variant;
    }

    // Entities are not saved or loaded here.
    protected void readAdditionalSaveData(CompoundTag tag) {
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
     * Minecraft's Rabbit picks a variant from the biome here, but this one leaves the variant as
     * it was.
     */
    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason reason, SpawnGroupData spawnGroupData) {
        return super.finalizeSpawn(level, difficulty, reason, spawnGroupData);
    }

    /**
     * Minecraft's gives the young a parent's variant or a biome one, but this only casts what
     * Animal returns.
     */
    @Override
    public Rabbit getBreedOffspring(ServerLevel level, AgeableMob otherParent) {
        return (Rabbit) super.getBreedOffspring(level, otherParent);
    }

    public enum Variant implements StringRepresentable {
        BROWN, WHITE, BLACK, WHITE_SPLOTCHED, GOLD, SALT, EVIL;

        @Override
        public String getSerializedName() {
            return this.name().toLowerCase(Locale.ROOT);
        }
    }
}
