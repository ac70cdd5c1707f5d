/*
 * Redirects the rabbit renderer's texture lookup to the texture chosen by the variant system. The
 * hook receives the texture the renderer would return and the render state it was asked about. It
 * resolves the rabbit variant from that state and returns the variant's client texture path. If
 * the rabbit registry is disabled, the variant is missing or unbound, or no model-and-texture pair
 * is found, the renderer's own texture passes through unchanged.
 */
package house.greenhouse.variantlib.impl.mixin.client;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.sugar.Local;

import house.greenhouse.variantlib.api.VariantLibAPI;
import house.greenhouse.variantlib.api.client.VariantLibClientAPI;
import house.greenhouse.variantlib.api.client.variant.VariantLibClientVariantTypes;
import house.greenhouse.variantlib.api.registry.VariantLibRegistries;
import house.greenhouse.variantlib.api.variant.entity.rabbit.RabbitVariant;
import house.greenhouse.variantlib.api.variant.entity.rabbit.model.RabbitVariantModel;

import net.minecraft.client.renderer.entity.RabbitRenderer;
import net.minecraft.client.renderer.entity.state.RabbitRenderState;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.variant.ModelAndTexture;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(RabbitRenderer.class)
public class Mixin_RabbitRenderer {

    /**
     * Modify rabbit texture based on variant
     */
    @ModifyReturnValue(method = "getTextureLocation(Lnet/minecraft/client/renderer/entity/state/RabbitRenderState;)Lnet/minecraft/resources/ResourceLocation;", at = @At("RETURN"))
    private ResourceLocation variantlib$modifyRabbitVariantTexture(ResourceLocation original, @Local(argsOnly = true) RabbitRenderState state) {
        if (VariantLibAPI.isEnabled(VariantLibRegistries.RABBIT_VARIANT)) {
            // The holder only decides whether a swap may happen; the texture itself comes from the
            // separate model-and-texture lookup on the same render state.
            Holder<RabbitVariant> variant = VariantLibClientAPI.getVariantFromRenderState( VariantLibRegistries.RABBIT_VARIANT, state);
            // An unbound holder has no value, so it is treated like a missing variant and the
            // vanilla texture is kept.
            if (variant != null && variant.isBound()) {
                ModelAndTexture<RabbitVariantModel> modelAndTexture = VariantLibClientAPI.getModelAndTexture(VariantLibClientVariantTypes.RABBIT, state);
                if (modelAndTexture != null) {
                    return modelAndTexture.asset().texturePath();
                }
            }
        }
        return original;
    }
}
