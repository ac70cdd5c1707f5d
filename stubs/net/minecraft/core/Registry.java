// Stand-in for Minecraft's Registry (with NeoForge's aliases, bake callbacks and data maps): only the members this mod and the loader call.
package net.minecraft.core;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.callback.BakeCallback;
import net.neoforged.neoforge.registries.datamaps.DataMapType;
import org.jetbrains.annotations.Nullable;

public interface Registry<T> extends HolderLookup.RegistryLookup<T> {
    @Nullable ResourceLocation getKey(T value);

    Optional<ResourceKey<T>> getResourceKey(T value);

    int getId(@Nullable T value);

    @Nullable T byId(int id);

    @Nullable T getValue(@Nullable ResourceKey<T> key);

    @Nullable T getValue(@Nullable ResourceLocation id);

    Set<ResourceLocation> keySet();

    Set<Map.Entry<ResourceKey<T>, T>> entrySet();

    Optional<Holder.Reference<T>> getAny();

    boolean containsKey(ResourceLocation id);

    Registry<T> freeze();

    // NeoForge: ids that stand for other ids; every lookup by id follows them.
    void addAlias(ResourceLocation from, ResourceLocation to);

    ResourceLocation resolve(ResourceLocation id);

    void addCallback(BakeCallback<T> callback);

    <A> @Nullable A getData(DataMapType<T, A> type, ResourceKey<T> key);

    /**
     * Carries no lifecycle; Minecraft's registry codecs also report the lifecycle of each entry
     * they read or write.
     */
    default Codec<T> byNameCodec() {
        return ResourceLocation.CODEC.flatXmap(
                id -> {
                    T value = this.getValue(id);
                    return value != null ? DataResult.success(value) : DataResult.error(() -> "Unknown registry key in " + this.key() + ": " + id);
                },
                value -> {
                    ResourceLocation id = this.getKey(value);
                    return id != null ? DataResult.success(id) : DataResult.error(() -> "Unknown registry element in " + this.key() + ": " + value);
                });
    }

    default Codec<Holder<T>> holderByNameCodec() {
        Registry<T> registry = this;
        return new Codec<>() {
            @Override
            public <O> DataResult<Pair<Holder<T>, O>> decode(DynamicOps<O> ops, O input) {
                return ResourceLocation.CODEC.decode(ops, input).flatMap(pair -> registry.get(ResourceKey.create(registry.key(), pair.getFirst()))
                        .map(holder -> DataResult.success(Pair.<Holder<T>, O>of(holder, pair.getSecond())))
                        .orElseGet(() -> DataResult.error(() -> "Unknown registry key in " + registry.key() + ": " + pair.getFirst())));
            }

            @Override
            public <O> DataResult<O> encode(Holder<T> holder, DynamicOps<O> ops, O prefix) {
                return holder.unwrapKey()
                        .map(key -> ResourceLocation.CODEC.encode(key.location(), ops, prefix))
                        .orElseGet(() -> DataResult.error(() -> "Unregistered holder in " + registry.key() + ": " + holder));
            }
        };
    }

    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        return register(registry, ResourceKey.create(registry.key(), id), value);
    }

    static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        ((WritableRegistry<V>) registry).register(key, value, RegistrationInfo.BUILT_IN);
        return value;
    }

    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceLocation id, T value) {
        return registerForHolder(registry, ResourceKey.create(registry.key(), id), value);
    }

    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceKey<T> key, T value) {
        return ((WritableRegistry<T>) registry).register(key, value, RegistrationInfo.BUILT_IN);
    }
}
