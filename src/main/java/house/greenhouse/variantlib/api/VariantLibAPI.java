/*
 * Gives static entry points for finding a mob's variant holder, applying new variants on breeding
 * and conversion, and reading custom fields from variants. Holder lookups go through getVariant or
 * getVariantRaw, which check a per-thread cache keyed by mob, then ask the VariantLib helper and
 * cache any holder it finds. breed and convert pick a GlobalVariant through the priority providers
 * and pass it to createChild or convertTo. These either set the variant in place or, when the
 * variant does not apply, convert the mob to the variant's entity type and discard the old one;
 * event listeners may then replace the mob returned.
 */
package house.greenhouse.variantlib.api;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import house.greenhouse.variantlib.api.data.field.CustomFieldProvider;
import house.greenhouse.variantlib.api.data.field.CustomFieldType;
import house.greenhouse.variantlib.api.data.loot.LootContextUtil;
import house.greenhouse.variantlib.api.event.VariantLibBreedEvents;
import house.greenhouse.variantlib.api.event.VariantLibConversionEvents;
import house.greenhouse.variantlib.api.variant.GlobalVariant;
import house.greenhouse.variantlib.api.variant.Variant;
import house.greenhouse.variantlib.api.variant.conversion.ConversionPrioritySelector;
import house.greenhouse.variantlib.api.variant.entity.VariantHolder;
import house.greenhouse.variantlib.api.variant.priority.BreedPriorityProvider;
import house.greenhouse.variantlib.api.variant.priority.ConversionPriorityProvider;
import house.greenhouse.variantlib.impl.VariantLib;
import house.greenhouse.variantlib.impl.duck.Duck_MinecraftVariantExtraData;
import house.greenhouse.variantlib.impl.variant.DisabledVariants;

import java.util.Optional;
import java.util.concurrent.TimeUnit;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ConversionParams;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.ChickenVariant;
import net.minecraft.world.entity.animal.CowVariant;
import net.minecraft.world.entity.animal.PigVariant;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

import org.jetbrains.annotations.Nullable;

public class VariantLibAPI {
    /**
     * Each thread has its own cache, so holders are never shared across threads. An entry expires
     * five seconds after it was last read, so for up to that long a cached holder can be returned
     * for a mob whose holder has since changed.
     */
    private static final ThreadLocal<Cache<Mob, VariantHolder<? extends Mob, ?>>> CACHE = ThreadLocal.withInitial(() -> CacheBuilder.newBuilder()
            .expireAfterAccess(5, TimeUnit.SECONDS)
            .build());

    /**
     * Get the {@link VariantHolder}.
     */
    public static <M extends Mob, T extends Variant<M>> @Nullable VariantHolder<M, T> getVariant(ResourceKey<? extends Registry<T>> variantRegistry, M mob) {
        // A disabled registry returns null before any cache or helper lookup, the same result an
        // unsupported mob gets.
        if (!isEnabled(variantRegistry)) {
            return null;
        }
        VariantHolder<?, ?> variantHolder = CACHE.get().getIfPresent(mob);
        // Cache entries are stored without regard to registry (getVariantRaw fills the same
        // cache), so a hit is used only when its registry matches the one asked for.
        if (variantHolder != null && variantHolder.getRegistry().equals(variantRegistry)) {
            return (VariantHolder<M, T>) variantHolder;
        }
        variantHolder = VariantLib.getHelper().getVariantHolderRaw(mob);
        // A holder from another registry gives null and is not cached here.
        if (variantHolder == null || !variantHolder.getRegistry().equals(variantRegistry)) {
            return null;
        }
        CACHE.get().put(mob, variantHolder);
        return (VariantHolder<M, T>) variantHolder;
    }

    /**
     * Returns null when the child has no bound variant or no breed provider picks one, so null
     * means the caller keeps its own child. The breed loot context is built at the first parent's
     * position with both parents.
     */
    public static @Nullable Mob breed(ServerLevel level, Mob parent, Mob otherParent, Mob originalChild) {
        VariantHolder<?, ?> variantHolder = getVariantRaw(originalChild);
        if (variantHolder != null && variantHolder.getVariant().isBound()) {
            Optional<GlobalVariant<?, ?>> variant = BreedPriorityProvider.pick(level.getRandom(), LootContextUtil.createBreedContext(level, parent.position(), parent, otherParent));
            if (variant.isPresent()) {
                return createChild(variant.get(), parent, otherParent, originalChild);
            }
        }
        return null;
    }

