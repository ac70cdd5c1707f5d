/*
 * Redirects the sheep renderer's body texture lookup to the texture of the sheep variant resolved
 * from the render state. The hook sees the texture the renderer would have returned and replaces
 * it only when the sheep registry is enabled, the variant holder is bound, and a model-and-texture
 * pair exists for the state. In every other case the original texture is returned.
 */
package house.greenhouse.variantlib.impl.mixin.client;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.sugar.Local;

import house.greenhouse.variantlib.api.VariantLibAPI;
import house.greenhouse.variantlib.api.client.VariantLibClientAPI;
import house.greenhouse.variantlib.api.client.variant.VariantLibClientVariantTypes;
import house.greenhouse.variantlib.api.registry.VariantLibRegistries;
import house.greenhouse.variantlib.api.variant.entity.sheep.SheepVariant;
import house.greenhouse.variantlib.api.variant.entity.sheep.model.SheepVariantModel;

import net.minecraft.client.renderer.entity.SheepRenderer;
import net.minecraft.client.renderer.entity.state.SheepRenderState;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.variant.ModelAndTexture;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(SheepRenderer.class)
public class Mixin_SheepRenderer {

    /**
     * Modify sheep texture based on variant
     */
    @ModifyReturnValue(method = "getTextureLocation(Lnet/minecraft/client/renderer/entity/state/SheepRenderState;)Lnet/minecraft/resources/ResourceLocation;", at = @At("RETURN"))
    private ResourceLocation variantlib$modifySheepVariantTexture(ResourceLocation original, @Local(argsOnly = true) SheepRenderState state) {
        if (VariantLibAPI.isEnabled(VariantLibRegistries.SHEEP_VARIANT)) {
            // The holder acts only as a gate; the returned path comes from the model-and-texture
            // lookup below, keyed on the same state.
            Holder<SheepVariant> variant = VariantLibClientAPI.getVariantFromRenderState(VariantLibRegistries.SHEEP_VARIANT, state);
            if (variant != null && variant.isBound()) {
                ModelAndTexture<SheepVariantModel> modelAndTexture = VariantLibClientAPI.getModelAndTexture(VariantLibClientVariantTypes.SHEEP, state);
                if (modelAndTexture != null) {
                    // Only the texture changes here; the body model itself is not replaced by this
                    // hook.
                    return modelAndTexture.asset().texturePath();
                }
            }
        }
        return original;
    }
}
