package house.greenhouse.variantlib.impl.client.util;

import house.greenhouse.variantlib.api.client.variant.ClientVariantType;
import house.greenhouse.variantlib.impl.client.VariantLibClientRegistryImpl;

import net.minecraft.resources.ResourceLocation;

/**
 * Rewrites VariantLib resource pack output folders to a registered alias, or returns the kind
 * unchanged when no alias applies.
 */
public class VariantLibResourcePackOutputAliaser {
    private static final String CLIENT_VARIANTS = "variantlib/client_variants/";

    /**
     * For example, "variantlib/client_variants/foo" with alias "bar" becomes
     * "bar/client_variants/foo" when a type with registry path foo lists bar as an alias.
     */
    public static String remapResourcePackKind(String kind, String alias) {
        // Kinds outside VariantLib's client variant folder are never rewritten.
        if (!kind.startsWith(CLIENT_VARIANTS))
            return kind;
        // The rest is the registry folder the client registry reads: the registry path, or
        // "<registry namespace>/<registry path>" for registries of other mods.
        String registryFolder = kind.substring(CLIENT_VARIANTS.length());
        for (ClientVariantType<?, ?, ?> type : VariantLibClientRegistryImpl.getClientVariantTypes()) {
            ResourceLocation registry = type.registry().location();
            if ((registryFolder.equals(registry.getPath()) || registryFolder.equals(registry.getNamespace() + "/" + registry.getPath()))
                    && VariantLibClientRegistryImpl.clientVariantPathAliases(type).contains(alias))
                return alias + "/client_variants/" + registryFolder;
        }
        // No type matches this folder, or the alias is not registered for it.
        return kind;
    }
}
