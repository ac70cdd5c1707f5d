/*
 * A codec that accepts a variant model written either as a short enum value or as a full model
 * object. When decoding, the enum form is tried first, and the enum value is turned into its model
 * through the given map. When encoding, enum-backed models are written back in the short form.
 */
package house.greenhouse.variantlib.impl.util;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import house.greenhouse.variantlib.api.variant.entity.EnumVariantModel;
import house.greenhouse.variantlib.api.variant.model.VariantModel;

import java.util.Map;

public class WrappedModelTypeCodec<M extends VariantModel, E extends Enum<E>> implements Codec<M> {
    private final Codec<E> originalCodec;
    private final Codec<M> modelCodec;
    private final Map<E, M> enumMapper;

    /**
     * The enum type of every EnumVariantModel passed to encode must be E, because encode casts its
     * enum value to E.
     */
    protected WrappedModelTypeCodec(Codec<E> originalCodec, Codec<M> modelCodec, Map<E, M> enumMapper) {
        this.originalCodec = originalCodec;
        this.modelCodec = modelCodec;
        this.enumMapper = enumMapper;
    }

    public static <M extends VariantModel, E extends Enum<E>> WrappedModelTypeCodec<M, E> create(
            Codec<E> originalCodec, Codec<M> modelCodec, Map<E, M> enumMapper) {
        return new WrappedModelTypeCodec<>(originalCodec, modelCodec, enumMapper);
    }

    @Override
    public <Ops> DataResult<Pair<M, Ops>> decode(DynamicOps<Ops> ops, Ops input) {
        DataResult<Pair<M, Ops>> originalDataResult = originalCodec.decode(ops, input)
                .map(pair -> Pair.of(enumMapper.get(pair.getFirst()), pair.getSecond()));
        // The model codec is used only when enum decoding yields neither a full nor a partial
        // result. A partial enum decode is therefore returned as it is.
        if (originalDataResult.hasResultOrPartial()) {
            return originalDataResult;
        }
        return modelCodec.decode(ops, input);
    }

    @Override
    public <Ops> DataResult<Ops> encode(M input, DynamicOps<Ops> ops, Ops prefix) {
        // Writing enum-backed models as the enum value keeps them in the short form after a decode
        // and encode round trip.
        if (input instanceof EnumVariantModel<?> enumModelType) {
            return originalCodec.encode((E) enumModelType.enumValue(), ops, prefix);
        }
        return modelCodec.encode(input, ops, prefix);
    }
}
