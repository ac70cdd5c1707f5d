/*
 * Marks pig models that correspond directly to a vanilla PigVariant.ModelType value, which
 * PigVariantBuilder passes to the vanilla constructor.
 */
package house.greenhouse.variantlib.api.variant.entity.pig.model;

import house.greenhouse.variantlib.api.variant.entity.EnumVariantModel;

import net.minecraft.world.entity.animal.PigVariant;

public interface PigEnumVariantModel extends PigVariantModel, EnumVariantModel<PigVariant.ModelType> {
	@Override
	PigVariant.ModelType enumValue();
}
