/*
 * Describes one mooshroom look: a cow model and texture, the block state shown on its back, a
 * three-way flower-eating setting, spawn, breed and conversion selectors, and custom fields.
 * DIRECT_CODEC reads and writes the full record, while NETWORK_CODEC carries only the appearance
 * fields and custom fields and rebuilds through the four-argument constructor. CODEC and
 * STREAM_CODEC refer to variants already registered in the mooshroom variant registry. The nested
 * Builder starts every optional part at a default and hands its values to the canonical
 * constructor in build.
 */
package house.greenhouse.variantlib.api.variant.entity.mooshroom;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import house.greenhouse.variantlib.api.data.field.CustomFieldType;
import house.greenhouse.variantlib.api.data.field.CustomFieldsCodec;
import house.greenhouse.variantlib.api.registry.VariantLibRegistries;
import house.greenhouse.variantlib.api.variant.AnimalVariant;
import house.greenhouse.variantlib.api.variant.MappedVariant;
import house.greenhouse.variantlib.api.variant.conversion.ConversionPrioritySelector;
import house.greenhouse.variantlib.api.variant.entity.cow.model.CowVariantModel;
import house.greenhouse.variantlib.api.variant.entity.cow.model.NormalCowVariantModel;
import house.greenhouse.variantlib.api.variant.priority.BreedPriorityProvider;
import house.greenhouse.variantlib.api.variant.priority.BreedPrioritySelectors;
import house.greenhouse.variantlib.api.variant.priority.ConversionPriorityProvider;
import house.greenhouse.variantlib.api.variant.priority.ConversionPrioritySelectors;
import house.greenhouse.variantlib.impl.util.VariantLibCodecs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.RegistryFixedCodec;
import net.minecraft.util.TriState;
import net.minecraft.world.entity.animal.MushroomCow;
import net.minecraft.world.entity.variant.ModelAndTexture;
import net.minecraft.world.entity.variant.PriorityProvider;
import net.minecraft.world.entity.variant.SpawnCondition;
import net.minecraft.world.entity.variant.SpawnContext;
import net.minecraft.world.entity.variant.SpawnPrioritySelectors;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/// A variant for a mooshroom. This consists of a [cow model][CowVariantModel] and the displayed block.<br>
/// The block can be set to any [BlockState].
public record MooshroomVariant(ModelAndTexture<CowVariantModel> modelAndTexture, BlockState block, TriState eatsFlowers, SpawnPrioritySelectors spawnConditions, BreedPrioritySelectors breedConditions, ConversionPrioritySelectors conversions, Map<CustomFieldType<?>, Object> customFields) implements AnimalVariant<MushroomCow>, MappedVariant<MushroomCow, MushroomCow.Variant, MooshroomVariant>, ConversionPriorityProvider {
    /**
     * spawn_conditions is required, while breed_conditions and conversions fall back to their
     * EMPTY sets when absent; the model codec is given a NormalCowVariantModel as its default
     * model.
     */
    public static final Codec<MooshroomVariant> DIRECT_CODEC = RecordCodecBuilder.<MooshroomVariant>create(instance -> instance.group(
            ModelAndTexture.codec(CowVariantModel.CODEC, new NormalCowVariantModel()).forGetter(MooshroomVariant::modelAndTexture),
            VariantLibCodecs.BLOCK_OR_BLOCK_STATE.fieldOf("block").forGetter(MooshroomVariant::block),
            VariantLibCodecs.triStateCodec("eats_flowers").forGetter(MooshroomVariant::eatsFlowers),
            SpawnPrioritySelectors.CODEC.fieldOf("spawn_conditions").forGetter(MooshroomVariant::spawnConditions),
            BreedPrioritySelectors.CODEC.optionalFieldOf("breed_conditions", BreedPrioritySelectors.EMPTY).forGetter(MooshroomVariant::breedConditions),
            ConversionPrioritySelectors.CODEC.optionalFieldOf("conversions", ConversionPrioritySelectors.EMPTY).forGetter(MooshroomVariant::conversions),
            CustomFieldsCodec.codec(MooshroomVariant.class).forGetter(MooshroomVariant::customFields)
    ).apply(instance, MooshroomVariant::new));
    /**
     * Selector fields are not part of this codec, so a variant decoded from it always has EMPTY
     * spawn, breed and conversion selectors; custom fields go through the network form of the
     * custom fields codec.
     */
    public static final Codec<MooshroomVariant> NETWORK_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ModelAndTexture.codec(CowVariantModel.CODEC, new NormalCowVariantModel()).forGetter(MooshroomVariant::modelAndTexture),
            VariantLibCodecs.BLOCK_OR_BLOCK_STATE.fieldOf("block").forGetter(MooshroomVariant::block),
            VariantLibCodecs.triStateCodec("eats_flowers").forGetter(MooshroomVariant::eatsFlowers),
            CustomFieldsCodec.networkCodec(MooshroomVariant.class).forGetter(MooshroomVariant::customFields)
    ).apply(instance, (modelAndTexture, block, eatsFlowers, customFields) -> new MooshroomVariant(modelAndTexture, block, eatsFlowers, customFields)));

    /**
     * Serializes a holder as a reference into the mooshroom variant registry rather than as the
     * variant's inline data, so decoding needs that registry to be available.
     */
    public static final Codec<Holder<MooshroomVariant>> CODEC = RegistryFixedCodec.create(VariantLibRegistries.MOOSHROOM_VARIANT);
    /**
     * Network counterpart of CODEC: holders are written as entries of the mooshroom variant
     * registry.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Holder<MooshroomVariant>> STREAM_CODEC = ByteBufCodecs.holderRegistry(VariantLibRegistries.MOOSHROOM_VARIANT);


    /**
     * Builds a variant with no spawn, breed or conversion selectors; NETWORK_CODEC uses this to
     * rebuild decoded variants.
     */
    public MooshroomVariant(ModelAndTexture<CowVariantModel> modelAndTexture, BlockState block, TriState canEatFlowers, Map<CustomFieldType<?>, Object> customFields) {
        this(modelAndTexture, block, canEatFlowers, SpawnPrioritySelectors.EMPTY, BreedPrioritySelectors.EMPTY, ConversionPrioritySelectors.EMPTY, customFields);
    }

    /**
     * Unwraps the spawn selector set into the list form that AnimalVariant expects.
     */
    @Override
    public List<PriorityProvider.Selector<SpawnContext, SpawnCondition>> spawnSelectors() {
        return spawnConditions.selectors();
    }

    @Override
    public List<BreedPriorityProvider.Selector> breedSelectors() {
        return breedConditions.selectors();
    }

    @Override
    public List<ConversionPrioritySelector> conversionSelectors() {
        return conversions.selectors();
    }

    /**
     * Uses the block's default state, so a Block argument always gives its default look.
     */
    public static Builder builder(ModelAndTexture<CowVariantModel> modelAndTexture, Block block) {
        return new Builder(modelAndTexture, block.defaultBlockState());
    }

    public static Builder builder(ModelAndTexture<CowVariantModel> modelAndTexture, BlockState block) {
        return new Builder(modelAndTexture, block);
    }

    /**
     * Collects a variant's parts; only the model and block are required, and any part left unset
     * stays at DEFAULT or EMPTY.
     */
    public static class Builder {
        private final ModelAndTexture<CowVariantModel> modelAndTexture;
        private final BlockState block;
        private TriState eatsFlowers = TriState.DEFAULT;
        private SpawnPrioritySelectors spawnConditions = SpawnPrioritySelectors.EMPTY;
        private BreedPrioritySelectors breedConditions = BreedPrioritySelectors.EMPTY;
        private ConversionPrioritySelectors conversionConditions = ConversionPrioritySelectors.EMPTY;
        /**
         * build passes this map to the record without copying it, so customField calls made after
         * build also change variants this builder already built.
         */
        Map<CustomFieldType<?>, Object> customFields = new HashMap<>();

        protected Builder(ModelAndTexture<CowVariantModel> modelAndTexture, BlockState block) {
            this.modelAndTexture = modelAndTexture;
            this.block = block;
        }

        public Builder spawnConditions(SpawnPrioritySelectors spawnConditions) {
            this.spawnConditions = spawnConditions;
            return this;
        }

        public Builder breedConditions(BreedPrioritySelectors breedConditions) {
            this.breedConditions = breedConditions;
            return this;
        }

        public Builder conversionConditions(ConversionPrioritySelectors conversionConditions) {
            this.conversionConditions = conversionConditions;
            return this;
        }

        /**
         * Only switches flower eating to TRUE; this builder has no call that sets FALSE, so the
         * value is either TRUE or DEFAULT.
         */
        public Builder eatsFlowers() {
            this.eatsFlowers = TriState.TRUE;
            return this;
        }

        /**
         * A second value for the same field type replaces the first, as this is a plain map put.
         */
        public <T> Builder customField(CustomFieldType<T> fieldType, T value) {
            this.customFields.put(fieldType, value);
            return this;
        }

        public MooshroomVariant build() {
            return new MooshroomVariant(modelAndTexture, block, eatsFlowers, spawnConditions, breedConditions, conversionConditions, customFields);
        }
    }
}
