package house.greenhouse.variantlib.api.variant.entity.sheep.model;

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
 * A model for sheep variants, determining how to render the shape of the sheep mesh.
 */
public interface SheepVariantModel extends VariantModel {
	/**
	 * Accepts either a bare type id or a full object with a type field. A bare id works only for
	 * types whose codec decodes from an empty map; on encode, only types without fields are written
	 * as the bare id, so that no field is lost.
	 */
	Codec<SheepVariantModel> CODEC = Codec
		.<SheepVariantModel, SheepVariantModel>either(
			VariantLibBuiltInRegistries.SHEEP_MODEL_TYPE
				.byNameCodec()
				.flatXmap(codec -> {
					// Decoding against an empty map tells whether this type can exist without any
					// fields, as unit codecs can.
					DataResult<? extends SheepVariantModel> dataResult = codec.decode(JsonOps.INSTANCE, MapLike.forMap(Collections.emptyMap(), JsonOps.INSTANCE));

					// A partial result with a null value still fails, so a type that needs fields
					// is rejected here and the object form is tried instead.
					if (dataResult.hasResultOrPartial() && dataResult.getPartialOrThrow() != null)
						return DataResult.success(dataResult.getPartialOrThrow());
					else
						return DataResult.error(() -> "Sheep model type '" + VariantLibBuiltInRegistries.SHEEP_MODEL_TYPE.getKey(codec) + "' does not have a non-object implementation.");
				}, (singletonModel) -> DataResult.success(singletonModel.getCodec())),
			VariantLibBuiltInRegistries.SHEEP_MODEL_TYPE
				.byNameCodec().dispatch(
					SheepVariantModel::getCodec,
					mapCodec -> mapCodec)
		)
		.xmap(Either::unwrap, model -> model.getCodec().keys(JsonOps.INSTANCE).findAny().isEmpty() ? Either.left(model) : Either.right(model));

	@Override
	MapCodec<? extends SheepVariantModel> getCodec();

	@Override
	default ResourceKey<? extends Registry<? extends MapCodec<? extends VariantModel>>> typeRegistryKey() {
		return VariantLibRegistries.SHEEP_MODEL_TYPE;
	}
}
