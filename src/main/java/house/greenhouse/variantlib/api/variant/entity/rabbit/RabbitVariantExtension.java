/*
 * Holds one source's additions to a rabbit variant and folds them into an existing RabbitVariant.
 * An extension is decoded from data with CODEC or assembled in code with Builder. modify takes the
 * variant built so far and returns a new one, so several extensions can be applied in turn, each
 * seeing the previous result. The list parts are combined with the previous selectors by merge
 * helpers supplied by VariantExtension. The hostile flag and custom name replace the previous
 * value only when they are set.
 */
package house.greenhouse.variantlib.api.variant.entity.rabbit;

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

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.util.TriState;
import net.minecraft.world.entity.variant.PriorityProvider;
import net.minecraft.world.entity.variant.SpawnCondition;
import net.minecraft.world.entity.variant.SpawnContext;

import org.jetbrains.annotations.NotNull;

/**
 * An extension type for registry entries of type {@link RabbitVariant}, which can be provided via json or code by multiple sources and merged into a {@link RabbitVariant}'s data-driven attributes.
 *
 * @see VariantExtension
 * @see RabbitVariant
 */
public record RabbitVariantExtension(List<PriorityProvider.Selector<SpawnContext, SpawnCondition>> spawnConditions, List<BreedPriorityProvider.Selector> breedConditions, List<ConversionPrioritySelector> conversions, TriState hostile, Component customName, Map<CustomFieldType<?>, Object> customFields) implements VariantExtension<RabbitVariant> {
    /**
     * Every list field is optional and decodes to an empty list when absent. The custom name is
     * written through getCustomName, so a null name is left out on encode, and an absent name
     * decodes back to null rather than to an Optional.
     */
    public static final Codec<RabbitVariantExtension> CODEC = RecordCodecBuilder.create(instance -> instance.group(
		PriorityProvider.Selector.codec(SpawnCondition.CODEC).listOf().optionalFieldOf("spawn_conditions", Collections.emptyList()).forGetter(RabbitVariantExtension::spawnConditions),
		BreedPriorityProvider.Selector.CODEC.listOf().optionalFieldOf("breed_conditions", Collections.emptyList()).forGetter(RabbitVariantExtension::breedConditions),
		ConversionPrioritySelector.CODEC.listOf().optionalFieldOf("conversions", Collections.emptyList()).forGetter(RabbitVariantExtension::conversions),
		VariantLibCodecs.triStateCodec("hostile").forGetter(RabbitVariantExtension::hostile),
		ComponentSerialization.CODEC.optionalFieldOf("custom_name").forGetter(RabbitVariantExtension::getCustomName),
		CustomFieldsCodec.codec(RabbitVariant.class).forGetter(RabbitVariantExtension::customFields)
	).apply(instance, (spawnConditions, breedConditions, conversions, hostile, customName, customFields) -> new RabbitVariantExtension(spawnConditions, breedConditions, conversions, hostile, customName.orElse(null), customFields)));

	/**
	 * Wraps the nullable record component so the codec can treat the name as an optional field.
	 */
	public Optional<Component> getCustomName() {
		return Optional.ofNullable(this.customName);
	}

	/**
	 * The model and texture always come from previous, so an extension cannot change them. hostile
	 * overrides only when it is not DEFAULT, and customName only when it is non-null; for example,
	 * DEFAULT over a previous FALSE yields FALSE.
	 */
	@Override
	public RabbitVariant modify(@NotNull RabbitVariant previous) {
		return new RabbitVariant(
			previous.modelAndTexture(),
			mergeSpawnSelectors(previous.spawnConditions(), this.spawnConditions),
			mergeBreedConditions(previous.breedConditions(), this.breedConditions),
			mergeConversions(previous.conversions(), this.conversions),
			this.hostile != TriState.DEFAULT ? this.hostile : previous.hostile(),
			this.customName != null ? this.customName : previous.customName(),
			mergeCustomFields(previous.customFields(), this.customFields)
		);
	}

	@Override
	public Codec<RabbitVariantExtension> getCodec() {
		return CODEC;
	}

	public static Builder builder() {
		return new Builder();
	}

	/**
	 * Collects selectors in Guava immutable builders, so each with call appends rather than
	 * replaces, and the lists keep insertion order. hostile starts as DEFAULT and customName as
	 * null, so an untouched builder leaves those values of the modified variant as they were.
	 */
	public static class Builder {
		private final ImmutableList.Builder<PriorityProvider.Selector<SpawnContext, SpawnCondition>> spawnConditions = ImmutableList.builder();
		private final ImmutableList.Builder<BreedPriorityProvider.Selector> breedConditions = ImmutableList.builder();
		private final ImmutableList.Builder<ConversionPrioritySelector> conversions = ImmutableList.builder();
		private final ImmutableMap.Builder<CustomFieldType<?>, Object> customFields = ImmutableMap.builder();
		private TriState hostile = TriState.DEFAULT;
		private Component customName = null;

		protected Builder() {
		}

		public RabbitVariantExtension build() {
			return new RabbitVariantExtension(this.spawnConditions.build(), this.breedConditions.build(), this.conversions.build(), this.hostile, this.customName, this.customFields.build());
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

		/**
		 * Guava's ImmutableMap builder rejects null values, and putting the same field type twice
		 * makes build throw rather than keep the last value.
		 */
		public <T> Builder withCustomField(CustomFieldType<T> fieldType, T value) {
			this.customFields.put(fieldType, value);
			return this;
		}

		/**
		 * Once called, hostile is TRUE or FALSE; the builder offers no way back to DEFAULT.
		 */
		public Builder hostile(boolean value) {
			this.hostile = value ? TriState.TRUE : TriState.FALSE;
			return this;
		}

		public Builder customName(Component component) {
			this.customName = component;
			return this;
		}
	}
}
