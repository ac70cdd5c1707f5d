package house.greenhouse.variantlib.api.variant;

import net.minecraft.world.entity.Mob;

/**
 * Represents a custom variant that is mapped to a vanilla variant class.
 *
 * @param <M> the entity type this variant is for
 * @param <Vanilla> the vanilla variant class
 * @param <VariantLib> the VariantLib variant class
 */
public interface MappedVariant<M extends Mob, Vanilla, VariantLib extends MappedVariant<M, Vanilla, VariantLib>> extends CustomVariant<M> {
}
