/*
 * Before TagLoader builds the tags for a registry, tag files found under that registry's alias
 * namespaces are merged into the map it is about to build. For each alias returned by
 * namespaceAliases, a registry key is formed from the alias namespace and the registry's own path.
 * Tags are loaded from that key's tag directory and resolved against the real registry, then
 * appended to the map. Aliases that resolve to a registry in the captured lookup are skipped. The
 * captured lookup is cleared at the end of every call, so a later call sees null unless something
 * sets it again.
 */
package house.greenhouse.variantlib.impl.mixin;

import com.llamalad7.mixinextras.sugar.Local;

import house.greenhouse.variantlib.impl.VariantLibRegistryImpl;
import house.greenhouse.variantlib.impl.util.VariantLibCapturedRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.WritableRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagLoader;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

@Mixin(TagLoader.class)
public class Mixin_TagLoader {

    @ModifyArg(
            method = "loadTagsForRegistry",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/tags/TagLoader;build(Ljava/util/Map;)Ljava/util/Map;"
            )
    )
    private static <T> Map<ResourceLocation, List<TagLoader.EntryWithSource>> variantlib$loadAliasedTags(Map<ResourceLocation, List<TagLoader.EntryWithSource>> original,
                                                                                                         @Local(argsOnly = true) ResourceManager resourceManager,
                                                                                                         @Local(argsOnly = true) WritableRegistry<T> registry) {
        for (String alias : VariantLibRegistryImpl.namespaceAliases(registry.key())) {
            // For example, with a registry located at minecraft:pig_variant and the alias "mymod",
            // the key becomes mymod:pig_variant under the same root registry key, and
            // Registries.tagsDirPath derives the directory to read from it.
            ResourceKey<? extends Registry<?>> aliasedKey = ResourceKey.create(
                    registry.key().registryKey(),
                    ResourceLocation.fromNamespaceAndPath(alias, registry.key().location().getPath()));
            // Skip aliases that exist as registries of their own
            if (VariantLibCapturedRegistry.capturedRegistryInfoLookup != null
                    && VariantLibCapturedRegistry.capturedRegistryInfoLookup.lookup(aliasedKey).isPresent()) continue;
            // The element lookup comes from the registry being loaded, not from the alias, so
            // aliased tag entries must name elements of that registry.
            TagLoader<Holder<T>> tagLoader = new TagLoader<>(TagLoader.ElementLookup.fromWritableRegistry(registry), Registries.tagsDirPath(aliasedKey));
            // An aliased tag whose id is already present is appended to that entry list, so the
            // registry's own entries are kept.
            tagLoader.load(resourceManager).forEach((id, entries) -> original.computeIfAbsent(id, k -> new ArrayList<>()).addAll(entries));
        }
        // This reset runs after the loop whether or not any alias was found.
        VariantLibCapturedRegistry.capturedRegistryInfoLookup = null;
        return original;
    }

}
