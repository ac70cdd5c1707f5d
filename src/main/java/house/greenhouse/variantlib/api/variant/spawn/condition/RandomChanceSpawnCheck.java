/*
 * A spawn condition that passes with a fixed probability. It draws a new number from the level's
 * random source on each test, so repeated tests of the same context can give different results.
 */
package house.greenhouse.variantlib.api.variant.spawn.condition;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import house.greenhouse.variantlib.impl.VariantLib;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.variant.SpawnCondition;
import net.minecraft.world.entity.variant.SpawnContext;

import org.jetbrains.annotations.NotNull;

/**
 * A SpawnCheck that uses a percentage chance based on a random number generator.
 */
public record RandomChanceSpawnCheck(float chance) implements SpawnCondition {
    public static final ResourceLocation ID = VariantLib.asResource("random_chance");

    /**
     * The chance is read as a plain float with no range check. Values outside 0 to 1 behave as
     * described in test.
     */
    public static final MapCodec<RandomChanceSpawnCheck> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.FLOAT.fieldOf("chance").forGetter(RandomChanceSpawnCheck::chance)
    ).apply(instance, RandomChanceSpawnCheck::new));

    @Override
    public boolean test(SpawnContext spawnContext) {
        // nextFloat returns a value in [0, 1). A chance of 0.25 passes about one test in four, a
        // chance of 0 or less never passes, and a chance above 1 always passes.
        return spawnContext.level().getRandom().nextFloat() < this.chance;
    }

    @Override
    public @NotNull MapCodec<RandomChanceSpawnCheck> codec() {
        return CODEC;
    }
}
