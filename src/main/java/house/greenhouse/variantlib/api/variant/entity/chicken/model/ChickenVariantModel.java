package house.greenhouse.variantlib.api.variant.entity.chicken.model;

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
 * A {@link VariantModel} implementation for {@link ChickenVariant chickens}. There are two separate subtypes
 * of this model, one for backwards compatibility with {@link ChickenVariant.ModelType vanilla's model types},
 * and one for data-driven custom model types.
 */
public interface ChickenVariantModel extends VariantModel {
    // Accepts either a bare model type id (decoded from an empty object) or a full dispatched object;
    // only types without fields are written as the bare id, so that no field is lost.
    Codec<ChickenVariantModel> CODEC = Codec.<ChickenVariantModel, ChickenVariantModel>either(VariantLibBuiltInRegistries.CHICKEN_MODEL_TYPE.byNameCodec().flatXmap(
            codec -> {
                // A bare id is resolved by decoding its map codec from an empty map. Only codecs
                // that need no fields, such as unit codecs, succeed here.
                DataResult<? extends ChickenVariantModel> dataResult = codec.decode(JsonOps.INSTANCE, MapLike.forMap(Collections.emptyMap(), JsonOps.INSTANCE));
                // A null partial result also counts as failure. When encoding, this branch writes
                // just the type id of the model's codec.
                return dataResult.hasResultOrPartial() && dataResult.getPartialOrThrow() != null
                        ? DataResult.success(dataResult.getPartialOrThrow())
                        : DataResult.error(() -> "Chicken model type '" + VariantLibBuiltInRegistries.CHICKEN_MODEL_TYPE.getKey(codec) + "' does not have a non-object implementation.");
            },
            model -> DataResult.success(model.getCodec())), VariantLibBuiltInRegistries.CHICKEN_MODEL_TYPE.byNameCodec().dispatch(ChickenVariantModel::getCodec, mapCodec -> mapCodec))
            .xmap(Either::unwrap, model -> model.getCodec().keys(JsonOps.INSTANCE).findAny().isEmpty() ? Either.left(model) : Either.right(model));

    @Override
    MapCodec<? extends ChickenVariantModel> getCodec();

    /**
     * All chicken models share the CHICKEN_MODEL_TYPE registry key, matching the built-in registry
     * the codec looks up.
     */
    @Override
    default ResourceKey<? extends Registry<? extends MapCodec<? extends VariantModel>>> typeRegistryKey() {
        return VariantLibRegistries.CHICKEN_MODEL_TYPE;
    }
}
