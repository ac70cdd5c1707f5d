/*
 * Cow model for the vanilla NORMAL type, the same type the builder uses for non-enum models. Its
 * unit codec reads and writes no keys.
 */
package house.greenhouse.variantlib.api.variant.entity.cow.model;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.entity.animal.CowVariant;

public class NormalCowVariantModel implements CowEnumVariantModel {
	public static final MapCodec<NormalCowVariantModel> CODEC = MapCodec.unit(NormalCowVariantModel::new);

	@Override
	public CowVariant.ModelType enumValue() {
		return CowVariant.ModelType.NORMAL;
	}

	@Override
	public MapCodec<? extends CowVariantModel> getCodec() {
		return CODEC;
	}
}
