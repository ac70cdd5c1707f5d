/*
 * Describes a partial change to an existing mooshroom variant, read from data through CODEC or put
 * together with the Builder. modify builds a new variant that always keeps the previous model and
 * texture. It replaces the block only when one is set and the flower setting only when it is not
 * DEFAULT. Selectors and custom fields are combined with the previous variant's values through the
 * merge helpers. A null block or a DEFAULT flower setting means "keep what the variant already
 * has".
 */
package house.greenhouse.variantlib.api.variant.entity.mooshroom;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import house.greenhouse.variantlib.api.data.field.CustomFieldType;
import house.greenhouse.variantlib.api.data.field.CustomFieldsCodec;
import house.greenhouse.variantlib.api.variant.VariantExtension;
import house.greenhouse.variantlib.api.variant.conversion.ConversionPrioritySelector;
import house.greenhouse.variantlib.api.variant.priority.BreedPriorityProvider;
import house.greenhouse.variantlib.impl.util.VariantLibCodecs;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.util.TriState;
import net.minecraft.world.entity.variant.PriorityProvider;
import net.minecraft.world.entity.variant.SpawnCondition;
import net.minecraft.world.entity.variant.SpawnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public record MooshroomVariantExtension(@Nullable BlockState block, TriState eatsFlowers, List<PriorityProvider.Selector<SpawnContext, SpawnCondition>> spawnConditions, List<BreedPriorityProvider.Selector> breedConditions, List<ConversionPrioritySelector> conversions, Map<CustomFieldType<?>, Object> customFields) implements VariantExtension<MooshroomVariant> {
    /**
     * A missing block field decodes to null through orElse(null), and getBlock wraps it back into
     * an Optional for encoding; the selector lists default to empty lists when their keys are
     * absent.
     */
    public static final Codec<MooshroomVariantExtension> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            VariantLibCodecs.BLOCK_OR_BLOCK_STATE.optionalFieldOf("block").forGetter(MooshroomVariantExtension::getBlock),
            VariantLibCodecs.triStateCodec("eats_flowers").forGetter(MooshroomVariantExtension::eatsFlowers),
            PriorityProvider.Selector.codec(SpawnCondition.CODEC).listOf().optionalFieldOf("spawn_conditions", Collections.emptyList()).forGetter(MooshroomVariantExtension::spawnConditions),
            BreedPriorityProvider.Selector.CODEC.listOf().optionalFieldOf("breed_conditions", Collections.emptyList()).forGetter(MooshroomVariantExtension::breedConditions),
            ConversionPrioritySelector.CODEC.listOf().optionalFieldOf("conversions", Collections.emptyList()).forGetter(MooshroomVariantExtension::conversions),
            CustomFieldsCodec.codec(MooshroomVariant.class).forGetter(MooshroomVariantExtension::customFields)
    ).apply(instance, (block, eatsFlowers, spawnConditions, breedConditions, conversions, customFields) -> new MooshroomVariantExtension(block.orElse(null), eatsFlowers, spawnConditions, breedConditions, conversions, customFields)));

    /**
     * optionalFieldOf needs an Optional getter, so this converts the nullable component for CODEC.
     */
    public Optional<BlockState> getBlock() {
        return Optional.ofNullable(this.block);
    }

    /**
     * Example: previous block brown mushroom, previous flowers TRUE; an extension with a null
     * block and eatsFlowers FALSE gives a brown mushroom block with flowers FALSE. With DEFAULT
     * instead, flowers stays TRUE.
     */
    @Override
    public MooshroomVariant modify(@NotNull MooshroomVariant previous) {
        return new MooshroomVariant(
                previous.modelAndTexture(),
                block != null ? block : previous.block(),
                eatsFlowers != TriState.DEFAULT ? eatsFlowers : previous.eatsFlowers(),
                mergeSpawnSelectors(previous.spawnConditions(), this.spawnConditions),
                mergeBreedConditions(previous.breedConditions(), this.breedConditions),
                mergeConversions(previous.conversions(), this.conversions),
                mergeCustomFields(previous.customFields(), this.customFields)
        );
    }

    @Override
    public Codec<MooshroomVariantExtension> getCodec() {
        return CODEC;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Additions go into Guava immutable builders, which keep their insertion order, and build
     * freezes them into immutable collections.
     */
    public static class Builder {
        private final ImmutableList.Builder<PriorityProvider.Selector<SpawnContext, SpawnCondition>> spawnConditions = ImmutableList.builder();
        private final ImmutableList.Builder<BreedPriorityProvider.Selector> breedConditions = ImmutableList.builder();
        private final ImmutableList.Builder<ConversionPrioritySelector> conversions = ImmutableList.builder();
        /**
         * Guava's ImmutableMap.Builder throws from build when one key was put twice, so each
         * custom field type may be added only once.
         */
        private final ImmutableMap.Builder<CustomFieldType<?>, Object> customFields = ImmutableMap.builder();

        /**
         * Stays null unless a block is set, so modify then keeps the previous variant's block.
         */
        private BlockState block;
        private TriState eatsFlowers = TriState.DEFAULT;

        protected Builder() {}

        public MooshroomVariantExtension build() {
            return new MooshroomVariantExtension(this.block, eatsFlowers, this.spawnConditions.build(), this.breedConditions.build(), this.conversions.build(), this.customFields.build());
        }

        public Builder withBlock(Block block) {
            this.block = block.defaultBlockState();
            return this;
        }

        public Builder withBlockState(BlockState state) {
            this.block = state;
            return this;
        }

        /**
         * Either value is explicit, so any call to this method makes modify override the previous
         * variant's setting.
         */
        public Builder eatsFlowers(boolean value) {
            this.eatsFlowers = value ? TriState.TRUE : TriState.FALSE;
            return this;
        }

        public Builder withSpawnCondition(PriorityProvider.Selector<SpawnContext, SpawnCondition> condition) {
            this.spawnConditions.add(condition);
            return this;
        }

        public Builder withBreedCondition(BreedPriorityProvider.Selector condition) {
            this.breedConditions.add(condition);
            return this;
        }

        public Builder withConversion(ConversionPrioritySelector conversion) {
            this.conversions.add(conversion);
            return this;
        }

        public <T> Builder withCustomField(CustomFieldType<T> fieldType, T value) {
            this.customFields.put(fieldType, value);
            return this;
        }
    }
}
