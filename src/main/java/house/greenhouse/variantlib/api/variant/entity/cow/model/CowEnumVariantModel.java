/*
 * Marks cow models that stand for one vanilla model type, which enumValue returns so the vanilla
 * variant can be built.
 */
package house.greenhouse.variantlib.api.variant.entity.cow.model;

import house.greenhouse.variantlib.api.variant.entity.EnumVariantModel;

import net.minecraft.world.entity.animal.CowVariant;

public interface CowEnumVariantModel extends CowVariantModel, EnumVariantModel<CowVariant.ModelType> {
	@Override
	CowVariant.ModelType enumValue();
}