    private static Mob createChild(GlobalVariant<?, ?> newVariant, Mob parent, Mob otherParent, Mob originalChild) {
        if (getVariantRaw(originalChild) != null) {
            VariantHolder<?, ?> variantHolder = getVariantRaw(originalChild);
            // When the picked variant does not fit the child's entity type, the child is converted
            // to that variant's entity type. The callback sets the variant on the new mob, and the
            // original child is discarded.
            if (!newVariant.isApplicable(originalChild)) {
                Mob returnMob = originalChild.convertTo(newVariant.type().getEntityType(), ConversionParams.single(originalChild, false, false), newMob -> {
                    VariantHolder newVariantHolder = getVariantRaw(newMob);
                    if (newVariantHolder != null) {
                        newVariantHolder.setVariant(newVariant.variant());
                    }
                });
                originalChild.discard();
                // MODIFY_BREED listeners may substitute the result, and a null from them keeps
                // returnMob. A love cause is passed only when the first parent is an Animal.
                Mob modified = VariantLibBreedEvents.MODIFY_BREED.invoker().modifyBreedResult(returnMob, newVariant, parent, otherParent, parent instanceof Animal animal ? animal.getLoveCause() : null);
                if (modified != null) {
                    return modified;
                }
                return returnMob;
            } else if (variantHolder == null) {
                throw new NullPointerException("ConversionHolder is applied to entity type '" + BuiltInRegistries.ENTITY_TYPE.getKey(originalChild.getType()) + "'. Which does not support variants.");
            }
            // In-place path: the raw Holder cast lets the wildcard-typed holder accept the new
            // variant.
            variantHolder.setVariant((Holder) newVariant.variant());
            Mob modified = VariantLibBreedEvents.MODIFY_BREED.invoker().modifyBreedResult(originalChild, newVariant, parent, otherParent, parent instanceof Animal animal ? animal.getLoveCause() : null);
            if (modified != null) {
                return modified;
            }
            return originalChild;
        }
        throw new ClassCastException("Could not modify the variant of an entity that isn't supported by Variant Lib.");
    }

    /**
     * Acts only when the context's THIS_ENTITY is a Mob with a bound variant. It returns null when
     * no conversion is picked or an ALLOW_CONVERSION listener refuses, so a null result means the
     * mob was left unchanged.
     */
    public static <T extends ConversionPrioritySelector> @Nullable Mob convert(ConversionPrioritySelector.Type<T> conversionType, ServerLevel level, LootContext context) {
        if (context.getParameter(LootContextParams.THIS_ENTITY) instanceof Mob mob) {
            VariantHolder<?, ?> variantHolder = getVariantRaw(mob);
            if (variantHolder != null && variantHolder.getVariant().isBound()) {
                Optional<ConversionPriorityProvider.ConversionData<T>> data = ConversionPriorityProvider.pick(conversionType, level.getRandom(), context);
                if (data.isEmpty()) {
                    return null;
                }
                if (!VariantLibConversionEvents.ALLOW_CONVERSION.invoker().shouldAllowConversion(conversionType, data.get().variant(), data.get().conversionSelector(), mob, context)) {
                    return null;
                }
                return convertTo(conversionType, data.get().conversionSelector(), level, data.get().variant(), context);
            }
        }
        return null;
    }

