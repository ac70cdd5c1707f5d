package house.greenhouse.variantlib.impl.client.duck;

import net.minecraft.core.Holder;

import org.jetbrains.annotations.Nullable;

/**
 * Mixed into LivingEntityRenderState: the rendered entity's variant holder, null until set.
 */
public interface Duck_VariantHolderRenderState {
    /**
     * Null when nothing has set a variant on this render state.
     */
    @Nullable Holder<?> variantlib$getVariant();

    /**
     * The holder's type is not checked here, so any registry's holder can be stored.
     */
    void variantlib$setVariant(Holder<?> variant);
}
