package house.greenhouse.variantlib.api.variant.entity.chicken.model;

import house.greenhouse.variantlib.api.variant.entity.EnumVariantModel;

import net.minecraft.world.entity.animal.ChickenVariant;

/**
 * A {@link ChickenVariantModel} extension, allowing chickens to use {@link ChickenVariant.ModelType} instead of
 * a registry key to reference the {@link ChickenVariant}'s model.
 */
public interface ChickenEnumVariantModel extends ChickenVariantModel, EnumVariantModel<ChickenVariant.ModelType> {
    /**
     * This narrows the result to vanilla's ModelType, so ChickenVariantBuilder can pass it
     * straight to the vanilla constructor.
     */
    @Override
    ChickenVariant.ModelType enumValue();
}
