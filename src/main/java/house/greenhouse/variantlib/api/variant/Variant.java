package house.greenhouse.variantlib.api.variant;

import net.minecraft.world.entity.Mob;

/**
 * Variants with built-in variant support, as well as variants defined through VariantLib extend this interface.
 *
 * @param <M> the entity type this variant is for
 */
public interface Variant<M extends Mob> {
}
