// Stand-in for Minecraft's WritableRegistry: the registry side that loaders write into.
package net.minecraft.core;

import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface WritableRegistry<T> extends Registry<T> {
    Holder.Reference<T> register(ResourceKey<T> key, T value, RegistrationInfo info);

    void bindTags(Map<TagKey<T>, List<Holder<T>>> tags);

    // A getter for loading: unknown keys and tags give unbound holders that later registration binds.
    HolderGetter<T> createRegistrationLookup();
}
