// Stand-in for Minecraft's RegistryCodecs: holder sets written as one id, a list of ids, or "#tag".
package net.minecraft.core;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.List;
import java.util.Optional;
import net.minecraft.resources.RegistryFixedCodec;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class RegistryCodecs {
    public static <E> Codec<HolderSet<E>> homogeneousList(ResourceKey<? extends Registry<E>> registryKey) {
        Codec<Holder<E>> element = RegistryFixedCodec.create(registryKey);
        Codec<List<Holder<E>>> list = Codec.withAlternative(element.listOf(), element.xmap(List::of, holders -> holders.get(0)));
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<HolderSet<E>, T>> decode(DynamicOps<T> ops, T input) {
                Optional<String> tag = ops.getStringValue(input).result().filter(s -> s.startsWith("#"));
                if (tag.isEmpty()) return list.decode(ops, input).map(pair -> Pair.of(HolderSet.direct(pair.getFirst()), pair.getSecond()));
                ResourceLocation id = ResourceLocation.tryParse(tag.get().substring(1));
                if (id == null) return DataResult.error(() -> "Not a valid tag id: " + tag.get());
                if (!(ops instanceof RegistryOps<T> registryOps)) return DataResult.error(() -> "Can't access registry " + registryKey);
                return registryOps.getter(registryKey)
                        .flatMap(getter -> getter.get(TagKey.create(registryKey, id)))
                        .map(set -> DataResult.success(Pair.<HolderSet<E>, T>of(set, input)))
                        .orElseGet(() -> DataResult.error(() -> "Missing tag: '" + id + "' in '" + registryKey.location() + "'"));
            }

            @Override
            public <T> DataResult<T> encode(HolderSet<E> set, DynamicOps<T> ops, T prefix) {
                // Given RegistryOps, Minecraft's holder-set codec first rejects a set from another
                // registry set, and it merges a tag string into the prefix. This stub does neither
                // and returns a tag as a bare string, ignoring the prefix.
                return set.unwrapKey()
                        .map(tag -> DataResult.success(ops.createString("#" + tag.location())))
                        .orElseGet(() -> list.encode(set.stream().toList(), ops, prefix));
            }
        };
    }
}
