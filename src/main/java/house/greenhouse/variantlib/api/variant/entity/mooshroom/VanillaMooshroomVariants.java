/*
 * Registry keys for the two vanilla mooshroom variants, red and brown, in the mooshroom variant
 * registry.
 */
package house.greenhouse.variantlib.api.variant.entity.mooshroom;

import house.greenhouse.variantlib.api.registry.VariantLibRegistries;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/// Keys for all the Minecraft mooshroom variants.
public class VanillaMooshroomVariants {
    public static final ResourceKey<MooshroomVariant> RED = key("red");
    public static final ResourceKey<MooshroomVariant> BROWN = key("brown");

    /**
     * Places the path in the default namespace, so "red" becomes minecraft:red.
     */
    private static ResourceKey<MooshroomVariant> key(String path) {
        return ResourceKey.create(VariantLibRegistries.MOOSHROOM_VARIANT, ResourceLocation.withDefaultNamespace(path));
    }
}
