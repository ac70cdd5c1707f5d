/*
 * Defines the chicken client variant over chicken models. Its codec reads the shared priority,
 * model and texture, optional condition and custom fields, and merge builds a new chicken variant
 * from this one and an original.
 */
package house.greenhouse.variantlib.api.client.variant.chicken;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import house.greenhouse.variantlib.api.client.variant.ClientVariant;
import house.greenhouse.variantlib.api.client.variant.condition.ClientVariantCondition;
import house.greenhouse.variantlib.api.data.OptionalModelAndTexture;
import house.greenhouse.variantlib.api.data.field.CustomFieldType;
import house.greenhouse.variantlib.api.variant.entity.chicken.model.NormalChickenVariantModel;
import house.greenhouse.variantlib.api.variant.entity.chicken.model.ChickenVariantModel;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * A client-side representation of chicken variants.
 */
public class ChickenClientVariant extends ClientVariant<ChickenVariantModel> {
    /**
     * NormalChickenVariantModel is the default model, filled in only when an asset is given; a
     * missing condition becomes null, and the class is passed so that custom fields are read for
     * chicken client variants.
     */
    public static final Codec<ChickenClientVariant> CODEC = RecordCodecBuilder.create(instance -> codecStart(instance, ChickenVariantModel.CODEC, new NormalChickenVariantModel(), ChickenClientVariant.class)
            .apply(instance, (priority, modelAndTexture, condition, customFields) -> new ChickenClientVariant(priority, modelAndTexture, condition.orElse(null), customFields)));

    public ChickenClientVariant(int priority, OptionalModelAndTexture<ChickenVariantModel> modelAndTexture, @Nullable ClientVariantCondition condition, Map<CustomFieldType<?>, Object> customFields) {
        super(priority, modelAndTexture, condition, customFields);
    }

    /**
     * Each part is combined by the base class's merge helper with the original's matching part,
     * and the result is always a new chicken variant.
     */
    @Override
    public ChickenClientVariant merge(ClientVariant<ChickenVariantModel> original) {
        return new ChickenClientVariant(
                mergePriority(original.priority()),
                mergeModelAndTexture(original.modelAndTexture()),
                mergeConditions(original.condition()),
                mergeCustomFields(original.customFields())
        );
    }
}
