/*
 * Describes one sheep variant: the body model and texture, the undercoat texture, the wool model
 * and texture, and selectors for spawning, breeding, conversion and natural wool colour, plus
 * custom fields. DIRECT_CODEC reads the full definition from data, while NETWORK_CODEC carries
 * only the visual parts and custom fields. CODEC and STREAM_CODEC refer to an entry of the sheep
 * variant registry by reference. The selector accessors unwrap the wrapper types into plain lists
 * for the provider interfaces the record implements. Builder assembles a variant in code, with
 * every selector set empty by default.
 */
package house.greenhouse.variantlib.api.variant.entity.sheep;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import house.greenhouse.variantlib.api.data.field.CustomFieldType;
import house.greenhouse.variantlib.api.data.field.CustomFieldsCodec;
import house.greenhouse.variantlib.api.registry.VariantLibRegistries;
import house.greenhouse.variantlib.api.variant.AnimalVariant;
import house.greenhouse.variantlib.api.variant.conversion.ConversionPrioritySelector;
import house.greenhouse.variantlib.api.variant.entity.sheep.model.NormalSheepVariantModel;
import house.greenhouse.variantlib.api.variant.entity.sheep.model.NormalSheepWoolVariantModel;
import house.greenhouse.variantlib.api.variant.entity.sheep.model.SheepVariantModel;
import house.greenhouse.variantlib.api.variant.entity.sheep.model.SheepWoolVariantModel;
import house.greenhouse.variantlib.api.variant.priority.BreedPriorityProvider;
import house.greenhouse.variantlib.api.variant.priority.BreedPrioritySelectors;
import house.greenhouse.variantlib.api.variant.priority.ConversionPriorityProvider;
import house.greenhouse.variantlib.api.variant.priority.ConversionPrioritySelectors;
import house.greenhouse.variantlib.api.variant.priority.WoolColorPriorityProvider;
import house.greenhouse.variantlib.api.variant.priority.WoolColorPrioritySelectors;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.ClientAsset;
import net.minecraft.core.Holder;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.RegistryFixedCodec;
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.minecraft.world.entity.variant.ModelAndTexture;
import net.minecraft.world.entity.variant.PriorityProvider;
import net.minecraft.world.entity.variant.SpawnCondition;
import net.minecraft.world.entity.variant.SpawnContext;
import net.minecraft.world.entity.variant.SpawnPrioritySelectors;

/**
 * A data-driven variant for Sheep entities, including texture and model data, wool data, and spawning conditions.
 * <br>
 * On top of the vanilla fields {@link SheepVariant#modelAndTexture} and {@link SheepVariant#spawnConditions}, it includes {@link SheepVariant#undercoatTexture} and {@link SheepVariant#woolModelAndTexture}, as well as the optional fields {@link SheepVariant#breedConditions}, {@link SheepVariant#conversions}, and {@link SheepVariant#naturalWoolColors}.
 *
 * @see ModelAndTexture
 * @see PriorityProvider
 * @see ConversionPriorityProvider
 * @see WoolColorPriorityProvider
 */
