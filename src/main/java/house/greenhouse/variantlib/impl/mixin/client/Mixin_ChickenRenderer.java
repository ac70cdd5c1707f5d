/*
 * When the render state carries a bound chicken variant, the chicken texture is replaced with the
 * texture of the matching client variant. If there is no variant, the variant is unbound, or the
 * client variant has no asset, the vanilla texture is returned.
 */
package house.greenhouse.variantlib.impl.mixin.client;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.sugar.Local;

import house.greenhouse.variantlib.api.client.VariantLibClientAPI;
import house.greenhouse.variantlib.api.client.variant.ClientVariant;
import house.greenhouse.variantlib.api.client.variant.ClientVariantType;
import house.greenhouse.variantlib.api.client.variant.VariantLibClientVariantTypes;
import house.greenhouse.variantlib.api.variant.entity.chicken.model.ChickenVariantModel;

import net.minecraft.client.renderer.entity.ChickenRenderer;
import net.minecraft.client.renderer.entity.state.ChickenRenderState;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(ChickenRenderer.class)
public class Mixin_ChickenRenderer {

    /**
     * Applies to every return of getTextureLocation. The render state is the method's own
     * argument.
     */
    @ModifyReturnValue(
        method = "getTextureLocation(Lnet/minecraft/client/renderer/entity/state/ChickenRenderState;)Lnet/minecraft/resources/ResourceLocation;",
        at = @At("RETURN")
    )
    private ResourceLocation variantlib$modifyChickenVariantTexture(ResourceLocation original, @Local(argsOnly = true) ChickenRenderState renderState) {
        Holder<?> variant = VariantLibClientAPI.getVariantFromRenderState(Registries.CHICKEN_VARIANT, renderState);
        // A missing or unbound holder has no value behind it, so the texture the renderer chose is
        // kept.
        if (variant == null || !variant.isBound()) {
            return original;
        }
        // The raw cast drops the generic type of the CHICKEN constant, which lets the result be
        // assigned as a ClientVariant of ChickenVariantModel.
        ClientVariant<ChickenVariantModel> clientVariant = VariantLibClientAPI.getClientVariant((ClientVariantType) VariantLibClientVariantTypes.CHICKEN, renderState);
        // modelAndTexture() is dereferenced without a check, so a non-null client variant must
        // return a non-null one. Only its asset is tested for null.
        if (clientVariant != null && clientVariant.modelAndTexture().asset() != null) {
            return clientVariant.modelAndTexture().asset().texturePath();
        }
        return original;
    }

}
