/*
 * Rewrites a data pack output folder kind from VariantLib's own folder to an alias folder, but
 * only when that alias is registered for the registry the kind points at. Four path shapes are
 * tested in turn: extensions for a namespaced registry, extensions for a bare registry name, tags
 * of VariantLib registries, and VariantLib registries themselves. Any kind that matches none of
 * them, or whose alias is not registered, is returned unchanged.
 */
package house.greenhouse.variantlib.impl.util;

import house.greenhouse.variantlib.impl.VariantLib;
import house.greenhouse.variantlib.impl.VariantLibRegistryImpl;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class VariantLibDataPackOutputAliaser {
    /**
     * Bare registry names in this list are looked up in the minecraft namespace. Every other bare
     * name is looked up through VariantLib.asResource.
     */
    private static final List<String> MINECRAFT_VARIANT_PATHS = List.of(
            "cow_variant",
            "chicken_variant",
            "pig_variant"
    );

    /**
     * The class has no '/', so each use matches exactly one path segment. Because String.matches
     * must cover the whole kind, "variantlib/a/b" fails the single-segment patterns, and segments
     * with capitals are never remapped.
     */
    private static final String ID_REGEX = "[a-z0-9_.-]+";

    public static String remapDataPackKind(String kind, String alias) {
        // Example with alias "foo" registered for othermod:thing_variant:
        // "variantlib/variant_extensions/othermod/thing_variant" becomes
        // "foo/variant_extensions/othermod/thing_variant". With alias "othermod" instead, it
        // becomes "othermod/variant_extensions/thing_variant".
        if (kind.matches("variantlib/variant_extensions/" + ID_REGEX + "/" + ID_REGEX)) {
            // variant extensions for other registries
            String[] splitPath = kind.split("/");
            String registryNamespace = splitPath[2];
            String registryPath = splitPath[3];

            // If the two segments do not form a valid location, the kind is left as it is rather
            // than throwing.
            ResourceLocation registryLocation = ResourceLocation.tryBuild(registryNamespace, registryPath);
            if (registryLocation == null) {
                return kind;
            }

            ResourceKey<? extends Registry<?>> registryKey = ResourceKey.createRegistryKey(registryLocation);
            if (!VariantLibRegistryImpl.variantExtensionNamespaceAliases(registryKey).contains(alias)) {
                return kind;
            }

            // Keeps the registry namespace folder unless it equals the alias, as VariantExtensionLoader
            // drops it for entries in the registry's own namespace.
            String registryPrefix = registryNamespace.equals(alias) ? "" : "/" + registryNamespace;
            return alias + "/variant_extensions" + registryPrefix + "/" + registryPath;
        }
        if (kind.matches("variantlib/variant_extensions/" + ID_REGEX)) {
            // variant extensions
            String[] splitPath = kind.split("/");
            String registryPath = splitPath[2];

            ResourceLocation registryLocation = MINECRAFT_VARIANT_PATHS.contains(registryPath) ?
                    ResourceLocation.withDefaultNamespace(registryPath) :
                    VariantLib.asResource(registryPath);

            ResourceKey<? extends Registry<?>> registryKey = ResourceKey.createRegistryKey(registryLocation);
            if (!VariantLibRegistryImpl.variantExtensionNamespaceAliases(registryKey).contains(alias)) {
                return kind;
            }

            return alias + "/variant_extensions/" + registryPath;
        }
        // Example: "tags/variantlib/x" becomes "tags/foo/x" when "foo" is an alias of the registry
        // built from "x".
        if (kind.matches("tags/variantlib/" + ID_REGEX)) {
            // tags for VariantLib registries
            String[] splitPath = kind.split("/");
            String registryPath = splitPath[2];

            ResourceKey<? extends Registry<?>> registryKey = ResourceKey.createRegistryKey(VariantLib.asResource(registryPath));
            if (!VariantLibRegistryImpl.namespaceAliases(registryKey).contains(alias)) {
                return kind;
            }

            return "tags/" + alias + "/" + registryPath;
        }
        if (kind.matches("variantlib/" + ID_REGEX)) {
            // VariantLib registries
            String[] splitPath = kind.split("/");
            String registryPath = splitPath[1];

            ResourceKey<? extends Registry<?>> registryKey = ResourceKey.createRegistryKey(VariantLib.asResource(registryPath));
            // Both checks must pass. A registry that has aliases but is not a variant registry
            // falls through and is returned unchanged.
            if (VariantLibRegistryImpl.VARIANT_LIB_VARIANT_REGISTRIES.contains(registryKey) &&
                    VariantLibRegistryImpl.namespaceAliases(registryKey).contains(alias)
            ) {
                return alias + "/" + registryPath;
            }
        }
        return kind;
    }
}
