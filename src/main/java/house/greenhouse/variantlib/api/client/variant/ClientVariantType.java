/*
 * Links a variant registry key to the codec that decodes client variants for that registry, and
 * fixes the variant, model and client variant types together.
 */
package house.greenhouse.variantlib.api.client.variant;

import com.mojang.serialization.Codec;

import house.greenhouse.variantlib.api.variant.model.VariantModel;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public record ClientVariantType<V, M extends VariantModel, C extends ClientVariant<M>>(ResourceKey<Registry<V>> registry, Codec<C> codec) {
}
