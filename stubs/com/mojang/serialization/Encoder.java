// Stand-in for Mojang's codec library: the writing half of a Codec.
package com.mojang.serialization;

public interface Encoder<A> {
    // Writes the value into prefix (ops.empty() for a fresh value).
    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        return encode(input, ops, ops.empty());
    }
}
