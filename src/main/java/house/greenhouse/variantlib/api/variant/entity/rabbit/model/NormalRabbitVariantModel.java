/*
 * A field-less rabbit model: its unit codec reads and writes no keys and yields a new instance, so
 * RabbitVariantModel.CODEC can write it as a bare type id.
 */
package house.greenhouse.variantlib.api.variant.entity.rabbit.model;

import com.mojang.serialization.MapCodec;

/**
 * The vanilla normal rabbit model.
 */
public class NormalRabbitVariantModel implements RabbitVariantModel {
	public static final MapCodec<NormalRabbitVariantModel> CODEC = MapCodec.unit(NormalRabbitVariantModel::new);

	@Override
	public MapCodec<? extends RabbitVariantModel> getCodec() {
		return CODEC;
	}
}
