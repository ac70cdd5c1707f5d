/*
 * Defines the cow client variant over cow models. Its codec reads the shared priority, model and
 * texture, optional condition and custom fields, and merge combines each part with an original's
 * into a new cow variant.
 */
package house.greenhouse.variantlib.api.client.variant.cow;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import house.greenhouse.variantlib.api.client.variant.ClientVariant;
import house.greenhouse.variantlib.api.client.variant.condition.ClientVariantCondition;
import house.greenhouse.variantlib.api.data.OptionalModelAndTexture;
import house.greenhouse.variantlib.api.data.field.CustomFieldType;
import house.greenhouse.variantlib.api.variant.entity.cow.model.NormalCowVariantModel;
import house.greenhouse.variantlib.api.variant.entity.cow.model.CowVariantModel;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * A client-side representation of cow variants.
 */
public class CowClientVariant extends ClientVariant<CowVariantModel> {
    /**
     * NormalCowVariantModel is the default, applied only when an asset is present; an absent
     * condition is stored as null, and the class selects which custom fields are read.
     */
    public static final Codec<CowClientVariant> CODEC = RecordCodecBuilder.create(instance -> codecStart(instance, CowVariantModel.CODEC, new NormalCowVariantModel(), CowClientVariant.class)
            .apply(instance, (priority, modelAndTexture, condition, customFields) -> new CowClientVariant(priority, modelAndTexture, condition.orElse(null), customFields)));

    public CowClientVariant(int priority, OptionalModelAndTexture<CowVariantModel> modelAndTexture, @Nullable ClientVariantCondition condition, Map<CustomFieldType<?>, Object> customFields) {
        super(priority, modelAndTexture, condition, customFields);
    }

    /**
     * Accepts any client variant over cow models and always returns a new CowClientVariant, with
     * each part merged by the base class helper.
     */
    @Override
    public CowClientVariant merge(ClientVariant<CowVariantModel> original) {
        return new CowClientVariant(
                mergePriority(original.priority()),
                mergeModelAndTexture(original.modelAndTexture()),
                mergeConditions(original.condition()),
                mergeCustomFields(original.customFields())
        );
    }
}
