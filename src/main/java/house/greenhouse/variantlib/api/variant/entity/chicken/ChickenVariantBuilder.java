package house.greenhouse.variantlib.api.variant.entity.chicken;

import house.greenhouse.variantlib.api.data.field.CustomFieldType;
import house.greenhouse.variantlib.api.variant.entity.chicken.model.ChickenEnumVariantModel;
import house.greenhouse.variantlib.api.variant.entity.chicken.model.ChickenVariantModel;
import house.greenhouse.variantlib.api.variant.priority.BreedPrioritySelectors;
import house.greenhouse.variantlib.api.variant.priority.ConversionPrioritySelectors;
import house.greenhouse.variantlib.impl.duck.Duck_MinecraftVariantExtraData;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.animal.ChickenVariant;
import net.minecraft.world.entity.variant.ModelAndTexture;
import net.minecraft.world.entity.variant.SpawnPrioritySelectors;

/**
 * A builder class responsible for creating {@link ChickenVariant} instances. You can
 * alternatively use the {@link ChickenVariantExtension#builder() extension builder} to add variant extension data
 * to already-registered variants.
 */
public class ChickenVariantBuilder {
    /**
     * This may hold a data-driven model that vanilla cannot represent. build() reduces it to
     * vanilla's enum form and stores this full value separately.
     */
    private final ModelAndTexture<ChickenVariantModel> modelAndTexture;
    /**
     * All three selector sets default to EMPTY, so build() works even if none of their setters was
     * called.
     */
    private SpawnPrioritySelectors spawnConditions = SpawnPrioritySelectors.EMPTY;
    private BreedPrioritySelectors breedConditions = BreedPrioritySelectors.EMPTY;
    private ConversionPrioritySelectors conversions = ConversionPrioritySelectors.EMPTY;
    /**
     * If the same field type is put twice, the later value replaces the earlier one.
     */
    private final Map<CustomFieldType<?>, Object> customFields = new HashMap<>();

    /**
     * Creates a new builder instance.
     *
     * @param modelAndTexture The {@link ModelAndTexture} to apply to this variant.
     * @return A new builder instance.
     */
    public static ChickenVariantBuilder builder(ModelAndTexture<ChickenVariantModel> modelAndTexture) {
        return new ChickenVariantBuilder(modelAndTexture);
    }

    /**
     * This constructor is protected so subclasses can extend the builder. Callers otherwise go
     * through builder().
     */
    protected ChickenVariantBuilder(ModelAndTexture<ChickenVariantModel> modelAndTexture) {
        this.modelAndTexture = modelAndTexture;
    }

    /**
     * Sets the spawn conditions for the resulting variant.
     *
     * @param spawnConditions A new {@link SpawnPrioritySelectors} instance to set for the variant.
     * @return This builder's instance.
     */
    public ChickenVariantBuilder spawnConditions(SpawnPrioritySelectors spawnConditions) {
        this.spawnConditions = spawnConditions;
        return this;
    }

    /**
     * Sets the breed conditions for the resulting variant.
     *
     * @param breedConditions A new {@link BreedPrioritySelectors} instance to set for the variant.
     * @return This builder's instance.
     */
    public ChickenVariantBuilder breedConditions(BreedPrioritySelectors breedConditions) {
        this.breedConditions = breedConditions;
        return this;
    }

    /**
     * Sets the conversions for the resulting variant.
     *
     * @param conversions A new {@link ConversionPrioritySelectors} instance to set for the variant.
     * @return This builder's instance.
     */
    public ChickenVariantBuilder conversions(ConversionPrioritySelectors conversions) {
        this.conversions = conversions;
        return this;
    }

    /**
     * Applies an additional {@link CustomFieldType} to the customField map set for the resulting variant.
     *
     * @param fieldType The {@link CustomFieldType} to apply a custom field value for.
     * @param value The new value to apply to this custom field.
     * @return This builder's instance.
     * @param <T> The custom field's value type.
     */
    public <T> ChickenVariantBuilder customField(CustomFieldType<T> fieldType, T value) {
        customFields.put(fieldType, value);
        return this;
    }

    /**
     * Creates a new instance of a {@link ChickenVariant}, with any conditions you've previously set with
     * this builder's other methods.
     *
     * @return A fully built {@link ChickenVariant}.
     */
    public ChickenVariant build() {
        // The vanilla ChickenVariant constructor only takes a ModelType. An enum model maps to its
        // own value, and any other model falls back to NORMAL with the same asset.
        ModelAndTexture<ChickenVariant.ModelType> originalModelAndTexture = modelAndTexture.model() instanceof ChickenEnumVariantModel enumVariantModel
                ? new ModelAndTexture<>(enumVariantModel.enumValue(), modelAndTexture.asset())
                : new ModelAndTexture<>(ChickenVariant.ModelType.NORMAL, modelAndTexture.asset());
        // Breed selectors, conversions and custom fields are not part of the vanilla constructor,
        // so they are attached after construction.
        ChickenVariant variant = new ChickenVariant(originalModelAndTexture, this.spawnConditions);

        // The cast through Object only succeeds if ChickenVariant implements
        // Duck_MinecraftVariantExtraData at runtime. Otherwise it throws ClassCastException.
        var extraData = ((Duck_MinecraftVariantExtraData<ChickenVariantModel>)(Object)variant);
        // This keeps the full model, which may be non-enum, because the vanilla field only holds
        // the enum fallback chosen above.
        extraData.variantlib$setNonEnumModel(this.modelAndTexture);
        extraData.variantlib$setBreedSelectors(this.breedConditions);
        extraData.variantlib$setConversionSelectors(this.conversions);
        extraData.variantlib$setCustomFields(this.customFields);

        return variant;
    }
}
