/*
 * Cow model standing for the vanilla COLD type. It has no fields, so its unit codec writes no keys
 * and decodes by constructing a fresh instance.
 */
package house.greenhouse.variantlib.api.variant.entity.cow.model;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.entity.animal.CowVariant;

public class ColdCowVariantModel implements CowEnumVariantModel {
	public static final MapCodec<ColdCowVariantModel> CODEC = MapCodec.unit(ColdCowVariantModel::new);

	@Override
	public CowVariant.ModelType enumValue() {
		return CowVariant.ModelType.COLD;
	}

	@Override
	public MapCodec<? extends CowVariantModel> getCodec() {
		return CODEC;
	}
}
