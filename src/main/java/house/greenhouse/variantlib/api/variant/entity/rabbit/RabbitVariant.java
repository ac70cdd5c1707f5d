/*
 * Defines a data-driven rabbit variant record holding a model and texture, spawn, breed and
 * conversion selectors, a hostile flag, an optional display name and custom fields. DIRECT_CODEC
 * reads the full form, and NETWORK_CODEC reads a reduced form without selectors. CODEC and
 * STREAM_CODEC refer to entries already in the rabbit variant registry. Builder collects the same
 * values with defaults and calls the canonical constructor.
 */
package house.greenhouse.variantlib.api.variant.entity.rabbit;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import house.greenhouse.variantlib.api.data.field.CustomFieldType;
import house.greenhouse.variantlib.api.data.field.CustomFieldsCodec;
import house.greenhouse.variantlib.api.registry.VariantLibRegistries;
import house.greenhouse.variantlib.api.variant.AnimalVariant;
import house.greenhouse.variantlib.api.variant.MappedVariant;
import house.greenhouse.variantlib.api.variant.conversion.ConversionPrioritySelector;
import house.greenhouse.variantlib.api.variant.entity.rabbit.model.NormalRabbitVariantModel;
import house.greenhouse.variantlib.api.variant.entity.rabbit.model.RabbitVariantModel;
import house.greenhouse.variantlib.api.variant.priority.BreedPriorityProvider;
import house.greenhouse.variantlib.api.variant.priority.BreedPrioritySelectors;
import house.greenhouse.variantlib.api.variant.priority.ConversionPriorityProvider;
import house.greenhouse.variantlib.api.variant.priority.ConversionPrioritySelectors;
import house.greenhouse.variantlib.impl.util.VariantLibCodecs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.RegistryFixedCodec;
import net.minecraft.util.TriState;
import net.minecraft.world.entity.animal.Rabbit;
import net.minecraft.world.entity.variant.ModelAndTexture;
import net.minecraft.world.entity.variant.PriorityProvider;
import net.minecraft.world.entity.variant.SpawnCondition;
import net.minecraft.world.entity.variant.SpawnContext;
import net.minecraft.world.entity.variant.SpawnPrioritySelectors;

import org.jetbrains.annotations.Nullable;

public record RabbitVariant(ModelAndTexture<RabbitVariantModel> modelAndTexture, SpawnPrioritySelectors spawnConditions, BreedPrioritySelectors breedConditions, ConversionPrioritySelectors conversions, TriState hostile, Component customName, Map<CustomFieldType<?>, Object> customFields) implements AnimalVariant<Rabbit>, MappedVariant<Rabbit, Rabbit.Variant, RabbitVariant>, ConversionPriorityProvider {
	/**
	 * spawn_conditions is the only required field here. breed_conditions and conversions default
	 * to EMPTY, and a new NormalRabbitVariantModel is given as the model default. An absent
	 * custom_name becomes a null customName, which getCustomName turns back into an empty Optional
	 * when encoding.
	 */
	public static final Codec<RabbitVariant> DIRECT_CODEC = RecordCodecBuilder.create(inst -> inst.group(
		ModelAndTexture.codec(RabbitVariantModel.CODEC, new NormalRabbitVariantModel()).forGetter(RabbitVariant::modelAndTexture),
		SpawnPrioritySelectors.CODEC.fieldOf("spawn_conditions").forGetter(RabbitVariant::spawnConditions),
		BreedPrioritySelectors.CODEC.optionalFieldOf("breed_conditions", BreedPrioritySelectors.EMPTY).forGetter(RabbitVariant::breedConditions),
		ConversionPrioritySelectors.CODEC.optionalFieldOf("conversions", ConversionPrioritySelectors.EMPTY).forGetter(RabbitVariant::conversions),
		VariantLibCodecs.triStateCodec("hostile").forGetter(RabbitVariant::hostile),
		ComponentSerialization.CODEC.optionalFieldOf("custom_name").forGetter(RabbitVariant::getCustomName),
		CustomFieldsCodec.codec(RabbitVariant.class).forGetter(RabbitVariant::customFields)
	).apply(inst, (modelAndTexture, spawnConditions, breedConditions, conversions, hostile, customName, customFields) ->
		new RabbitVariant(
			modelAndTexture,
			spawnConditions,
			breedConditions,
			conversions,
			hostile,
			customName.orElse(null),
			customFields
		)
	));