public record SheepVariant(
	ModelAndTexture<SheepVariantModel> modelAndTexture,
	ClientAsset undercoatTexture,
	ModelAndTexture<SheepWoolVariantModel> woolModelAndTexture,
	SpawnPrioritySelectors spawnConditions,
	BreedPrioritySelectors breedConditions,
	ConversionPrioritySelectors conversions,
	WoolColorPrioritySelectors naturalWoolColors,
	Map<CustomFieldType<?>, Object> customFields
) implements AnimalVariant<Sheep>, ConversionPriorityProvider, WoolColorPriorityProvider {

	/**
	 * Reads the wool model and texture as flat keys of the enclosing object. wool_model may be
	 * left out and then defaults to a new NormalSheepWoolVariantModel, but wool_asset_id is
	 * required, so a definition without it fails to decode.
	 */
	public static final MapCodec<ModelAndTexture<SheepWoolVariantModel>> WOOL_MODEL_AND_TEXTURE_CODEC = RecordCodecBuilder.mapCodec(
		instance -> instance.group(
			SheepWoolVariantModel.CODEC.optionalFieldOf("wool_model", new NormalSheepWoolVariantModel()).forGetter(ModelAndTexture::model),
			ClientAsset.CODEC.fieldOf("wool_asset_id").forGetter(ModelAndTexture::asset)
		).apply(instance, ModelAndTexture::new));

	/**
	 * The full data definition. spawn_conditions is the only required selector field;
	 * breed_conditions, conversions and natural_wool_colors fall back to their EMPTY sets when
	 * absent. The body model falls back to a new NormalSheepVariantModel, as the wool model does.
	 */
	public static final Codec<SheepVariant> DIRECT_CODEC = RecordCodecBuilder.create(
		instance -> instance.group(
			ModelAndTexture.codec(SheepVariantModel.CODEC, new NormalSheepVariantModel()).forGetter(SheepVariant::modelAndTexture),
			ClientAsset.CODEC.fieldOf("undercoat_asset_id").forGetter(SheepVariant::undercoatTexture),
			WOOL_MODEL_AND_TEXTURE_CODEC.forGetter(SheepVariant::woolModelAndTexture),
			SpawnPrioritySelectors.CODEC.fieldOf("spawn_conditions").forGetter(SheepVariant::spawnConditions),
			BreedPrioritySelectors.CODEC.optionalFieldOf("breed_conditions", BreedPrioritySelectors.EMPTY).forGetter(SheepVariant::breedConditions),
			ConversionPrioritySelectors.CODEC.optionalFieldOf("conversions", ConversionPrioritySelectors.EMPTY).forGetter(SheepVariant::conversions),
			WoolColorPrioritySelectors.CODEC.optionalFieldOf("natural_wool_colors", WoolColorPrioritySelectors.EMPTY).forGetter(SheepVariant::naturalWoolColors),
			CustomFieldsCodec.codec(SheepVariant.class).forGetter(SheepVariant::customFields)
		).apply(instance, SheepVariant::new)
	);

	/**
	 * Decodes through the four-argument constructor, so a variant received this way has EMPTY
	 * spawn, breed, conversion and wool colour selectors whatever the sending side held. Custom
	 * fields go through the network form of CustomFieldsCodec instead of the data form.
	 */
	public static final Codec<SheepVariant> NETWORK_CODEC = RecordCodecBuilder.create(instance -> instance.group(
		ModelAndTexture.codec(SheepVariantModel.CODEC, new NormalSheepVariantModel()).forGetter(SheepVariant::modelAndTexture),
		ClientAsset.CODEC.fieldOf("undercoat_asset_id").forGetter(SheepVariant::undercoatTexture),
		WOOL_MODEL_AND_TEXTURE_CODEC.forGetter(SheepVariant::woolModelAndTexture),
		CustomFieldsCodec.networkCodec(SheepVariant.class).forGetter(SheepVariant::customFields)
	).apply(instance, SheepVariant::new));

	/**
	 * Encodes a holder as a reference into the sheep variant registry instead of inlining its
	 * data, so decoding needs registry access to resolve the entry.
	 */
	public static final Codec<Holder<SheepVariant>> CODEC = RegistryFixedCodec.create(VariantLibRegistries.SHEEP_VARIANT);
	/**
	 * The network counterpart of CODEC, sending the holder as its entry in the sheep variant
	 * registry.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, Holder<SheepVariant>> STREAM_CODEC = ByteBufCodecs.holderRegistry(VariantLibRegistries.SHEEP_VARIANT);

	/**
	 * Used by NETWORK_CODEC; sets all four selector sets to EMPTY.
	 */
	public SheepVariant(
		ModelAndTexture<SheepVariantModel> modelAndTexture,
		ClientAsset undercoatTexture,
		ModelAndTexture<SheepWoolVariantModel> woolModelAndTexture,
		Map<CustomFieldType<?>, Object> customFields
	) {
		this(modelAndTexture, undercoatTexture, woolModelAndTexture, SpawnPrioritySelectors.EMPTY, BreedPrioritySelectors.EMPTY, ConversionPrioritySelectors.EMPTY, WoolColorPrioritySelectors.EMPTY, customFields);
	}

	/**
	 * This override, the two after it and conversionSelectors each return the list held by the
	 * matching wrapper, which is how the provider interfaces reach the selectors.
	 */
	@Override
	public List<PriorityProvider.Selector<SpawnContext, SpawnCondition>> spawnSelectors() {
		return this.spawnConditions.selectors();
	}

	@Override
	public List<BreedPriorityProvider.Selector> breedSelectors() {
		return this.breedConditions.selectors();
	}

	@Override
	public List<WoolColorPriorityProvider.Selector> woolColorSelectors() {
		return this.naturalWoolColors.selectors();
	}

	/**
	 * The three visual parts are the only required inputs; everything else starts empty.
	 */
	public static Builder builder(ModelAndTexture<SheepVariantModel> modelAndTexture, ClientAsset undercoatTexture, ModelAndTexture<SheepWoolVariantModel> woolModelAndTexture) {
		return new Builder(modelAndTexture, undercoatTexture, woolModelAndTexture);
	}

	@Override
	public List<ConversionPrioritySelector> conversionSelectors() {
		return this.conversions.selectors();
	}

	/**
	 * Each setter replaces the whole selector set rather than adding to it, so calling
	 * spawnConditions twice keeps only the second value.
	 */
	public static class Builder {
		private final ModelAndTexture<SheepVariantModel> modelAndTexture;
		private final ClientAsset undercoatTexture;
		private final ModelAndTexture<SheepWoolVariantModel> woolModelAndTexture;
		private SpawnPrioritySelectors spawnConditions = SpawnPrioritySelectors.EMPTY;
		private BreedPrioritySelectors breedConditions = BreedPrioritySelectors.EMPTY;
		private ConversionPrioritySelectors conversions = ConversionPrioritySelectors.EMPTY;
		private WoolColorPrioritySelectors woolColors = WoolColorPrioritySelectors.EMPTY;
		/**
		 * Backed by a HashMap, so setting the same field type twice keeps the last value, unlike
		 * the extension builders, which throw.
		 */
		Map<CustomFieldType<?>, Object> customFields = new HashMap<>();

		protected Builder(ModelAndTexture<SheepVariantModel> modelAndTexture, ClientAsset undercoatTexture, ModelAndTexture<SheepWoolVariantModel> woolModelAndTexture) {
			this.modelAndTexture = modelAndTexture;
			this.undercoatTexture = undercoatTexture;
			this.woolModelAndTexture = woolModelAndTexture;
		}

		public Builder spawnConditions(SpawnPrioritySelectors spawnConditions) {
			this.spawnConditions = spawnConditions;
			return this;
		}

		public Builder breedConditions(BreedPrioritySelectors breedConditions) {
			this.breedConditions = breedConditions;
			return this;
		}

		public Builder conversions(ConversionPrioritySelectors conversions) {
			this.conversions = conversions;
			return this;
		}

		public Builder woolColors(WoolColorPrioritySelectors woolColors) {
			this.woolColors = woolColors;
			return this;
		}

		public <T> Builder customField(CustomFieldType<T> fieldType, T value) {
			this.customFields.put(fieldType, value);
			return this;
		}

		public SheepVariant build() {
			return new SheepVariant(this.modelAndTexture, this.undercoatTexture, this.woolModelAndTexture, this.spawnConditions, this.breedConditions, this.conversions, this.woolColors, this.customFields);
		}
	}
}
