/*
 * Changes the block drawn as mooshroom mushrooms so that it follows the mooshroom variant, but
 * only while the mooshroom variant registry is enabled. The order of preference is the client
 * variant's block, then the registry variant's own block, then the vanilla block.
 */
package house.greenhouse.variantlib.impl.mixin.client;

import com.llamalad7.mixinextras.sugar.Local;

import house.greenhouse.variantlib.api.VariantLibAPI;
import house.greenhouse.variantlib.api.client.VariantLibClientAPI;
import house.greenhouse.variantlib.api.client.variant.VariantLibClientVariantTypes;
import house.greenhouse.variantlib.api.client.variant.mooshroom.MooshroomClientVariant;
import house.greenhouse.variantlib.api.registry.VariantLibRegistries;
import house.greenhouse.variantlib.api.variant.entity.mooshroom.MooshroomVariant;

import net.minecraft.client.renderer.entity.layers.MushroomCowMushroomLayer;
import net.minecraft.client.renderer.entity.state.MushroomCowRenderState;
import net.minecraft.core.Holder;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(MushroomCowMushroomLayer.class)
public class Mixin_MushroomCowMushroomLayer {

    /**
     * Modifies the BlockState local right after it is assigned from getBlockState() on the vanilla
     * mooshroom variant, before the layer draws with it.
     */
    @ModifyVariable(
        method = "render(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;ILnet/minecraft/client/renderer/entity/state/MushroomCowRenderState;FF)V",
        at = @At(value = "INVOKE_ASSIGN", target = "Lnet/minecraft/world/entity/animal/MushroomCow$Variant;getBlockState()Lnet/minecraft/world/level/block/state/BlockState;")
    )
    private BlockState variantlib$modifyVariantBlockState(BlockState original, @Local(argsOnly = true) MushroomCowRenderState renderState) {
        // When the registry is disabled, the vanilla block is used untouched.
        if (VariantLibAPI.isEnabled(VariantLibRegistries.MOOSHROOM_VARIANT)) {
            Holder<MooshroomVariant> variant = VariantLibClientAPI.getVariantFromRenderState(VariantLibRegistries.MOOSHROOM_VARIANT, renderState);
            // If the holder is missing or unbound, the vanilla block is kept, since value() below
            // needs a bound holder.
            if (variant == null || !variant.isBound()) {
                return original;
            }
            MooshroomClientVariant clientVariant = VariantLibClientAPI.getClientVariant(VariantLibClientVariantTypes.MOOSHROOM, renderState);
            // A client variant overrides only if it names a block. A null block falls through to
            // the registry value.
            if (clientVariant != null && clientVariant.block() != null) {
                return clientVariant.block();
            }
            // Safe to call value() because the holder was checked as bound above.
            return variant.value().block();
        }
        return original;
    }

}
