/*
 * The pig renderer's texture is taken from the client variant when the render state holds a bound
 * pig variant and that client variant has an asset. Otherwise the vanilla texture stands.
 */
package house.greenhouse.variantlib.impl.mixin.client;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.sugar.Local;

import house.greenhouse.variantlib.api.client.VariantLibClientAPI;
import house.greenhouse.variantlib.api.client.variant.ClientVariant;
import house.greenhouse.variantlib.api.client.variant.ClientVariantType;
import house.greenhouse.variantlib.api.client.variant.VariantLibClientVariantTypes;
import house.greenhouse.variantlib.api.variant.entity.pig.model.PigVariantModel;

import net.minecraft.client.renderer.entity.PigRenderer;
import net.minecraft.client.renderer.entity.state.PigRenderState;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(PigRenderer.class)
public class Mixin_PigRenderer {

    /**
     * Hooks each return of getTextureLocation, with the render state taken from the method's
     * arguments.
     */
    @ModifyReturnValue(
        method = "getTextureLocation(Lnet/minecraft/client/renderer/entity/state/PigRenderState;)Lnet/minecraft/resources/ResourceLocation;",
        at = @At("RETURN")
    )
    private ResourceLocation variantlib$modifyPigVariantTexture(ResourceLocation original, @Local(argsOnly = true) PigRenderState renderState) {
        Holder<?> variant = VariantLibClientAPI.getVariantFromRenderState(Registries.PIG_VARIANT, renderState);
        // No holder, or an unbound one, means there is no pig variant to apply, so the original is
        // returned.
        if (variant == null || !variant.isBound()) {
            return original;
        }
        // The raw ClientVariantType cast drops the generic check so the PIG lookup can be typed as
        // a ClientVariant of PigVariantModel.
        ClientVariant<PigVariantModel> clientVariant = VariantLibClientAPI.getClientVariant((ClientVariantType) VariantLibClientVariantTypes.PIG, renderState);
        // Only the asset is null-checked, so any client variant returned here must have a
        // model-and-texture.
        if (clientVariant != null && clientVariant.modelAndTexture().asset() != null) {
            return clientVariant.modelAndTexture().asset().texturePath();
        }
        return original;
    }

}
