package house.greenhouse.variantlib.api.variant.entity.cow.model;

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

public interface CowVariantModel extends VariantModel {
	/**
	 * Accepts either a bare type id or an object with a type field. The bare form is tried first,
	 * and written only for types without fields, so that no field is lost.
	 */
	Codec<CowVariantModel> CODEC = Codec.<CowVariantModel, CowVariantModel>either(
			// A bare type id is accepted if the model type decodes from an empty object
			VariantLibBuiltInRegistries.COW_MODEL_TYPE.byNameCodec()
					.flatXmap(
							codec -> {
								// The type's codec is decoded against an empty map. Only types
								// with no required fields, such as the unit codecs, produce a
								// model this way.
								DataResult<? extends CowVariantModel> dataResult = codec.decode(JsonOps.INSTANCE, MapLike.forMap(Collections.emptyMap(), JsonOps.INSTANCE));
								if (!dataResult.hasResultOrPartial() || dataResult.getPartialOrThrow() == null)
									return DataResult.error(() -> "Cow model type '" + VariantLibBuiltInRegistries.COW_MODEL_TYPE.getKey(codec) + "' does not have a non-object implementation.");
								// A partial result is accepted, so a decode that reports errors
								// but still yields a model goes through.
								return DataResult.success(dataResult.getPartialOrThrow());
							},
							model -> DataResult.success(model.getCodec())
					),
			VariantLibBuiltInRegistries.COW_MODEL_TYPE.byNameCodec().dispatch(
					CowVariantModel::getCodec,
					mapCodec -> mapCodec
			)
	).xmap(Either::unwrap, model -> model.getCodec().keys(JsonOps.INSTANCE).findAny().isEmpty() ? Either.left(model) : Either.right(model));

	@Override
	MapCodec<? extends CowVariantModel> getCodec();

	@Override
	default ResourceKey<? extends Registry<? extends MapCodec<? extends VariantModel>>> typeRegistryKey() {
		return VariantLibRegistries.COW_MODEL_TYPE;
	}
}
