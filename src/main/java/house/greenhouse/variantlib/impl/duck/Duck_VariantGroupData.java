/*
 * Declares the accessors a mixin adds to spawn group data; callers read the stored variant back by
 * naming the registry they expect it to come from.
 */
package house.greenhouse.variantlib.impl.duck;

import house.greenhouse.variantlib.api.variant.Variant;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

import org.jetbrains.annotations.Nullable;

/**
 * Mixed into AgeableMob.AgeableMobGroupData: one variant shared by mobs spawned together.
 */
public interface Duck_VariantGroupData {
    <V extends Variant<?>> @Nullable Holder<V> variantlib$getVariant(ResourceKey<? extends Registry<V>> variantRegistry);

    /**
     * Takes a holder of any registry; only the getter's registry key fixes the holder type a
     * caller receives.
     */
    void variantlib$setVariant(Holder<?> variant);
}
