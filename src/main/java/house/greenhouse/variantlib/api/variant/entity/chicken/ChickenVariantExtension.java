package house.greenhouse.variantlib.api.variant.entity.chicken;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import house.greenhouse.variantlib.api.data.field.CustomFieldType;
import house.greenhouse.variantlib.api.data.field.CustomFieldsCodec;
import house.greenhouse.variantlib.api.variant.Variant;
import house.greenhouse.variantlib.api.variant.VariantExtension;
import house.greenhouse.variantlib.api.variant.conversion.ConversionPrioritySelector;
import house.greenhouse.variantlib.api.variant.entity.chicken.model.ChickenVariantModel;
import house.greenhouse.variantlib.api.variant.priority.BreedPriorityProvider;
import house.greenhouse.variantlib.impl.duck.Duck_MinecraftVariantExtraData;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.ChickenVariant;
import net.minecraft.world.entity.variant.PriorityProvider;
import net.minecraft.world.entity.variant.SpawnCondition;
import net.minecraft.world.entity.variant.SpawnContext;

import org.jetbrains.annotations.NotNull;

/**
 * A {@link VariantExtension} implementation for {@link ChickenVariant ChickenVariants}.
 * @param spawnConditions The added {@link SpawnCondition Spawn Conditions} to add to the original variant.
 * @param breedConditions The added {@link BreedPriorityProvider.Selector breeding conditions} to add to the original variant.
 * @param conversions The added {@link ConversionPrioritySelector conversions} for this variant.
 * @param customFields Additional customfields to add to the variant data.
 */
