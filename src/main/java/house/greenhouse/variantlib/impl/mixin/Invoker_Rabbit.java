/*
 * Mixin invoker that exposes Rabbit's setVariant, which takes the vanilla enum variant, to outside
 * code.
 */
package house.greenhouse.variantlib.impl.mixin;

import net.minecraft.world.entity.animal.Rabbit;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Rabbit.class)
public interface Invoker_Rabbit {
	@Invoker("setVariant")
	void variantlib$invokeSetVariant(Rabbit.Variant variant);
}
