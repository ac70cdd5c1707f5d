/*
 * Attaches an alias string to every PackOutput. Mixin_PackOutputPathProvider reads it when a path
 * provider is created, and a null alias, the initial value, means paths are left unchanged.
 */
package house.greenhouse.variantlib.impl.mixin;

import house.greenhouse.variantlib.api.datagen.AliasablePackOutputExtension;
import house.greenhouse.variantlib.impl.duck.Duck_AliasablePackOutputGetter;

import net.minecraft.data.PackOutput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(PackOutput.class)
public class Mixin_PackOutput implements Duck_AliasablePackOutputGetter, AliasablePackOutputExtension {
    /**
     * Exposed through two interfaces: the duck getter used internally and the public datagen
     * extension.
     */
    @Unique
    private String variantlib$alias;

    @Override
    public String variantlib$getAlias() {
        return this.variantlib$alias;
    }

    @Override
    public void variantlib$setAlias(String alias) {
        this.variantlib$alias = alias;
    }
}
