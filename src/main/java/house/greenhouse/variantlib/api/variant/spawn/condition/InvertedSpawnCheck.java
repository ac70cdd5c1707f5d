/*
 * A spawn condition that negates one wrapped condition, encoded as an object with a single "term"
 * field under the variantlib:inverted id.
 */
package house.greenhouse.variantlib.api.variant.spawn.condition;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import house.greenhouse.variantlib.impl.VariantLib;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.variant.SpawnCondition;
import net.minecraft.world.entity.variant.SpawnContext;

import org.jetbrains.annotations.NotNull;

/**
 * Inverter for SpawnChecks.
 */
public record InvertedSpawnCheck(SpawnCondition term) implements SpawnCondition {
    public static final ResourceLocation ID = VariantLib.asResource("inverted");

    /**
     * The term is read with fieldOf rather than optionalFieldOf, so decoding fails when "term" is
     * missing.
     */
    public static final MapCodec<InvertedSpawnCheck> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            SpawnCondition.CODEC.fieldOf("term").forGetter(InvertedSpawnCheck::term)
    ).apply(instance, InvertedSpawnCheck::new));

    @Override
    public boolean test(SpawnContext spawnContext) {
        // Passes exactly when the wrapped term fails: if the term would pass, this gives false,
        // and if it would fail, this gives true.
        return !this.term.test(spawnContext);
    }

    @Override
    public @NotNull MapCodec<? extends SpawnCondition> codec() {
        return CODEC;
    }
}
