/*
 * Gives every living-entity render state one extra slot for a variant holder, read and written
 * through the Duck_VariantHolderRenderState methods.
 */
package house.greenhouse.variantlib.impl.mixin.client;

import house.greenhouse.variantlib.impl.client.duck.Duck_VariantHolderRenderState;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.core.Holder;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(LivingEntityRenderState.class)
public class Mixin_LivingEntityRenderState implements Duck_VariantHolderRenderState {

    /**
     * Null until a renderer sets it. Readers treat null as "no variant".
     */
    @Unique
    private Holder<?> variantlib$variant;

    @Override
    public Holder<?> variantlib$getVariant() {
        return this.variantlib$variant;
    }

    @Override
    public void variantlib$setVariant(Holder<?> variant) {
        this.variantlib$variant = variant;
    }

}
