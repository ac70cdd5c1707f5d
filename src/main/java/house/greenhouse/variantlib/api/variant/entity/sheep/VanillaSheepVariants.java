/*
 * Declares the registry key for the default sheep variant, named "normal" in the default
 * namespace, inside the sheep variant registry.
 */
package house.greenhouse.variantlib.api.variant.entity.sheep;

import house.greenhouse.variantlib.api.registry.VariantLibRegistries;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * @reference {@link SheepVariant}
 */
public class VanillaSheepVariants {
    public static final ResourceKey<SheepVariant> NORMAL = ResourceKey.create(VariantLibRegistries.SHEEP_VARIANT, ResourceLocation.withDefaultNamespace("normal"));
}
