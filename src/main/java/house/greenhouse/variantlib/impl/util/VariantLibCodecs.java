/*
 * Builds codecs for block states, optional tri-state flags and entity variants. The variant codec
 * wraps a vanilla variant codec. On decode it parses the "model" field with a codec that takes
 * either the vanilla enum or a VariantLib model, and rewrites that field to an enum value the
 * vanilla codec accepts. It then parses the vanilla variant, reads breed conditions, conversions
 * and custom fields from the same map, and stores them with the full model on the variant through
 * the duck interface. On encode it writes the vanilla form first and merges the extra fields over
 * it. Both directions cast the variant to the duck interface, so they need the variant mixin
 * applied.
 */
package house.greenhouse.variantlib.impl.util;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.RecordBuilder;

import house.greenhouse.variantlib.api.data.field.CustomFieldType;
import house.greenhouse.variantlib.api.variant.entity.EnumVariantModel;
import house.greenhouse.variantlib.api.variant.model.VariantModel;
import house.greenhouse.variantlib.api.variant.priority.BreedPrioritySelectors;
import house.greenhouse.variantlib.api.variant.priority.ConversionPrioritySelectors;
import house.greenhouse.variantlib.impl.duck.Duck_MinecraftVariantExtraData;

import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.TriState;
import net.minecraft.world.entity.variant.ModelAndTexture;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class VariantLibCodecs {
    /**
     * A full block state, or just a block id for its default state. Encodes the full state.
     */
    public static final Codec<BlockState> BLOCK_OR_BLOCK_STATE = Codec.withAlternative(
            BlockState.CODEC,
            BuiltInRegistries.BLOCK.byNameCodec().xmap(Block::defaultBlockState, BlockState::getBlock)
    );

    /**
     * An optional boolean field: absent reads as DEFAULT, and DEFAULT is written as absent.
     */
    public static MapCodec<TriState> triStateCodec(String name) {
        // Only a missing field maps to DEFAULT. A present false decodes to FALSE. For example,
        // {"name": false} reads as FALSE and writes back as false, while DEFAULT writes no field
        // at all.
        return Codec.BOOL.optionalFieldOf(name).xmap(
                value -> value.map(bool -> bool ? TriState.TRUE : TriState.FALSE).orElse(TriState.DEFAULT),
                triState -> triState == TriState.DEFAULT ? Optional.empty() : Optional.of(triState == TriState.TRUE)
        );
    }

    /**
     * Wraps a vanilla variant codec so its "model" field also takes VariantLib models, and the
     * variant carries breed conditions, conversions and custom fields. The vanilla codec only
     * sees the enum: a non-enum model gives it defaultEnum, and the full model is kept on the
     * variant.
     */
    public static <V, E extends Enum<E>, M extends VariantModel> Codec<V> extraFieldVariantCodec(Codec<V> original, Codec<E> enumCodec, Codec<M> modelCodec, Map<E, M> enumToModel, E defaultEnum, Function<V, ModelAndTexture<E>> modelAndTexture, MapCodec<Map<CustomFieldType<?>, Object>> customFields) {
        // Passing false makes encode write breed_conditions and conversions as well as the model
        // and custom fields.
        return extraFieldVariantCodec(original, enumCodec, modelCodec, enumToModel, defaultEnum, modelAndTexture, customFields, false);
    }

    /**
     * The network form: the same model handling, no breed conditions or conversions, and the
     * given network custom fields.
     */
    public static <V, E extends Enum<E>, M extends VariantModel> Codec<V> extraFieldVariantNetworkCodec(Codec<V> original, Codec<E> enumCodec, Codec<M> modelCodec, Map<E, M> enumToModel, E defaultEnum, Function<V, ModelAndTexture<E>> modelAndTexture, MapCodec<Map<CustomFieldType<?>, Object>> customFields) {
        // The flag only changes encoding. Decoding still reads breed conditions and conversions
        // when they are present, and falls back to EMPTY when they are not.
        return extraFieldVariantCodec(original, enumCodec, modelCodec, enumToModel, defaultEnum, modelAndTexture, customFields, true);
    }

    private static <V, E extends Enum<E>, M extends VariantModel> Codec<V> extraFieldVariantCodec(Codec<V> original, Codec<E> enumCodec, Codec<M> modelCodec, Map<E, M> enumToModel, E defaultEnum, Function<V, ModelAndTexture<E>> modelAndTexture, MapCodec<Map<CustomFieldType<?>, Object>> customFields, boolean network) {
        // Shared by decode and encode, so a model that decodes here also re-encodes through the
        // same wrapped codec.
        Codec<M> wrappedModelCodec = WrappedModelTypeCodec.create(enumCodec, modelCodec, enumToModel);
        // A missing field decodes to EMPTY, so plain vanilla JSON without these fields still
        // parses.
        MapCodec<BreedPrioritySelectors> breedConditions = BreedPrioritySelectors.CODEC.optionalFieldOf("breed_conditions", BreedPrioritySelectors.EMPTY);
        MapCodec<ConversionPrioritySelectors> conversions = ConversionPrioritySelectors.CODEC.optionalFieldOf("conversions", ConversionPrioritySelectors.EMPTY);
        return new Codec<>() {
            @SuppressWarnings("unchecked")
            @Override
            public <T> DataResult<Pair<V, T>> decode(DynamicOps<T> ops, T input) {
                // A non-map input, such as a bare string, makes getMap fail, and the whole decode
                // returns that error.
                return ops.getMap(input).flatMap(map -> {
                    T modelValue = map.get("model");
                    // A missing "model" takes the model mapped from defaultEnum, so the variant
                    // still gets a full model without calling the wrapped codec.
                    DataResult<M> model = modelValue == null ? DataResult.success(enumToModel.get(defaultEnum)) : wrappedModelCodec.parse(ops, modelValue);
                    return model.flatMap(fullModel -> {
                        // Only an EnumVariantModel carries an enum value. Any other model hands
                        // the vanilla codec defaultEnum, so vanilla parsing succeeds while the
                        // real model is kept apart.
                        E enumValue = fullModel instanceof EnumVariantModel<?> enumModel ? (E) enumModel.enumValue() : defaultEnum;
                        // The enum is encoded and set as "model" on a copy of the input, and the
                        // vanilla codec parses that copy. The extra fields below are read from the
                        // original map, which the rewrite does not affect.
                        return enumCodec.encodeStart(ops, enumValue)
                                .flatMap(encodedEnum -> ops.mergeToMap(input, ops.createString("model"), encodedEnum))
                                .flatMap(vanillaInput -> original.parse(ops, vanillaInput))
                                .flatMap(variant -> breedConditions.decode(ops, map).flatMap(breed -> conversions.decode(ops, map).flatMap(conversion -> customFields.decode(ops, map).map(fields -> {
                                    // The cast through Object holds once the variant mixin is applied.
                                    Duck_MinecraftVariantExtraData<M> extraData = (Duck_MinecraftVariantExtraData<M>) (Object) variant;
                                    // The texture asset comes from the vanilla-parsed variant, and
                                    // only the model is swapped for the full one. Every decoded
                                    // variant therefore has a non-enum model set, even one whose
                                    // model was an enum.
                                    extraData.variantlib$setNonEnumModel(new ModelAndTexture<>(fullModel, modelAndTexture.apply(variant).asset()));
                                    extraData.variantlib$setBreedSelectors(breed);
                                    extraData.variantlib$setConversionSelectors(conversion);
                                    extraData.variantlib$setCustomFields(fields);
                                    // The whole input is returned as the remainder, so nothing is
                                    // reported as left unread.
                                    return Pair.of(variant, input);
                                }))));
                    });
                });
            }

            @SuppressWarnings("unchecked")
            @Override
            public <T> DataResult<T> encode(V input, DynamicOps<T> ops, T prefix) {
                // The same mixin cast as in decode; it fails for a variant object the mixin was
                // not applied to.
                Duck_MinecraftVariantExtraData<M> extraData = (Duck_MinecraftVariantExtraData<M>) (Object) input;
                // The extra fields are merged over the vanilla encoding; the full model replaces
                // the enum one.
                RecordBuilder<T> extra = ops.mapBuilder();
                // A variant with no non-enum model keeps the vanilla enum "model" unchanged.
                if (extraData.variantlib$getNonEnumModel() != null) {
                    extra.add("model", wrappedModelCodec.encodeStart(ops, extraData.variantlib$getNonEnumModel().model()));
                }
                // The network form leaves out breed conditions and conversions, so a client
                // decoding it gets EMPTY for both.
                if (!network) {
                    breedConditions.encode(extraData.variantlib$breedSelectors(), ops, extra);
                    conversions.encode(extraData.variantlib$conversionSelectors(), ops, extra);
                }
                // Null custom fields write no entries, rather than passing null to the field
                // codec.
                if (extraData.variantlib$customFields() != null) {
                    customFields.encode(extraData.variantlib$customFields(), ops, extra);
                }
                // build merges the collected entries into the vanilla encoding. It returns an
                // error if the vanilla encode failed, if the vanilla result is not a map, or if
                // any extra field failed to encode.
                return original.encode(input, ops, prefix).flatMap(extra::build);
            }
        };
    }
}
