/*
 * Cow model standing for the vanilla WARM type. It has no fields, so its unit codec writes no keys
 * and decodes to a fresh instance.
 */
package house.greenhouse.variantlib.api.variant.entity.cow.model;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.entity.animal.CowVariant;

public class WarmCowVariantModel implements CowEnumVariantModel {
	public static final MapCodec<WarmCowVariantModel> CODEC = MapCodec.unit(WarmCowVariantModel::new);

	@Override
	public CowVariant.ModelType enumValue() {
		return CowVariant.ModelType.WARM;
	}

	@Override
	public MapCodec<? extends CowVariantModel> getCodec() {
		return CODEC;
	}
}
