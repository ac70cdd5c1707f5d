// Stand-in for NeoForge's DataMapType: a kind of value data packs attach to a registry's entries.
package net.neoforged.neoforge.registries.datamaps;

import com.mojang.serialization.Codec;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class DataMapType<R, T> {
    private final ResourceLocation id;
    private final ResourceKey<Registry<R>> registryKey;
    private final Codec<T> codec;

    private DataMapType(ResourceLocation id, ResourceKey<Registry<R>> registryKey, Codec<T> codec) {
        this.id = id;
        this.registryKey = registryKey;
        this.codec = codec;
    }

    public static <T, R> Builder<T, R> builder(ResourceLocation id, ResourceKey<Registry<R>> registryKey, Codec<T> codec) {
        return new Builder<>(new DataMapType<>(id, registryKey, codec));
    }

    public ResourceLocation id() {
        return this.id;
    }

    public ResourceKey<Registry<R>> registryKey() {
        return this.registryKey;
    }

    public Codec<T> codec() {
        return this.codec;
    }

    /**
     * This stub's builder only has build(). NeoForge's builder also offers options such as
     * synced(...), which sends the values to clients.
     */
    public static final class Builder<T, R> {
        private final DataMapType<R, T> type;

        private Builder(DataMapType<R, T> type) {
            this.type = type;
        }

        public DataMapType<R, T> build() {
            return this.type;
        }
    }
}
