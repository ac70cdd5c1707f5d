package house.greenhouse.variantlib.impl.mixin;

import com.google.gson.JsonElement;
import com.llamalad7.mixinextras.sugar.Local;
import com.mojang.serialization.Codec;

import house.greenhouse.variantlib.api.variant.Variant;
import house.greenhouse.variantlib.impl.util.VariantLibCapturedRegistry;
import house.greenhouse.variantlib.impl.variant.VariantExtensionLoader;

import java.util.Map;

import net.minecraft.core.WritableRegistry;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.ResourceManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Joins VariantLib to the loading of each data-pack registry: entries are decoded, registered, and
 * then the registry's tags are loaded, all in loadContentsFromManager.
 */
@Mixin(RegistryDataLoader.class)
public class Mixin_RegistryDataLoader {

    /**
     * Captured at HEAD so the tag load at the end of this method can tell which registries exist;
     * Mixin_TagLoader reads the lookup and clears it after that load.
     */
    @Inject(
            method = "loadContentsFromManager",
            at = @At("HEAD")
    )
    private static void variantlib$captureRegistryInfoLookup(ResourceManager resourceManager, RegistryOps.RegistryInfoLookup lookup, WritableRegistry<?> registry, Codec<?> codec, Map<ResourceKey<?>, Exception> errors, CallbackInfo ci) {
        VariantLibCapturedRegistry.capturedRegistryInfoLookup = lookup;
    }

    /**
     * Passes each decoded entry through its variant extensions before it is registered, with the
     * same resource manager and ops it was decoded with.
     */
    @SuppressWarnings("unchecked")
    @ModifyArg(
            method = "loadContentsFromManager",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/core/WritableRegistry;register(Lnet/minecraft/resources/ResourceKey;Ljava/lang/Object;Lnet/minecraft/core/RegistrationInfo;)Lnet/minecraft/core/Holder$Reference;"
            ),
            index = 1
    )
    private static Object variantlib$applyVariantExtensions(Object value,
                                                            @Local(argsOnly = true) ResourceManager resourceManager,
                                                            @Local RegistryOps<JsonElement> ops,
                                                            @Local ResourceKey<?> key) {
        // Only variants can be extended; entries of other data-pack registries are left as decoded.
        if (value instanceof Variant<?> variant) {
            return VariantExtensionLoader.modify(resourceManager, ops, (ResourceKey<Variant<?>>) key, variant);
        }
        return value;
    }
}
