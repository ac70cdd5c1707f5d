/*
 * Declares the registration hooks an initializer receives: registry and path aliases, variant
 * extension codecs, per-entity-type holder getters, custom field types, breed and conversion
 * priority provider getters, and vanilla variant lookups. Only the contract is defined here; the
 * methods take keys, codecs and getter functions, and VariantLibAPI later reads back the holders
 * and priority providers.
 */
package house.greenhouse.variantlib.api;

import com.mojang.serialization.Codec;

import house.greenhouse.variantlib.api.data.field.CustomFieldType;
import house.greenhouse.variantlib.api.variant.GlobalVariant;
import house.greenhouse.variantlib.api.variant.MappedVariant;
import house.greenhouse.variantlib.api.variant.Variant;
import house.greenhouse.variantlib.api.variant.VariantExtension;
import house.greenhouse.variantlib.api.variant.entity.VariantHolder;
import house.greenhouse.variantlib.api.variant.priority.BreedPriorityProvider;
import house.greenhouse.variantlib.api.variant.priority.ConversionPriorityProvider;

import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

public interface VariantLibRegistry {
    void addStaticRegistryAliases(String alias);
    void addRegistryAlias(ResourceKey<? extends Registry<?>> registry, String alias);
    void addVariantExtensionPathAlias(ResourceKey<? extends Registry<?>> registry, String path);

    <V extends Variant<?>> void registerVariantExtensionCodec(ResourceKey<? extends Registry<V>> variantRegistry, Codec<? extends VariantExtension<V>> codec);

    <M extends Mob, V extends Variant<M>> void registerVariantHolderGetter(EntityType<M> entityType, Function<M, VariantHolder<M, V>> getter);

    <T> void addCustomField(Class<?> type, CustomFieldType<T> customFieldType);

    <M extends Mob, V extends Variant<M>> void registerBreedPriorityProviderGetter(GlobalVariant.Type<M, V> type, Function<Holder<V>, BreedPriorityProvider> getter);
    <M extends Mob, V extends Variant<M>> void registerConversionPriorityProviderGetter(GlobalVariant.Type<M, V> type, Function<Holder<V>, ConversionPriorityProvider> getter);
    <M extends Mob, Vanilla, V extends MappedVariant<M, Vanilla, V>> void registerVanillaLookup(ResourceKey<Registry<V>> registry, EntityType<M> entityType, Vanilla vanilla, ResourceKey<V> variant);
}
