package house.greenhouse.variantlib.api.variant.entity;

import house.greenhouse.variantlib.api.variant.GlobalVariant;
import house.greenhouse.variantlib.api.variant.Variant;
import house.greenhouse.variantlib.impl.variant.VariantHolderImpl;

import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

import org.jetbrains.annotations.NotNull;

/**
 * Represents an entity's variant in a single object. A {@link VariantHolder} is tied to a mob instance.
 *
 * @param <M> The type of {@link Mob} this {@link VariantHolder} is attached to.
 * @param <V> The type of {@link Variant} held by the attached {@link Mob}.
 */
public interface VariantHolder<M extends Mob, V extends Variant<M>> {
    /**
     * Retrieves the registry holder containing the mob's current variant instance.
     *
     * @return The holder containing the mob's current variant instance.
     */
    @NotNull
    Holder<V> getVariant();

    /**
     * Applies a new variant holder to the mob's current variant.
     *
     * @param variant The {@link Holder} to apply to the mob's current variant.
     */
    void setVariant(@NotNull Holder<V> variant);

    /**
     * Retrieves the type of {@link Mob} associated with this {@link VariantHolder}.
     *
     * @return The mob's entity type.
     */
    @NotNull
    EntityType<? extends M> getEntityType();

    /**
     * Retrieves the registry key for the mob's current {@link Variant} type.
     *
     * @return The mob's corresponding {@link ResourceKey} for their variant's type <code>V</code>.
     */
    @NotNull
    ResourceKey<? extends Registry<V>> getRegistry();

    /**
     * Creates a new {@link GlobalVariant} tied to this {@link VariantHolder}.
     *
     * @return The corresponding {@link GlobalVariant}.
     */
    @NotNull
    GlobalVariant<M, V> createGlobalVariant();

    /**
     * Creates a new {@link VariantHolder} instance.
     *
     * @param instance The {@link Mob} instance to attach this {@link VariantHolder} to.
     * @param entityType The {@link EntityType} of this mob.
     * @param registry The {@link #getRegistry()} to use in this variant holder.
     * @param variantGetter A {@link Function} that gets the mob's current variant's registry holder.
     * @param variantSetter A {@link BiConsumer} that sets a new variant value for the mob.
     * @param globalVariantType The {@link GlobalVariant.Type} to use for the resulting {@link GlobalVariant}.
     * @return A new {@link VariantHolder} instance.
     * @param <M> The type of {@link Mob} this {@link VariantHolder} is attached to.
     * @param <V> The type of {@link Variant} held by the attached {@link Mob}.
     */
    static <M extends Mob, V extends Variant<M>> VariantHolder<M, V> create(M instance, EntityType<M> entityType, ResourceKey<? extends Registry<V>> registry, Function<M, Holder<V>> variantGetter, BiConsumer<M, Holder<V>> variantSetter, GlobalVariant.Type<M, V> globalVariantType) {
        // The getter and setter take the mob as an argument, which lets them read and write the
        // variant on the attached instance. Only the arguments given here define how the holder
        // reaches the variant. Here entityType must be exactly EntityType<M>, while
        // getEntityType() widens it to EntityType<? extends M>.
        return new VariantHolderImpl<>(instance, entityType, registry, variantGetter, variantSetter, globalVariantType);
    }
}
