/*
 * Common contract for variant models: each one exposes its own map codec and the key of the
 * registry holding such codecs.
 */
package house.greenhouse.variantlib.api.variant.model;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

/**
 * A model for an entity variant.
 */
public interface VariantModel {
    ResourceKey<? extends Registry<? extends MapCodec<? extends VariantModel>>> typeRegistryKey();

    MapCodec<? extends VariantModel> getCodec();
}
