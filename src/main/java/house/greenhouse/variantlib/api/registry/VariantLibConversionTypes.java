/*
 * Registers the two built-in conversion types, lightning and shearing, into
 * VariantLibBuiltInRegistries.CONVERSION_TYPE as the class loads. Each Type wraps the MapCodec of
 * its selector, so a selector's data is decoded by the codec of the type its id names.
 */
package house.greenhouse.variantlib.api.registry;

import com.mojang.serialization.MapCodec;

import house.greenhouse.variantlib.api.variant.conversion.ConversionPrioritySelector;
import house.greenhouse.variantlib.api.variant.conversion.LightningConversionPrioritySelector;
import house.greenhouse.variantlib.api.variant.conversion.ShearingConversionPrioritySelector;
import house.greenhouse.variantlib.impl.VariantLib;

import net.minecraft.core.Registry;

import org.jetbrains.annotations.ApiStatus;

/**
 * The built-in conversion types. ConversionPrioritySelector.CODEC dispatches on their ids.
 */
public class VariantLibConversionTypes {
    public static final ConversionPrioritySelector.Type<LightningConversionPrioritySelector> LIGHTNING = register("lightning", LightningConversionPrioritySelector.CODEC);
    public static final ConversionPrioritySelector.Type<ShearingConversionPrioritySelector> SHEARING = register("shearing", ShearingConversionPrioritySelector.CODEC);

    @ApiStatus.Internal
    private VariantLibConversionTypes() {
        throw new UnsupportedOperationException(this.getClass().getCanonicalName() + "should not be initialized as it only contains static fields.");
    }

    /**
     * Empty on purpose: calling it loads the class, so the static fields register before the
     * conversion type registry is frozen.
     */
    @ApiStatus.Internal
    public static void registerAll() {}

    /**
     * Registry.register returns the entry it was given, so each field holds the very object that
     * sits in the registry under its id.
     */
    private static <T extends ConversionPrioritySelector> ConversionPrioritySelector.Type<T> register(String path, MapCodec<T> codec) {
        return Registry.register(VariantLibBuiltInRegistries.CONVERSION_TYPE, VariantLib.asResource(path), new ConversionPrioritySelector.Type<>(codec));
    }
}