public record ChickenVariantExtension(
        List<PriorityProvider.Selector<SpawnContext, SpawnCondition>> spawnConditions,
        List<BreedPriorityProvider.Selector> breedConditions,
        List<ConversionPrioritySelector> conversions,
        Map<CustomFieldType<?>, Object> customFields
) implements VariantExtension<Variant<Chicken>> {
    /**
     * Every list is optional and decodes to an empty list when absent, so an extension may name
     * only the parts it changes. Custom fields are decoded against the ChickenVariant field set.
     */
    public static final Codec<ChickenVariantExtension> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            PriorityProvider.Selector.codec(SpawnCondition.CODEC).listOf().optionalFieldOf("spawn_conditions", Collections.emptyList()).forGetter(ChickenVariantExtension::spawnConditions),
            BreedPriorityProvider.Selector.CODEC.listOf().optionalFieldOf("breed_conditions", Collections.emptyList()).forGetter(ChickenVariantExtension::breedConditions),
            ConversionPrioritySelector.CODEC.listOf().optionalFieldOf("conversions", Collections.emptyList()).forGetter(ChickenVariantExtension::conversions),
            CustomFieldsCodec.codec(ChickenVariant.class).forGetter(ChickenVariantExtension::customFields)
    ).apply(inst, ChickenVariantExtension::new));

    @Override
    public Variant<Chicken> modify(@NotNull Variant<Chicken> previous) {
        // This cast needs `previous` to be a ChickenVariant at runtime. Otherwise it throws
        // ClassCastException.
        ChickenVariant original = (ChickenVariant) previous;
        var extraData = ((Duck_MinecraftVariantExtraData<ChickenVariantModel>)(Object)original);

        // A new variant is built instead of changing `previous`. Model and texture carry over
        // unchanged, and the existing spawn selectors are merged with this extension's.
        ChickenVariant newVariant = new ChickenVariant(original.modelAndTexture(), mergeSpawnSelectors(original.spawnConditions(), this.spawnConditions));
        var newExtraData = ((Duck_MinecraftVariantExtraData<ChickenVariantModel>)(Object)newVariant);
        // The constructor only carries the vanilla enum model, so without this copy the new
        // variant would lose any data-driven model.
        newExtraData.variantlib$setNonEnumModel(extraData.variantlib$getNonEnumModel());
        // Each piece of extra data merges the previous variant's values first, then this
        // extension's.
        newExtraData.variantlib$setBreedSelectors(mergeBreedConditions(extraData.variantlib$breedSelectors(), this.breedConditions));
        newExtraData.variantlib$setConversionSelectors(mergeConversions(extraData.variantlib$conversionSelectors(), this.conversions));
        newExtraData.variantlib$setCustomFields(mergeCustomFields(extraData.variantlib$customFields(), this.customFields));
        return newVariant;
    }

    @Override
    public Codec<ChickenVariantExtension> getCodec() {
        return CODEC;
    }

    /**
     * Creates a new {@link Builder} instance.
     *
     * @return A new {@link Builder} instance.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * A builder class, that can be used to created a {@link ChickenVariantExtension} instance.
     */
    public static class Builder {
        /**
         * This constructor is protected so instances come from builder() or a subclass.
         */
        protected Builder() {}

        /**
         * ImmutableList.Builder rejects null elements, so adding null here throws
         * NullPointerException.
         */
        private final ImmutableList.Builder<PriorityProvider.Selector<SpawnContext, SpawnCondition>> spawnConditions = new ImmutableList.Builder<>();
        private final ImmutableList.Builder<BreedPriorityProvider.Selector> breedConditions = new ImmutableList.Builder<>();
        private final ImmutableList.Builder<ConversionPrioritySelector> conversions = new ImmutableList.Builder<>();
        /**
         * Unlike the HashMap in ChickenVariantBuilder, ImmutableMap.Builder fails in build() if
         * the same field type was put twice. It also rejects null values.
         */
        private final ImmutableMap.Builder<CustomFieldType<?>, Object> customFields = new ImmutableMap.Builder<>();

        /**
         * Creates a new instance of the {@link ChickenVariantExtension}, with any conditions you've previously set with
         * this builder's other methods.
         *
         * @return The completed {@link ChickenVariantExtension} instance.
         */
        public ChickenVariantExtension build() {
            // Each call returns an immutable snapshot, and the builder stays usable after it.
            return new ChickenVariantExtension(this.spawnConditions.build(), this.breedConditions.build(), this.conversions.build(), this.customFields.build());
        }

        /**
         * Adds a new {@link PriorityProvider.Selector Selector} of type {@link SpawnContext} and {@link SpawnCondition} to the conditions set for
         * the resulting {@link ChickenVariantExtension}.
         *
         * @param condition A {@link PriorityProvider.Selector Selector} of type {@link SpawnContext} and {@link SpawnCondition}.
         * @return This builder's current instance.
         */
        public Builder withSpawnCondition(PriorityProvider.Selector<SpawnContext, SpawnCondition> condition) {
            this.spawnConditions.add(condition);
            return this;
        }

        /**
         * Adds a new {@link BreedPriorityProvider.Selector Selector} to the breeding conditions set for the
         * resulting {@link ChickenVariantExtension}.
         *
         * @param condition A {@link BreedPriorityProvider.Selector Selector}.
         * @return This builder's current instance.
         */
        public Builder withBreedCondition(BreedPriorityProvider.Selector condition) {
            this.breedConditions.add(condition);
            return this;
        }

        /**
         * Adds a new {@link ConversionPrioritySelector} to the conversions set for the resulting
         * {@link ChickenVariantExtension}.
         *
         * @param conversion A {@link ConversionPrioritySelector}.
         * @return This builder's current instance.
         */
        public Builder withConversion(ConversionPrioritySelector conversion) {
            this.conversions.add(conversion);
            return this;
        }

        /**
         * Adds a custom field value to the resulting {@link ChickenVariantExtension}.
         *
         * @param fieldType The {@link CustomFieldType} to apply a custom field value for.
         * @param value The new value to apply to this custom field.
         * @return This builder's current instance.
         * @param <T> The custom field's value type.
         */
        public <T> Builder withCustomField(CustomFieldType<T> fieldType, T value) {
            this.customFields.put(fieldType, value);
            return this;
        }
    }
}
