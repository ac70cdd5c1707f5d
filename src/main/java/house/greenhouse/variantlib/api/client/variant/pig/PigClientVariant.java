/*
 * Defines the client-side pig variant. Its codec reads the shared variant fields through the
 * inherited codecStart helper, which is given PigVariantModel.CODEC and a NormalPigVariantModel
 * instance, and it turns an absent condition into null. The codec, merge and Builder.build all
 * create instances through the one public constructor, so each pig variant carries the same four
 * values.
 */
package house.greenhouse.variantlib.api.client.variant.pig;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import house.greenhouse.variantlib.api.client.variant.ClientVariant;
import house.greenhouse.variantlib.api.client.variant.condition.ClientVariantCondition;
import house.greenhouse.variantlib.api.data.OptionalModelAndTexture;
import house.greenhouse.variantlib.api.data.field.CustomFieldType;
import house.greenhouse.variantlib.api.variant.entity.pig.model.NormalPigVariantModel;
import house.greenhouse.variantlib.api.variant.entity.pig.model.PigVariantModel;

import java.util.Map;

import net.minecraft.world.entity.variant.ModelAndTexture;

/**
 * A model and texture definition for pig variants and a method to resolve the proper variant instances.
 *
 * @see ClientVariant
 */
public class PigClientVariant extends ClientVariant<PigVariantModel> {
    /**
     * The lambda receives the values in the order codecStart groups them: priority, the model and
     * texture pair, an Optional condition and the custom field map. condition.orElse(null) unwraps
     * the Optional because the constructor takes a plain condition that may be null.
     */
    public static final Codec<PigClientVariant> CODEC = RecordCodecBuilder.create(instance -> codecStart(instance, PigVariantModel.CODEC, new NormalPigVariantModel(), PigClientVariant.class)
            .apply(instance, (priority, modelAndTexture, condition, customFields) -> new PigClientVariant(priority, modelAndTexture, condition.orElse(null), customFields)));

    public PigClientVariant(int priority, OptionalModelAndTexture<PigVariantModel> modelAndTexture, ClientVariantCondition condition, Map<CustomFieldType<?>, Object> customFields) {
        super(priority, modelAndTexture, condition, customFields);
    }

    @Override
    public PigClientVariant merge(ClientVariant<PigVariantModel> original) {
        return new PigClientVariant(
                mergePriority(original.priority()),
                mergeModelAndTexture(original.modelAndTexture()),
                mergeConditions(original.condition()),
                mergeCustomFields(original.customFields())
        );
    }

    /**
     * Builds a new {@link PigClientVariant} with optional features.
     */
    public static class Builder extends ClientVariant.Builder<Builder, PigClientVariant, PigVariantModel> {
        protected Builder(int priority, ModelAndTexture<PigVariantModel> modelAndTexture) {
            super(priority, modelAndTexture);
        }

        @Override
        public PigClientVariant build() {
            // The condition comes from buildCondition each time build is called, not from a stored
            // field; the other three values are passed through as the builder holds them.
            return new PigClientVariant(this.priority, this.modelAndTexture, this.buildCondition(), this.customFields);
        }
    }
}
