/*
 * Applies data-driven extensions to a variant while it is being loaded. modify looks up the
 * extension codec for the variant's registry, gathers every matching extension file, and folds
 * them over the original. Each extension receives the previous one's output. Files are read first
 * from the "variantlib" folder and then from each alias folder of the registry, and every pack's
 * copy of a file is used.
 */
package house.greenhouse.variantlib.impl.variant;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;

import house.greenhouse.variantlib.api.variant.Variant;
import house.greenhouse.variantlib.api.variant.VariantExtension;
import house.greenhouse.variantlib.impl.VariantLibRegistryImpl;
import house.greenhouse.variantlib.impl.client.VariantLibClient;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import org.jetbrains.annotations.NotNull;

public class VariantExtensionLoader {

    public static <E extends Variant<?>> E modify(
            @NotNull ResourceManager resourceManager,
            RegistryOps<JsonElement> ops,
            ResourceKey<E> resourceKey,
            E original
    ) {
        Codec<VariantExtension<E>> codec = VariantLibRegistryImpl.getVariantExtensionCodec(resourceKey.registryKey());
        // A registry with no extension codec gets its variant back untouched, and no files are
        // read for it.
        if (codec != null) {
            List<VariantExtension<E>> extensions = load(resourceManager, resourceKey, ops, codec);
            E modified = original;
            for (VariantExtension<E> variantExtension : extensions) {
                modified = variantExtension.modify(modified);
            }
            return modified;
        }
        return original;
    }

    private static <V extends Variant<?>> List<VariantExtension<V>> load(
            @NotNull ResourceManager resourceManager,
            @NotNull ResourceKey<V> resourceKey,
            RegistryOps<JsonElement> ops,
            Codec<VariantExtension<V>> codec
    ) {
        // The "variantlib" folder is always read first. Alias folders follow in the order the
        // alias collection yields them, which also sets the order the extensions are applied.
        List<VariantExtension<V>> extensions = load(resourceManager, resourceKey, ops, codec, "variantlib");
        for (String alias : VariantLibRegistryImpl.variantExtensionNamespaceAliases(resourceKey.registryKey())) {
            extensions.addAll(load(resourceManager, resourceKey, ops, codec, alias));
        }
        return extensions;
    }

    private static <V extends Variant<?>> List<VariantExtension<V>> load(
            @NotNull ResourceManager resourceManager,
            @NotNull ResourceKey<V> resourceKey,
            RegistryOps<JsonElement> ops,
            Codec<VariantExtension<V>> codec,
            String extensionsAlias
    ) {
        List<VariantExtension<V>> extensions = new ArrayList<>();

        String registryNamespace = resourceKey.registryKey().location().getNamespace();
        // The registry namespace folder is added only for registries outside minecraft and
        // variantlib whose namespace differs from the entry's. This must match the kinds produced
        // by VariantLibDataPackOutputAliaser.
        String registryPrefix = registryNamespace.equals("minecraft") || registryNamespace.equals("variantlib") ||
                registryNamespace.equals(resourceKey.location().getNamespace()) ? "" : registryNamespace + "/";
        // Example: entry mymod:spotted in registry minecraft:wolf_variant with folder "variantlib"
        // gives mymod:variantlib/variant_extensions/wolf_variant/spotted.json. Registry
        // othermod:thing_variant gives
        // mymod:variantlib/variant_extensions/othermod/thing_variant/spotted.json.
        ResourceLocation fileLocation = ResourceLocation.fromNamespaceAndPath(resourceKey.location().getNamespace(), extensionsAlias + "/variant_extensions/" + registryPrefix + resourceKey.registryKey().location().getPath() + "/" + resourceKey.location().getPath() + ".json");

        for (Resource resource : resourceManager.getResourceStack(fileLocation)) {
            try (BufferedReader reader = resource.openAsReader()) {
                VariantExtension<V> extension = codec.parse(ops, JsonParser.parseReader(reader)).getOrThrow();
                extensions.add(extension);
            } catch (Exception ex) {
                VariantLibClient.LOG.error("Failed to load variant extension '{}' from pack '{}'.", fileLocation, resource.sourcePackId(), ex);
            }
        }

        return extensions;
    }
}
