/*
 * Mixin invoker that exposes Pig's setVariant, which takes a registry holder of PigVariant, to
 * code outside the class.
 */
package house.greenhouse.variantlib.impl.mixin;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.PigVariant;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Pig.class)
public interface Invoker_Pig {
	@Invoker("setVariant")
	void variantlib$setVariant(Holder<PigVariant> variant);
}
