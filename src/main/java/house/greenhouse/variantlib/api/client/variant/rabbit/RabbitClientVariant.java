/*
 * Defines the client-side rabbit variant with the same shape as the pig one: a codec over the four
 * shared fields, a merge that combines them with another rabbit variant, and a Builder. Two static
 * factories open builders. builder takes a priority and a full model and texture pair. extension
 * starts from priority -1 and a null pair, so only what the caller sets afterwards is filled in.
 */
package house.greenhouse.variantlib.api.client.variant.rabbit;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import house.greenhouse.variantlib.api.client.variant.ClientVariant;
import house.greenhouse.variantlib.api.client.variant.condition.ClientVariantCondition;
import house.greenhouse.variantlib.api.data.OptionalModelAndTexture;
import house.greenhouse.variantlib.api.data.field.CustomFieldType;
import house.greenhouse.variantlib.api.variant.entity.rabbit.model.NormalRabbitVariantModel;
import house.greenhouse.variantlib.api.variant.entity.rabbit.model.RabbitVariantModel;

import java.util.Map;

import net.minecraft.world.entity.variant.ModelAndTexture;

import org.jetbrains.annotations.Nullable;

/**
 * A client-side representation of rabbit variants.
 */
public class RabbitClientVariant extends ClientVariant<RabbitVariantModel> {
    /**
     * NormalRabbitVariantModel is the model instance handed to codecStart together with
     * RabbitVariantModel.CODEC. An absent condition field decodes to Optional.empty and reaches
     * the constructor as null.
     */
    public static final Codec<RabbitClientVariant> CODEC = RecordCodecBuilder.create(instance -> codecStart(instance, RabbitVariantModel.CODEC, new NormalRabbitVariantModel(), RabbitClientVariant.class)
            .apply(instance, (priority, modelAndTexture, condition, customFields) -> new RabbitClientVariant(priority, modelAndTexture, condition.orElse(null), customFields)));

    /**
     * A null condition is what the codec passes when the condition field is missing. All four
     * arguments go to ClientVariant unchanged.
     */
    public RabbitClientVariant(int priority, OptionalModelAndTexture<RabbitVariantModel> modelAndTexture, @Nullable ClientVariantCondition condition, Map<CustomFieldType<?>, Object> customFields) {
        super(priority, modelAndTexture, condition, customFields);
    }

    @Override
    public RabbitClientVariant merge(ClientVariant<RabbitVariantModel> original) {
        return new RabbitClientVariant(
                mergePriority(original.priority()),
                mergeModelAndTexture(original.modelAndTexture()),
                mergeConditions(original.condition()),
                mergeCustomFields(original.customFields())
        );
    }

    public static RabbitClientVariant.Builder builder(int priority, ModelAndTexture<RabbitVariantModel> modelAndTexture) {
        return new RabbitClientVariant.Builder(priority, modelAndTexture);
    }

    public static RabbitClientVariant.Builder extension() {
        // The -1 priority and the null pair go to ClientVariant.Builder as they are; nothing in
        // this class checks them.
        return new RabbitClientVariant.Builder(-1, null);
    }

    /**
     * Builds a new {@link RabbitClientVariant} with optional features.
     */
    public static class Builder extends ClientVariant.Builder<RabbitClientVariant.Builder, RabbitClientVariant, RabbitVariantModel> {
        protected Builder(int priority, ModelAndTexture<RabbitVariantModel> modelAndTexture) {
            super(priority, modelAndTexture);
        }

        @Override
        public RabbitClientVariant build() {
            return new RabbitClientVariant(this.priority, this.modelAndTexture, this.buildCondition(), this.customFields);
        }
    }
}
