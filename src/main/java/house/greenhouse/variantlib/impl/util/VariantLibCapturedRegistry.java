package house.greenhouse.variantlib.impl.util;

import net.minecraft.resources.RegistryOps;

import org.jetbrains.annotations.Nullable;

/**
 * The registry lookup of the data-pack registry load in progress, captured so that the tag loader
 * can tell which registries exist. Null outside of a registry load.
 */
public class VariantLibCapturedRegistry {
    /**
     * Shared static state. Every reader must handle null, as the class comment allows.
     */
    public static @Nullable RegistryOps.RegistryInfoLookup capturedRegistryInfoLookup;
}
