/*
 * Mixin invoker that exposes MushroomCow's setVariant, which takes the vanilla enum variant, to
 * code outside the class.
 */
package house.greenhouse.variantlib.impl.mixin;

import net.minecraft.world.entity.animal.MushroomCow;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(MushroomCow.class)
public interface Invoker_MushroomCow {
	@Invoker("setVariant")
	void variantlib$invokeSetVariant(MushroomCow.Variant variant);
}