    /**
     * Unlike convert, this skips the ALLOW_CONVERSION event and the bound check. It throws
     * ClassCastException when THIS_ENTITY is not a Mob with a holder.
     */
    public static <T extends ConversionPrioritySelector> Mob convertTo(ConversionPrioritySelector.Type<T> conversionType, @Nullable T selector, ServerLevel level, GlobalVariant<?, ?> newVariant, LootContext context) {
        if (context.getParameter(LootContextParams.THIS_ENTITY) instanceof Mob mob && getVariantRaw(mob) != null) {
            VariantHolder<Mob, Variant<Mob>> variantHolder = (VariantHolder<Mob, Variant<Mob>>) getVariantRaw(mob);
            assert variantHolder != null;
            // Captured before any change so MODIFY_CONVERSION listeners receive both the old and
            // the new variant.
            GlobalVariant<?, ?> previousVariant = variantHolder.createGlobalVariant();
            if (!newVariant.isApplicable(mob)) {
                Mob returnMob = mob.convertTo(newVariant.type().getEntityType(), ConversionParams.single(mob, false, false), newMob -> {
                    // finalizeSpawn runs with the CONVERSION reason before setVariant, so the
                    // chosen variant overrides anything spawn finalization assigned.
                    newMob.finalizeSpawn(level, level.getCurrentDifficultyAt(newMob.blockPosition()), EntitySpawnReason.CONVERSION, null);
                    VariantHolder<Mob, Variant<Mob>> newVariantHolder = (VariantHolder<Mob, Variant<Mob>>) getVariantRaw(newMob);
                    if (newVariantHolder != null) {
                        newVariantHolder.setVariant((Holder<Variant<Mob>>) newVariant.variant());
                    }
                });
                mob.discard();
                Mob modified = VariantLibConversionEvents.MODIFY_CONVERSION.invoker().modifyConversionResult(conversionType, previousVariant, newVariant, selector, returnMob, context);
                if (modified != null) {
                    return modified;
                }
                return returnMob;
            }
            variantHolder.setVariant((Holder<Variant<Mob>>) newVariant.variant());
            Mob modified = VariantLibConversionEvents.MODIFY_CONVERSION.invoker().modifyConversionResult(conversionType, previousVariant, newVariant, selector, mob, context);
            if (modified != null) {
                return modified;
            }
            return mob;
        }
        throw new ClassCastException("Could not modify the variant of an entity that isn't supported by Variant Lib.");
    }

    public static <T> @Nullable T getCustomField(CustomFieldProvider provider, CustomFieldType<T> customFieldType) {
        return provider.getCustomField(customFieldType);
    }

    /**
     * Checks CustomFieldProvider first, then the vanilla extra-data interface. Any other variant
     * yields null.
     */
    public static <T> T getCustomField(Variant<?> provider, CustomFieldType<T> customFieldType) {
        if (provider instanceof CustomFieldProvider prov) {
            return prov.getCustomField(customFieldType);
        } else if (provider instanceof Duck_MinecraftVariantExtraData<?> extraData) {
            return extraData.variantlib$getCustomField(customFieldType);
        }
        return null;
    }

    /**
     * These vanilla overloads cast straight to the extra-data interface with no instanceof check,
     * so a provider that doesn't implement it throws ClassCastException.
     */
    public static <F> @Nullable F getCustomField(CowVariant provider, CustomFieldType<F> customFieldType) {
        return ((Duck_MinecraftVariantExtraData<?>)provider).variantlib$getCustomField(customFieldType);
    }

    public static <F> @Nullable F getCustomField(PigVariant provider, CustomFieldType<F> customFieldType) {
        return ((Duck_MinecraftVariantExtraData<?>)provider).variantlib$getCustomField(customFieldType);
    }

    public static <F> @Nullable F getCustomField(ChickenVariant provider, CustomFieldType<F> customFieldType) {
        return ((Duck_MinecraftVariantExtraData<?>)provider).variantlib$getCustomField(customFieldType);
    }

    /**
     * Uses the same cache as getVariant but checks neither the registry nor isEnabled. A null
     * lookup is not cached, so an unsupported mob asks the helper on every call.
     */
    public static @Nullable VariantHolder<?, ?> getVariantRaw(Mob mob) {
        VariantHolder<?, ?> variantHolder = CACHE.get().getIfPresent(mob);
        if (variantHolder != null) {
            return variantHolder;
        }
        variantHolder = VariantLib.getHelper().getVariantHolderRaw(mob);
        if (variantHolder != null) {
            CACHE.get().put(mob, variantHolder);
        } else {
            return null;
        }
        return variantHolder;
    }

    /**
     * A registry counts as enabled unless DisabledVariants lists it.
     */
    public static boolean isEnabled(ResourceKey<? extends Registry<?>> registry) {
        return !DisabledVariants.contains(registry);
    }

}
