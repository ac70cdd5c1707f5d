/*
 * Gives mooshrooms the texture of their Variant Lib variant while the mooshroom variant registry
 * is enabled. The texture comes from the model-and-texture looked up for the MOOSHROOM client
 * variant type, which is typed with the cow variant model. If the registry is disabled, the
 * variant is missing or unbound, or no model-and-texture is found, the vanilla texture is kept.
 */
package house.greenhouse.variantlib.impl.mixin.client;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.sugar.Local;

import house.greenhouse.variantlib.api.VariantLibAPI;
import house.greenhouse.variantlib.api.client.VariantLibClientAPI;
import house.greenhouse.variantlib.api.client.variant.VariantLibClientVariantTypes;
import house.greenhouse.variantlib.api.registry.VariantLibRegistries;
import house.greenhouse.variantlib.api.variant.entity.cow.model.CowVariantModel;
import house.greenhouse.variantlib.api.variant.entity.mooshroom.MooshroomVariant;

import net.minecraft.client.renderer.entity.MushroomCowRenderer;
import net.minecraft.client.renderer.entity.state.MushroomCowRenderState;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.variant.ModelAndTexture;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(MushroomCowRenderer.class)
public class Mixin_MushroomCowRenderer {

    /**
     * Wraps every return of getTextureLocation, using the render state passed to it.
     */
    @ModifyReturnValue(
        method = "getTextureLocation(Lnet/minecraft/client/renderer/entity/state/MushroomCowRenderState;)Lnet/minecraft/resources/ResourceLocation;",
        at = @At("RETURN")
    )
    private ResourceLocation variantlib$modifyMooshroomVariantTexture(ResourceLocation original, @Local(argsOnly = true) MushroomCowRenderState renderState) {
        // When the registry is disabled, control skips straight to the original texture.
        if (VariantLibAPI.isEnabled(VariantLibRegistries.MOOSHROOM_VARIANT)) {
            Holder<MooshroomVariant> variant = VariantLibClientAPI.getVariantFromRenderState(VariantLibRegistries.MOOSHROOM_VARIANT, renderState);
            // Only a bound holder leads to a texture lookup.
            if (variant == null || !variant.isBound()) {
                return original;
            }
            // This lookup goes through the client variant type and render state, not through the
            // holder checked above. A non-null result must carry a non-null asset, since asset()
            // is not checked.
            ModelAndTexture<CowVariantModel> modelAndTexture = VariantLibClientAPI.getModelAndTexture(VariantLibClientVariantTypes.MOOSHROOM, renderState);
            if (modelAndTexture != null) {
                return modelAndTexture.asset().texturePath();
            }
        }
        return original;
    }

}
