/*
 * Describes additions to an existing pig variant: extra spawn, breed and conversion selectors and
 * custom fields, read from data through CODEC or assembled with Builder. modify() builds a new
 * PigVariant instead of editing the one it is given. The new variant keeps the old model and
 * texture, and each kind of data is merged from the previous variant's values and this extension's
 * values.
 */
package house.greenhouse.variantlib.api.variant.entity.pig;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import house.greenhouse.variantlib.api.data.field.CustomFieldType;
import house.greenhouse.variantlib.api.data.field.CustomFieldsCodec;
import house.greenhouse.variantlib.api.variant.Variant;
import house.greenhouse.variantlib.api.variant.VariantExtension;
import house.greenhouse.variantlib.api.variant.conversion.ConversionPrioritySelector;
import house.greenhouse.variantlib.api.variant.entity.pig.model.PigVariantModel;
import house.greenhouse.variantlib.api.variant.priority.BreedPriorityProvider;
import house.greenhouse.variantlib.impl.duck.Duck_MinecraftVariantExtraData;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.PigVariant;
import net.minecraft.world.entity.variant.PriorityProvider;
import net.minecraft.world.entity.variant.SpawnCondition;
import net.minecraft.world.entity.variant.SpawnContext;

import org.jetbrains.annotations.NotNull;

public record PigVariantExtension(List<PriorityProvider.Selector<SpawnContext, SpawnCondition>> spawnConditions, List<BreedPriorityProvider.Selector> breedConditions, List<ConversionPrioritySelector> conversions, Map<CustomFieldType<?>, Object> customFields) implements VariantExtension<Variant<Pig>> {
	/**
	 * Missing selector lists decode as empty lists, so an object without those keys still yields
	 * an extension, just with empty selector lists.
	 */
	public static final Codec<PigVariantExtension> CODEC = RecordCodecBuilder.create(inst -> inst.group(
		PriorityProvider.Selector.codec(SpawnCondition.CODEC).listOf().optionalFieldOf("spawn_conditions", Collections.emptyList()).forGetter(PigVariantExtension::spawnConditions),
		BreedPriorityProvider.Selector.CODEC.listOf().optionalFieldOf("breed_conditions", Collections.emptyList()).forGetter(PigVariantExtension::breedConditions),
		ConversionPrioritySelector.CODEC.listOf().optionalFieldOf("conversions", Collections.emptyList()).forGetter(PigVariantExtension::conversions),
		CustomFieldsCodec.codec(PigVariant.class).forGetter(PigVariantExtension::customFields)
	).apply(inst, PigVariantExtension::new));

	@Override
	public Variant<Pig> modify(@NotNull Variant<Pig> previous) {
		// Throws ClassCastException if the previous variant is not a PigVariant.
		PigVariant original = (PigVariant) previous;
		//noinspection unchecked
		Duck_MinecraftVariantExtraData<PigVariantModel> extraData = (Duck_MinecraftVariantExtraData<PigVariantModel>) (Object) original;
		// The model and texture are reused as they are. Only spawn conditions go through the
		// constructor, merged from the old variant's selectors and this extension's list.
		PigVariant newVariant = new PigVariant(original.modelAndTexture(), mergeSpawnSelectors(original.spawnConditions(), this.spawnConditions));
		//noinspection unchecked
		Duck_MinecraftVariantExtraData<PigVariantModel> newExtraData = (Duck_MinecraftVariantExtraData<PigVariantModel>) (Object) newVariant;
		// A fresh PigVariant carries none of the previous variant's extra data, so the non-enum
		// model is copied over unchanged while the other three values are merged.
		newExtraData.variantlib$setNonEnumModel(extraData.variantlib$getNonEnumModel());
		newExtraData.variantlib$setBreedSelectors(mergeBreedConditions(extraData.variantlib$breedSelectors(), this.breedConditions));
		newExtraData.variantlib$setConversionSelectors(mergeConversions(extraData.variantlib$conversionSelectors(), this.conversions));
		newExtraData.variantlib$setCustomFields(mergeCustomFields(extraData.variantlib$customFields(), this.customFields));
		return newVariant;
	}

	@Override
	public Codec<PigVariantExtension> getCodec() {
		return CODEC;
	}

	public static Builder builder() {
		return new Builder();
	}

	public static class Builder {
		/**
		 * The Guava immutable builders keep insertion order and reject null entries with
		 * NullPointerException.
		 */
		private final ImmutableList.Builder<PriorityProvider.Selector<SpawnContext, SpawnCondition>> spawnConditions = ImmutableList.builder();
		private final ImmutableList.Builder<BreedPriorityProvider.Selector> breedConditions = ImmutableList.builder();
		private final ImmutableList.Builder<ConversionPrioritySelector> conversions = ImmutableList.builder();
		/**
		 * Putting the same field type twice makes build() throw IllegalArgumentException rather
		 * than keeping either value.
		 */
		private final ImmutableMap.Builder<CustomFieldType<?>, Object> customFields = ImmutableMap.builder();

		protected Builder() {
		}

		public PigVariantExtension build() {
			// Each call produces a new extension from everything added so far, and the builder can
			// keep collecting entries afterwards.
			return new PigVariantExtension(this.spawnConditions.build(), this.breedConditions.build(), this.conversions.build(), this.customFields.build());
		}

		/**
		 * Conditions accumulate in call order instead of replacing one another.
		 */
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
