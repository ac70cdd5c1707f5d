package house.greenhouse.variantlib.impl.util;

import com.mojang.serialization.Codec;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

import org.jetbrains.annotations.Nullable;

/**
 * Declares a data-pack registry with the codec it loads with and the codec it syncs with.
 */
@FunctionalInterface
public interface DataPackRegistryFunction {
    <T> void register(ResourceKey<Registry<T>> registryKey, Codec<T> codec, @Nullable Codec<T> networkCodec);
}
