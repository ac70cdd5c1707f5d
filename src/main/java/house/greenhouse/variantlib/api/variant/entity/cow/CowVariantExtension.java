/*
 * Describes extra spawn, breed and conversion selectors and custom fields that are layered onto an
 * existing cow variant. CODEC reads this from data, and the Builder assembles it in code. modify
 * leaves the previous variant untouched and returns a new CowVariant. The new variant keeps the
 * old model and texture and non-enum model, and combines each selector list and the custom fields
 * with the previous variant's values through the merge helpers.
 */
package house.greenhouse.variantlib.api.variant.entity.cow;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import house.greenhouse.variantlib.api.data.field.CustomFieldType;
import house.greenhouse.variantlib.api.data.field.CustomFieldsCodec;
import house.greenhouse.variantlib.api.variant.Variant;
import house.greenhouse.variantlib.api.variant.VariantExtension;
import house.greenhouse.variantlib.api.variant.conversion.ConversionPrioritySelector;
import house.greenhouse.variantlib.api.variant.entity.cow.model.CowVariantModel;
import house.greenhouse.variantlib.api.variant.priority.BreedPriorityProvider;
import house.greenhouse.variantlib.impl.duck.Duck_MinecraftVariantExtraData;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.CowVariant;
import net.minecraft.world.entity.variant.PriorityProvider;
import net.minecraft.world.entity.variant.SpawnCondition;
import net.minecraft.world.entity.variant.SpawnContext;

import org.jetbrains.annotations.NotNull;

public record CowVariantExtension(List<PriorityProvider.Selector<SpawnContext, SpawnCondition>> spawnConditions,
								  List<BreedPriorityProvider.Selector> breedConditions,
								  List<ConversionPrioritySelector> conversions,
								  Map<CustomFieldType<?>, Object> customFields) implements VariantExtension<Variant<Cow>> {
	/**
	 * Each list is optional and decodes to an empty list when its key is absent. For example, data
	 * with only "conversions" yields empty spawn and breed lists.
	 */
	public static final Codec<CowVariantExtension> CODEC = RecordCodecBuilder.create(inst -> inst.group(
			PriorityProvider.Selector.codec(SpawnCondition.CODEC).listOf().optionalFieldOf("spawn_conditions", Collections.emptyList()).forGetter(CowVariantExtension::spawnConditions),
			BreedPriorityProvider.Selector.CODEC.listOf().optionalFieldOf("breed_conditions", Collections.emptyList()).forGetter(CowVariantExtension::breedConditions),
			ConversionPrioritySelector.CODEC.listOf().optionalFieldOf("conversions", Collections.emptyList()).forGetter(CowVariantExtension::conversions),
			CustomFieldsCodec.codec(CowVariant.class).forGetter(CowVariantExtension::customFields)
	).apply(inst, CowVariantExtension::new));

	@Override
	public Variant<Cow> modify(@NotNull Variant<Cow> previous) {
		// Throws ClassCastException if previous is not a CowVariant.
		CowVariant original = ((CowVariant) previous);
		Duck_MinecraftVariantExtraData<CowVariantModel> extraData = (Duck_MinecraftVariantExtraData<CowVariantModel>) (Object) original;
		// The model and texture are copied unchanged; only the spawn selectors are merged with
		// this extension's.
		CowVariant newVariant = new CowVariant(original.modelAndTexture(), mergeSpawnSelectors(original.spawnConditions(), this.spawnConditions));
		Duck_MinecraftVariantExtraData<CowVariantModel> newExtraData = (Duck_MinecraftVariantExtraData<CowVariantModel>) (Object) newVariant;
		// The non-enum model is carried over as is, so an extension cannot change which model a
		// variant uses.
		newExtraData.variantlib$setNonEnumModel(extraData.variantlib$getNonEnumModel());
		newExtraData.variantlib$setBreedSelectors(mergeBreedConditions(extraData.variantlib$breedSelectors(), this.breedConditions));
		newExtraData.variantlib$setConversionSelectors(mergeConversions(extraData.variantlib$conversionSelectors(), this.conversions));
		newExtraData.variantlib$setCustomFields(mergeCustomFields(extraData.variantlib$customFields(), this.customFields));
		return newVariant;
	}

	@Override
	public Codec<CowVariantExtension> getCodec() {
		return CowVariantExtension.CODEC;
	}

	public static CowVariantExtension.Builder builder() {
		return new Builder();
	}

	/**
	 * Each with method appends to an immutable-collection builder, so list order follows call
	 * order and null arguments are rejected with NullPointerException.
	 */
	public static class Builder {
		private final ImmutableList.Builder<PriorityProvider.Selector<SpawnContext, SpawnCondition>> spawnConditions = ImmutableList.builder();
		private final ImmutableList.Builder<BreedPriorityProvider.Selector> breedConditions = ImmutableList.builder();
		private final ImmutableList.Builder<ConversionPrioritySelector> conversions = ImmutableList.builder();
		private final ImmutableMap.Builder<CustomFieldType<?>, Object> customFields = ImmutableMap.builder();

		protected Builder() {
		}

		public CowVariantExtension build() {
			// Guava's ImmutableMap builder throws IllegalArgumentException here if withCustomField
			// was called twice with the same field type, unlike CowVariantBuilder, which keeps the
			// last value.
			return new CowVariantExtension(this.spawnConditions.build(), this.breedConditions.build(), this.conversions.build(), this.customFields.build());
		}

		public CowVariantExtension.Builder withSpawnCondition(PriorityProvider.Selector<SpawnContext, SpawnCondition> condition) {
			this.spawnConditions.add(condition);
			return this;
		}

		public CowVariantExtension.Builder withBreedCondition(BreedPriorityProvider.Selector condition) {
			this.breedConditions.add(condition);
			return this;
		}

		public CowVariantExtension.Builder withConversion(ConversionPrioritySelector conversion) {
			this.conversions.add(conversion);
			return this;
		}

		public <T> CowVariantExtension.Builder withCustomField(CustomFieldType<T> fieldType, T value) {
			this.customFields.put(fieldType, value);
			return this;
		}
	}
}
