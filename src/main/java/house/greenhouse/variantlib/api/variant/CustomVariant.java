/*
 * Describes a mob variant that provides its own pairing of variant model and texture.
 */
package house.greenhouse.variantlib.api.variant;

import house.greenhouse.variantlib.api.variant.model.VariantModel;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.variant.ModelAndTexture;

public interface CustomVariant<M extends Mob> extends Variant<M> {
    ModelAndTexture<? extends VariantModel> modelAndTexture();
}
