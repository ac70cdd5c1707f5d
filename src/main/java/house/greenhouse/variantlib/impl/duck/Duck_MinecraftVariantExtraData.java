package house.greenhouse.variantlib.impl.duck;

import house.greenhouse.variantlib.api.data.field.CustomFieldType;
import house.greenhouse.variantlib.api.variant.model.VariantModel;
import house.greenhouse.variantlib.api.variant.priority.BreedPriorityProvider;
import house.greenhouse.variantlib.api.variant.priority.BreedPrioritySelectors;
import house.greenhouse.variantlib.api.variant.priority.ConversionPriorityProvider;
import house.greenhouse.variantlib.api.variant.priority.ConversionPrioritySelectors;

import java.util.Map;

import net.minecraft.world.entity.variant.ModelAndTexture;

import org.jetbrains.annotations.Nullable;

/**
 * Mixed into the vanilla cow, pig and chicken variants: the data VariantLib's own variants carry
 * in their records.
 *
 * @param <M> the model type of the variant
 */
public interface Duck_MinecraftVariantExtraData<M extends VariantModel> {
    BreedPrioritySelectors variantlib$breedSelectors();

    void variantlib$setBreedSelectors(BreedPrioritySelectors value);

    ConversionPrioritySelectors variantlib$conversionSelectors();

    void variantlib$setConversionSelectors(ConversionPrioritySelectors value);

    /**
     * May be null before variantlib$setCustomFields runs; variantlib$getCustomField handles that
     * case.
     */
    Map<CustomFieldType<?>, Object> variantlib$customFields();

    void variantlib$setCustomFields(Map<CustomFieldType<?>, Object> customFields);

    ModelAndTexture<M> variantlib$getNonEnumModel();

    void variantlib$setNonEnumModel(ModelAndTexture<M> modelAndTexture);

    /**
     * The custom fields stay null until their setter runs, which reads as no value.
     */
    @SuppressWarnings("unchecked")
    default <T> @Nullable T variantlib$getCustomField(CustomFieldType<T> customFieldType) {
        Map<CustomFieldType<?>, Object> customFields = this.variantlib$customFields();
        // The cast is unchecked, so whoever fills the map must pair each field type with a value
        // of that field's type.
        return customFields == null ? null : (T) customFields.get(customFieldType);
    }

    /**
     * Reads the stored selectors on each call, so later setter calls are seen.
     */
    default BreedPriorityProvider variantlib$breedPriorityProvider() {
        return () -> this.variantlib$breedSelectors().selectors();
    }

    default ConversionPriorityProvider variantlib$conversionPriorityProvider() {
        // Like the breed provider, this reads the selectors lazily, so a later
        // variantlib$setConversionSelectors takes effect.
        return () -> this.variantlib$conversionSelectors().selectors();
    }
}
