/*
 * Rewrites a PackOutput.PathProvider's kind folder just after construction, whenever its owning
 * PackOutput carries an alias. Data-pack targets go through the data-pack aliaser and
 * resource-pack targets through the resource-pack aliaser. Any other target, or a null alias,
 * keeps vanilla's kind.
 */
package house.greenhouse.variantlib.impl.mixin;

import house.greenhouse.variantlib.impl.client.util.VariantLibResourcePackOutputAliaser;
import house.greenhouse.variantlib.impl.duck.Duck_AliasablePackOutputGetter;
import house.greenhouse.variantlib.impl.util.VariantLibDataPackOutputAliaser;

import net.minecraft.data.PackOutput;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PackOutput.PathProvider.class)
public class Mixin_PackOutputPathProvider {
    @Shadow
    @Mutable
    @Final
    private String kind;

    @Inject(
            method = "<init>",
            at = @At("TAIL")
    )
    private void variantlib$aliasPackOutputPathProvider(PackOutput output, PackOutput.Target target, String kind, CallbackInfo ci) {
        // The cast holds because Mixin_PackOutput adds the duck interface to every PackOutput.
        String alias = ((Duck_AliasablePackOutputGetter) output).variantlib$getAlias();
        if (alias != null) {
            // The constructor's kind argument, the same value vanilla just stored, is passed to
            // the aliaser. Targets other than DATA_PACK and RESOURCE_PACK keep it unchanged.
            if (target == PackOutput.Target.DATA_PACK) {
                this.kind = VariantLibDataPackOutputAliaser.remapDataPackKind(kind, alias);
            } else if (target == PackOutput.Target.RESOURCE_PACK) {
                this.kind = VariantLibResourcePackOutputAliaser.remapResourcePackKind(kind, alias);
            }
        }
    }
}
