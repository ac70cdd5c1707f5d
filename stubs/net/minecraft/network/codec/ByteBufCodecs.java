// Stand-in for Minecraft's ByteBufCodecs: collection, map, optional and registry-holder stream codecs.
package net.minecraft.network.codec;

import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.function.IntFunction;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceKey;

public interface ByteBufCodecs {
    static <B extends FriendlyByteBuf, V, C extends Collection<V>> StreamCodec<B, C> collection(IntFunction<C> factory, StreamCodec<? super B, V> element) {
        return StreamCodec.of((buffer, values) -> {
            buffer.writeVarInt(values.size());
            values.forEach(value -> element.encode(buffer, value));
        }, buffer -> {
            int size = buffer.readVarInt();
            C values = factory.apply(size);
            for (int i = 0; i < size; i++) values.add(element.decode(buffer));
            return values;
        });
    }

    static <B extends FriendlyByteBuf, K, V, M extends Map<K, V>> StreamCodec<B, M> map(IntFunction<? extends M> factory, StreamCodec<? super B, K> keyCodec, StreamCodec<? super B, V> valueCodec) {
        return StreamCodec.of((buffer, map) -> {
            buffer.writeVarInt(map.size());
            map.forEach((key, value) -> {
                keyCodec.encode(buffer, key);
                valueCodec.encode(buffer, value);
            });
        }, buffer -> {
            int size = buffer.readVarInt();
            M map = factory.apply(size);
            for (int i = 0; i < size; i++) map.put(keyCodec.decode(buffer), valueCodec.decode(buffer));
            return map;
        });
    }

    static <B extends FriendlyByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<B, V> codec) {
        return StreamCodec.of((buffer, value) -> {
            buffer.writeBoolean(value.isPresent());
            value.ifPresent(v -> codec.encode(buffer, v));
        }, buffer -> buffer.readBoolean() ? Optional.of(codec.decode(buffer)) : Optional.empty());
    }

    // A registry entry goes over the wire as its numeric id in the buffer's registry access.
    static <T> StreamCodec<RegistryFriendlyByteBuf, Holder<T>> holderRegistry(ResourceKey<? extends Registry<T>> registryKey) {
        return StreamCodec.of((buffer, holder) -> {
            Registry<T> registry = buffer.registryAccess().lookupOrThrow(registryKey);
            int id = registry.getId(holder.value());
            if (id < 0) throw new IllegalArgumentException("Can't find id for '" + holder + "' in registry " + registryKey.location());
            buffer.writeVarInt(id);
        }, buffer -> {
            Registry<T> registry = buffer.registryAccess().lookupOrThrow(registryKey);
            int id = buffer.readVarInt();
            return registry.getResourceKey(registry.byId(id)).flatMap(registry::get).orElseThrow(() -> new IllegalArgumentException("Unknown id " + id + " in registry " + registryKey.location()));
        });
    }
}
