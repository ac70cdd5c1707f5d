package house.greenhouse.variantlib.api.variant.entity.rabbit.model;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;

import house.greenhouse.variantlib.api.registry.VariantLibBuiltInRegistries;
import house.greenhouse.variantlib.api.registry.VariantLibRegistries;
import house.greenhouse.variantlib.api.variant.model.VariantModel;

import java.util.Collections;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

/**
 * A model implementation used by Rabbits.
 */
public interface RabbitVariantModel extends VariantModel {
	/**
	 * Decoding accepts two forms. The first is a bare type id. The second is the full object
	 * dispatched on its type, with that type's fields alongside. Only types without fields are
	 * written in the first form, so that no field is lost.
	 */
	Codec<RabbitVariantModel> CODEC = Codec.<RabbitVariantModel, RabbitVariantModel>either(
		VariantLibBuiltInRegistries.RABBIT_MODEL_TYPE.byNameCodec().flatXmap(codec -> {
			// Decodes the type's codec against an empty map to check whether the type can be built
			// with no fields at all.
			DataResult<? extends RabbitVariantModel> dataResult = codec.decode(JsonOps.INSTANCE, MapLike.forMap(Collections.emptyMap(), JsonOps.INSTANCE));
			// A partial result is also accepted, as long as it carries a non-null model. Otherwise
			// the bare id fails and the object form is tried.
			if (dataResult.hasResultOrPartial() && dataResult.getPartialOrThrow() != null) {
				return DataResult.success(dataResult.getPartialOrThrow());
			}
			return DataResult.error(() -> "Rabbit model type '" + VariantLibBuiltInRegistries.RABBIT_MODEL_TYPE.getKey(codec) + "' does not have a non-object implementation.");
		}, model -> DataResult.success(model.getCodec())),
		VariantLibBuiltInRegistries.RABBIT_MODEL_TYPE.byNameCodec().dispatch(RabbitVariantModel::getCodec, codec -> codec)
	).xmap(Either::unwrap, model -> model.getCodec().keys(JsonOps.INSTANCE).findAny().isEmpty() ? Either.left(model) : Either.right(model));

	@Override
	MapCodec<? extends RabbitVariantModel> getCodec();

	@Override
	default ResourceKey<? extends Registry<? extends MapCodec<? extends VariantModel>>> typeRegistryKey() {
		return VariantLibRegistries.RABBIT_MODEL_TYPE;
	}
}
