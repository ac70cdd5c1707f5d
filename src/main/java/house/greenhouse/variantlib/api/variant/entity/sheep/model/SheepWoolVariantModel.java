/*
 * Defines the wool model contract and its codec, which decodes a wool model in either of two
 * forms. A bare id is looked up in the built-in wool model type registry and decoded against an
 * empty map. An object is dispatched by its type through that same registry. When encoding, a
 * model whose codec reports no keys (such as NormalSheepWoolVariantModel's unit codec) is written
 * as the bare id, and any other model is written as a dispatched object.
 */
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

public interface SheepWoolVariantModel extends VariantModel {
	/**
	 * Same two accepted forms as the sheep model codec: a bare type id for field-less types, or an
	 * object dispatched by type. Only types without fields are written as the bare id.
	 */
	Codec<SheepWoolVariantModel> CODEC = Codec
		.<SheepWoolVariantModel, SheepWoolVariantModel>either(
			VariantLibBuiltInRegistries.SHEEP_WOOL_MODEL_TYPE
				.byNameCodec()
				.flatXmap(codec -> {
					// Decoding against an empty map succeeds only for codecs that need no fields;
					// for example, MapCodec.unit returns a new instance.
					DataResult<? extends SheepWoolVariantModel> dataResult = codec.decode(JsonOps.INSTANCE, MapLike.forMap(Collections.emptyMap(), JsonOps.INSTANCE));

					// A partial result is accepted. A null value, or a result that has nothing at
					// all, becomes an error naming the type id.
					if (dataResult.hasResultOrPartial() && dataResult.getPartialOrThrow() != null)
						return DataResult.success(dataResult.getPartialOrThrow());
					else
						return DataResult.error(() -> "Sheep wool model type '" + VariantLibBuiltInRegistries.SHEEP_WOOL_MODEL_TYPE.getKey(codec) + "' does not have a non-object implementation.");
				}, (singletonModel) -> DataResult.success(singletonModel.getCodec())),
			VariantLibBuiltInRegistries.SHEEP_WOOL_MODEL_TYPE
				.byNameCodec().dispatch(
					SheepWoolVariantModel::getCodec,
					mapCodec -> mapCodec)
		)
		.xmap(Either::unwrap, model -> model.getCodec().keys(JsonOps.INSTANCE).findAny().isEmpty() ? Either.left(model) : Either.right(model));

	@Override
	MapCodec<? extends SheepWoolVariantModel> getCodec();

	/**
	 * Points callers to the registry that holds wool model codec types.
	 */
	@Override
	default ResourceKey<? extends Registry<? extends MapCodec<? extends VariantModel>>> typeRegistryKey() {
		return VariantLibRegistries.SHEEP_WOOL_MODEL_TYPE;
	}
}
