package house.greenhouse.variantlib.api.variant.entity.pig.model;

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

public interface PigVariantModel extends VariantModel {
	/**
	 * Reads either a bare type id or an object that names its type along with its fields. The bare
	 * form is tried first, and written only for types without fields, so that no field is lost.
	 */
	Codec<PigVariantModel> CODEC = Codec.<PigVariantModel, PigVariantModel>either(
		VariantLibBuiltInRegistries.PIG_MODEL_TYPE.byNameCodec().<PigVariantModel>flatXmap(codec -> {
			// The type's MapCodec is decoded from an empty map. This only succeeds for types with
			// no required fields, such as the cold and normal models.
			DataResult<? extends PigVariantModel> dataResult = codec.decode(JsonOps.INSTANCE, MapLike.forMap(Collections.emptyMap(), JsonOps.INSTANCE));
			// A partial result is accepted as long as it is not null.
			if (dataResult.hasResultOrPartial() && dataResult.getPartialOrThrow() != null) {
				return DataResult.success(dataResult.getPartialOrThrow());
			}
			return DataResult.error(() -> "Pig model type '" + VariantLibBuiltInRegistries.PIG_MODEL_TYPE.getKey(codec) + "' does not have a non-object implementation.");
		}, model -> DataResult.success(model.getCodec())),

		VariantLibBuiltInRegistries.PIG_MODEL_TYPE.byNameCodec().dispatch(PigVariantModel::getCodec, mapCodec -> mapCodec)
	).xmap(Either::unwrap, model -> model.getCodec().keys(JsonOps.INSTANCE).findAny().isEmpty() ? Either.left(model) : Either.right(model));

	@Override
	MapCodec<? extends PigVariantModel> getCodec();

	@Override
	default ResourceKey<? extends Registry<? extends MapCodec<? extends VariantModel>>> typeRegistryKey() {
		return VariantLibRegistries.PIG_MODEL_TYPE;
	}
}
