/*
 * A fieldless model for the vanilla NORMAL pig model, which PigVariantBuilder also uses for any
 * model that is not enum-backed; its unit codec reads and writes nothing.
 */
package house.greenhouse.variantlib.api.variant.entity.pig.model;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.entity.animal.PigVariant;

public class NormalPigVariantModel implements PigEnumVariantModel {
	public static final MapCodec<NormalPigVariantModel> CODEC = MapCodec.unit(NormalPigVariantModel::new);

	@Override
	public PigVariant.ModelType enumValue() {
		return PigVariant.ModelType.NORMAL;
	}

	@Override
	public MapCodec<? extends PigVariantModel> getCodec() {
		return CODEC;
	}
}
