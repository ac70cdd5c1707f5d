// Stand-in for Minecraft's RegistryFixedCodec: a holder written as the id of an entry of a registry reached through RegistryOps.
package net.minecraft.resources;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;

public final class RegistryFixedCodec<E> implements Codec<Holder<E>> {
    private final ResourceKey<? extends Registry<E>> registryKey;

    private RegistryFixedCodec(ResourceKey<? extends Registry<E>> registryKey) {
        this.registryKey = registryKey;
    }

    public static <E> RegistryFixedCodec<E> create(ResourceKey<? extends Registry<E>> registryKey) {
        return new RegistryFixedCodec<>(registryKey);
    }

    @Override
    public <T> DataResult<T> encode(Holder<E> holder, DynamicOps<T> ops, T prefix) {
        // Given RegistryOps, Minecraft's codec first rejects a holder whose owner is another
        // registry set, and without a registry it returns an error. This stub encodes any keyed
        // holder with any ops and checks no owner.
        return holder.unwrapKey()
                .map(key -> ResourceLocation.CODEC.encode(key.location(), ops, prefix))
                .orElseGet(() -> DataResult.error(() -> "Elements from registry " + this.registryKey.location() + " can't be serialized to a value"));
    }

    @Override
    public <T> DataResult<Pair<Holder<E>, T>> decode(DynamicOps<T> ops, T input) {
        if (!(ops instanceof RegistryOps<T> registryOps)) return DataResult.error(() -> "Can't access registry " + this.registryKey.location());
        return registryOps.<E>getter(this.registryKey)
                .map(getter -> ResourceLocation.CODEC.decode(ops, input).flatMap(pair -> getter.get(ResourceKey.create(this.registryKey, pair.getFirst()))
                        .map(holder -> DataResult.success(Pair.<Holder<E>, T>of(holder, pair.getSecond())))
                        .orElseGet(() -> DataResult.error(() -> "Failed to get element " + pair.getFirst() + " from " + this.registryKey.location()))))
                .orElseGet(() -> DataResult.error(() -> "Can't access registry " + this.registryKey.location()));
    }
}
