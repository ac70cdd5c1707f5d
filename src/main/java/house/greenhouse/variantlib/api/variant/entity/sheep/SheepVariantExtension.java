/*
 * Holds one source's additions to a sheep variant and merges them into an existing SheepVariant.
 * It is decoded from data with CODEC or built in code with Builder, and it adds only selectors and
 * custom fields. modify copies the body, undercoat and wool visuals from the previous variant
 * unchanged and combines each of the four selector sets with this extension's lists. Spawn, breed,
 * conversion and custom field merging use helpers supplied by VariantExtension; wool colours use
 * the local mergeNaturalWoolColors.
 */
package house.greenhouse.variantlib.api.variant.entity.sheep;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import house.greenhouse.variantlib.api.data.field.CustomFieldType;
import house.greenhouse.variantlib.api.data.field.CustomFieldsCodec;
import house.greenhouse.variantlib.api.variant.VariantExtension;
import house.greenhouse.variantlib.api.variant.conversion.ConversionPrioritySelector;
import house.greenhouse.variantlib.api.variant.priority.BreedPriorityProvider;
import house.greenhouse.variantlib.api.variant.priority.WoolColorPriorityProvider;
import house.greenhouse.variantlib.api.variant.priority.WoolColorPrioritySelectors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.variant.PriorityProvider;
import net.minecraft.world.entity.variant.SpawnCondition;
import net.minecraft.world.entity.variant.SpawnContext;

import org.jetbrains.annotations.NotNull;

/**
 * An extension type for registry entries of type {@link SheepVariant}, which can be provided via json or code by multiple sources and merged into a {@link SheepVariant}'s data-driven attributes.
 *
 * @see VariantExtension
 * @see SheepVariant
 */
public record SheepVariantExtension(
	List<PriorityProvider.Selector<SpawnContext, SpawnCondition>> spawnConditions,
	List<BreedPriorityProvider.Selector> breedConditions,
	List<ConversionPrioritySelector> conversions,
	List<WoolColorPriorityProvider.Selector> naturalWoolColors,
	Map<CustomFieldType<?>, Object> customFields
) implements VariantExtension<SheepVariant> {
	/**
	 * All four selector lists are optional and default to empty, so an object that names none of
	 * them adds no selectors.
	 */
	public static final Codec<SheepVariantExtension> CODEC = RecordCodecBuilder.create(instance -> instance.group(
		PriorityProvider.Selector.codec(SpawnCondition.CODEC).listOf().optionalFieldOf("spawn_conditions", Collections.emptyList()).forGetter(SheepVariantExtension::spawnConditions),
		BreedPriorityProvider.Selector.CODEC.listOf().optionalFieldOf("breed_conditions", Collections.emptyList()).forGetter(SheepVariantExtension::breedConditions),
		ConversionPrioritySelector.CODEC.listOf().optionalFieldOf("conversions", Collections.emptyList()).forGetter(SheepVariantExtension::conversions),
		WoolColorPriorityProvider.Selector.CODEC.listOf().optionalFieldOf("natural_wool_colors", Collections.emptyList()).forGetter(SheepVariantExtension::naturalWoolColors),
		CustomFieldsCodec.codec(SheepVariant.class).forGetter(SheepVariantExtension::customFields)
	).apply(instance, SheepVariantExtension::new));


	/**
	 * Returns a new record and leaves previous as it was. The visual fields have no counterpart in
	 * the extension, so no chain of extensions can change them.
	 */
	@Override
	public SheepVariant modify(@NotNull SheepVariant previous) {
		return new SheepVariant(
			previous.modelAndTexture(),
			previous.undercoatTexture(),
			previous.woolModelAndTexture(),
			this.mergeSpawnSelectors(previous.spawnConditions(), this.spawnConditions),
			this.mergeBreedConditions(previous.breedConditions(), this.breedConditions),
			this.mergeConversions(previous.conversions(), this.conversions),
			this.mergeNaturalWoolColors(previous.naturalWoolColors(), this.naturalWoolColors),
			this.mergeCustomFields(previous.customFields(), this.customFields)
		);
	}

	/**
	 * Keeps the original selectors first and puts the extension's after them, and duplicates stay.
	 * For example, original [a, b] and extended [c] give [a, b, c]. List.copyOf makes the result
	 * unmodifiable and throws on a null element.
	 */
	private WoolColorPrioritySelectors mergeNaturalWoolColors(WoolColorPrioritySelectors original, List<WoolColorPriorityProvider.Selector> extended) {
		ArrayList<WoolColorPriorityProvider.Selector> list = new ArrayList<>(original.selectors());
		list.addAll(extended);
		return new WoolColorPrioritySelectors(List.copyOf(list));
	}

	@Override
	public Codec<SheepVariantExtension> getCodec() {
		return CODEC;
	}

	public static Builder builder() {
		return new Builder();
	}

	/**
	 * Each with call appends to a Guava immutable builder, so the order of calls is the order of
	 * each list, and nulls are rejected as they are added.
	 */
	public static class Builder {
		private final ImmutableList.Builder<PriorityProvider.Selector<SpawnContext, SpawnCondition>> spawnConditions = ImmutableList.builder();
		private final ImmutableList.Builder<BreedPriorityProvider.Selector> breedConditions = ImmutableList.builder();
		private final ImmutableList.Builder<ConversionPrioritySelector> conversions = ImmutableList.builder();
		private final ImmutableList.Builder<WoolColorPriorityProvider.Selector> naturalWoolColors = ImmutableList.builder();
		private final ImmutableMap.Builder<CustomFieldType<?>, Object> customFields = ImmutableMap.builder();

		protected Builder() {
		}

		public SheepVariantExtension build() {
			return new SheepVariantExtension(this.spawnConditions.build(), this.breedConditions.build(), this.conversions.build(), this.naturalWoolColors.build(), this.customFields.build());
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

		public Builder withNaturalWoolColor(WoolColorPriorityProvider.Selector woolColor) {
			this.naturalWoolColors.add(woolColor);
			return this;
		}

		/**
		 * Adding the same field type twice makes build throw instead of keeping either value.
		 */
		public <T> Builder withCustomField(CustomFieldType<T> fieldType, T value) {
			this.customFields.put(fieldType, value);
			return this;
		}
	}
}
