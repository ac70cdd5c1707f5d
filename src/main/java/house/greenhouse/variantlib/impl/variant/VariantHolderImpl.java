/*
 * Gives a mob the VariantHolder view without storing a variant of its own. Reads and writes go
 * through the supplied getter and setter functions on the wrapped mob, so each call sees the mob's
 * current variant. The entity type, registry key and global variant type are fixed at construction
 * and returned unchanged.
 */
package house.greenhouse.variantlib.impl.variant;

import house.greenhouse.variantlib.api.variant.GlobalVariant;
import house.greenhouse.variantlib.api.variant.Variant;
import house.greenhouse.variantlib.api.variant.entity.VariantHolder;

import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

import org.jetbrains.annotations.NotNull;

public class VariantHolderImpl<M extends Mob, V extends Variant<M>> implements VariantHolder<M, V> {
    private final M mob;
    private final EntityType<M> entityType;
    private final ResourceKey<? extends Registry<V>> registry;
    /**
     * The getter and setter must read and write the same variant on the mob, or getVariant will
     * not reflect setVariant.
     */
    private final Function<M, Holder<V>> variantGetter;
    private final BiConsumer<M, Holder<V>> variantSetter;
    private final GlobalVariant.Type<M, V> globalVariantType;

    public VariantHolderImpl(M mob, EntityType<M> entityType, ResourceKey<? extends Registry<V>> registry, Function<M, Holder<V>> variantGetter, BiConsumer<M, Holder<V>> variantSetter, GlobalVariant.Type<M, V> globalVariantType) {
        this.mob = mob;
        this.entityType = entityType;
        this.registry = registry;
        this.variantGetter = variantGetter;
        this.variantSetter = variantSetter;
        this.globalVariantType = globalVariantType;
    }

    @Override
    public @NotNull Holder<V> getVariant() {
        return variantGetter.apply(mob);
    }

    @Override
    public void setVariant(@NotNull Holder<V> value) {
        variantSetter.accept(mob, value);
    }

    @Override
    public @NotNull EntityType<M> getEntityType() {
        return entityType;
    }

    @Override
    public @NotNull ResourceKey<? extends Registry<V>> getRegistry() {
        return registry;
    }

    @Override
    public @NotNull GlobalVariant<M, V> createGlobalVariant() {
        // The global variant captures the holder current at this call. A later setVariant does not
        // change a global variant already created.
        return new GlobalVariant<>(globalVariantType, getVariant());
    }
}
