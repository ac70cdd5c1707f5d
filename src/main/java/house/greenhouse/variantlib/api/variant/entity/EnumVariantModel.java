package house.greenhouse.variantlib.api.variant.entity;

/**
 * Some variant entities, such as {@link net.minecraft.world.entity.animal.Pig Pigs} and
 * {@link net.minecraft.world.entity.animal.Cow Cows} use a {@link Enum} instead of a data-driven {@link ResourceKey}
 * to determine their variant model. Variant Lib simplifies this enum usage by allowing enum implementations
 * to implement this interface, and redirecting them to the standard {@link VariantModel} type. Enum
 * implementations are used when the entity's enum is given to them as their model type.
 *
 * @param <T> The enum used by this {@link VariantModel}.
 */
public interface EnumVariantModel<T extends Enum<T>> {
    /**
     * Returns the enum value of this {@link EnumVariantModel}.
     *
     * @return The corresponding enum value.
     */
    T enumValue();
}