	/**
	 * Carries only what the four-argument constructor takes, so a variant decoded here has EMPTY
	 * spawn, breed and conversion selectors whatever the encoded variant held.
	 */
	public static final Codec<RabbitVariant> NETWORK_CODEC = RecordCodecBuilder.create(inst -> inst.group(
		ModelAndTexture.codec(RabbitVariantModel.CODEC, new NormalRabbitVariantModel()).forGetter(RabbitVariant::modelAndTexture),
		VariantLibCodecs.triStateCodec("hostile").forGetter(RabbitVariant::hostile),
		ComponentSerialization.CODEC.optionalFieldOf("custom_name").forGetter(RabbitVariant::getCustomName),
		CustomFieldsCodec.networkCodec(RabbitVariant.class).forGetter(RabbitVariant::customFields)
	).apply(inst, (modelAndTexture, hostile, customName, customFields) ->
		new RabbitVariant(
			modelAndTexture,
			hostile,
			customName.orElse(null),
			customFields
		)
	));

	/**
	 * Refers to a variant by its registry id instead of writing it inline, so decoding needs
	 * registry access and an id that exists.
	 */
	public static final Codec<Holder<RabbitVariant>> CODEC = RegistryFixedCodec.create(VariantLibRegistries.RABBIT_VARIANT);
	/**
	 * A holder is sent as its numeric id in the rabbit variant registry, so both sides must hold
	 * the same registry contents in the same order.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, Holder<RabbitVariant>> STREAM_CODEC = ByteBufCodecs.holderRegistry(VariantLibRegistries.RABBIT_VARIANT);

	/**
	 * Used by NETWORK_CODEC. The evil argument becomes the hostile component, and all three
	 * selector sets are EMPTY.
	 */
	public RabbitVariant(ModelAndTexture<RabbitVariantModel> modelAndTexture, TriState evil, Component customName, Map<CustomFieldType<?>, Object> customFields) {
		this(modelAndTexture, SpawnPrioritySelectors.EMPTY, BreedPrioritySelectors.EMPTY, ConversionPrioritySelectors.EMPTY, evil, customName, customFields);
	}

	/**
	 * customName may be null, since the builder leaves it unset by default; this wraps it for the
	 * codecs.
	 */
	public Optional<Component> getCustomName() {
		return Optional.ofNullable(this.customName);
	}

	/**
	 * Each of the three selector accessors returns the list inside the matching selector set.
	 */
	@Override
	public List<PriorityProvider.Selector<SpawnContext, SpawnCondition>> spawnSelectors() {
		return this.spawnConditions.selectors();
	}

	@Override
	public List<BreedPriorityProvider.Selector> breedSelectors() {
		return breedConditions.selectors();
	}

	public static RabbitVariant.Builder builder(ModelAndTexture<RabbitVariantModel> modelAndTexture) {
		return new Builder(modelAndTexture);
	}

	@Override
	public List<ConversionPrioritySelector> conversionSelectors() {
		return this.conversions.selectors();
	}

	public static class Builder {
		/**
		 * Only the model and texture are required. Every other value starts at a default, which
		 * build() passes through unchanged when its setter is never called.
		 */
		private final ModelAndTexture<RabbitVariantModel> modelAndTexture;
		private SpawnPrioritySelectors spawnConditions = SpawnPrioritySelectors.EMPTY;
		private BreedPrioritySelectors breedConditions = BreedPrioritySelectors.EMPTY;
		private ConversionPrioritySelectors conversions = ConversionPrioritySelectors.EMPTY;
		/**
		 * Stays DEFAULT unless hostile() is called; the builder has no setter for FALSE.
		 */
		private TriState hostile = TriState.DEFAULT;
		@Nullable
		private Component customName;
		Map<CustomFieldType<?>, Object> customFields = new HashMap<>();

		protected Builder(ModelAndTexture<RabbitVariantModel> modelAndTexture) {
			this.modelAndTexture = modelAndTexture;
		}

		public RabbitVariant.Builder spawnConditions(SpawnPrioritySelectors spawnConditions) {
			this.spawnConditions = spawnConditions;
			return this;
		}

		public RabbitVariant.Builder breedConditions(BreedPrioritySelectors breedConditions) {
			this.breedConditions = breedConditions;
			return this;
		}

		public RabbitVariant.Builder conversions(ConversionPrioritySelectors conversions) {
			this.conversions = conversions;
			return this;
		}

		public RabbitVariant.Builder hostile() {
			this.hostile = TriState.TRUE;
			return this;
		}

		public RabbitVariant.Builder customName(Component name) {
			this.customName = name;
			return this;
		}

		/**
		 * Repeating a field type replaces the earlier value, since the map is a HashMap.
		 */
		public <T> Builder withCustomField(CustomFieldType<T> fieldType, T value) {
			this.customFields.put(fieldType, value);
			return this;
		}

		/**
		 * The record keeps a reference to this builder's customFields map rather than a copy, so
		 * withCustomField calls made on the builder after build() also show up in the built
		 * variant.
		 */
		public RabbitVariant build() {
			return new RabbitVariant(modelAndTexture, spawnConditions, breedConditions, conversions, hostile, customName, customFields);
		}
	}
}
