/*
 * Collects registrations in static maps and serves them back through static getters. The maps hold
 * namespace aliases for registries, variant extension codecs and their path aliases, custom field
 * types per provider class, breed and conversion priority provider getters per global variant
 * type, and a two-way mapping between vanilla values and variant keys. handleStaticRegistryAliases
 * reads the stored aliases and passes each alias entry to a caller-supplied RegistryAliasAdder.
 * Aliases added after that call are not applied by it, so registration must come first.
 */
package house.greenhouse.variantlib.impl;

import com.mojang.serialization.Codec;

import house.greenhouse.variantlib.api.VariantLibRegistry;
import house.greenhouse.variantlib.api.data.field.CustomFieldProvider;
import house.greenhouse.variantlib.api.data.field.CustomFieldType;
import house.greenhouse.variantlib.api.registry.VariantLibBuiltInRegistries;
import house.greenhouse.variantlib.api.registry.VariantLibGlobalVariantTypes;
import house.greenhouse.variantlib.api.registry.VariantLibRegistries;
import house.greenhouse.variantlib.api.variant.GlobalVariant;
import house.greenhouse.variantlib.api.variant.MappedVariant;
import house.greenhouse.variantlib.api.variant.Variant;
import house.greenhouse.variantlib.api.variant.VariantExtension;
import house.greenhouse.variantlib.api.variant.entity.VariantHolder;
import house.greenhouse.variantlib.api.variant.priority.BreedPriorityProvider;
import house.greenhouse.variantlib.api.variant.priority.ConversionPriorityProvider;
import house.greenhouse.variantlib.impl.duck.Duck_MinecraftVariantExtraData;
import house.greenhouse.variantlib.impl.variant.DisabledVariants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

import org.jetbrains.annotations.Nullable;

public class VariantLibRegistryImpl implements VariantLibRegistry {
    /**
     * Instance methods write into static maps, so every instance shares one state, and the static
     * getters below read that same state.
     */
    public static final VariantLibRegistryImpl INSTANCE = new VariantLibRegistryImpl();

    /**
     * Built from a namespace and path rather than a constant. It appears in both alias sets below,
     * so this registry accepts aliases and is walked by addStaticRegistryAliases.
     */
    public static final ResourceKey<? extends Registry<?>> NEOFORGE_GLOBAL_LOOT_MODIFIER_SERIALIZER_KEY = ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("neoforge", "global_loot_modifier_serializers"));

    /**
     * Maps a registry key to the namespaces that get mirror entries of its variantlib-namespace
     * paths. addRegistryAlias fills it, and namespaceAliases and handleStaticRegistryAliases read
     * it.
     */
    private static final Map<ResourceKey<? extends Registry<?>>, Set<String>> REGISTRY_ALIASES = new HashMap<>();
    /**
     * Registries outside the variantlib namespace that addRegistryAlias still accepts. It rejects
     * any other key whose namespace is not variantlib.
     */
    private static final Set<ResourceKey<? extends Registry<?>>> ALIASABLE_NON_VARIANT_LIB_REGISTRIES = Set.of(
            Registries.DATA_COMPONENT_TYPE,
            Registries.LOOT_CONDITION_TYPE,
            Registries.SPAWN_CONDITION_TYPE,
            Registries.ENTITY_SUB_PREDICATE_TYPE,
            VariantLibRegistryImpl.NEOFORGE_GLOBAL_LOOT_MODIFIER_SERIALIZER_KEY
    );
    /**
     * Rejected by addRegistryAlias whatever its namespace. Global variant types get aliases only
     * through aliasForGlobalVariantValue, from the alias set of each variant registry.
     */
    private static final Set<ResourceKey<? extends Registry<?>>> NON_ALIASABLE_REGISTRIES = Set.of(
            VariantLibRegistries.GLOBAL_VARIANT_TYPE
    );
    /**
     * Same members as ALIASABLE_NON_VARIANT_LIB_REGISTRIES. This is the set that
     * addStaticRegistryAliases walks, so each of them passes the addRegistryAlias check.
     */
    private static final Set<ResourceKey<? extends Registry<?>>> VARIANT_LIB_STATIC_REGISTRIES = Set.of(
            Registries.DATA_COMPONENT_TYPE,
            Registries.LOOT_CONDITION_TYPE,
            Registries.SPAWN_CONDITION_TYPE,
            Registries.ENTITY_SUB_PREDICATE_TYPE,
            VariantLibRegistryImpl.NEOFORGE_GLOBAL_LOOT_MODIFIER_SERIALIZER_KEY
    );
    /**
     * Each list keeps registration order, and the provider lists built from it keep that order.
     * Functions are stored with their holder type erased.
     */
    private static final Map<GlobalVariant.Type<?, ?>, List<Function<Holder<?>, BreedPriorityProvider>>> BREED_PROVIDER_GETTERS = new HashMap<>();
    private static final Map<GlobalVariant.Type<?, ?>, List<Function<Holder<?>, ConversionPriorityProvider>>> CONVERSION_PROVIDER_GETTERS = new HashMap<>();
    /**
     * Keyed by exact provider class, then by the namespace of each field type's key, then by field
     * types in registration order.
     */
    private static final Map<Class<?>, Map<String, List<CustomFieldType<?>>>> CUSTOM_FIELD_TYPES = new HashMap<>();
    /**
     * Forward and reverse halves of the vanilla mapping. A later registerVanillaLookup call
     * overwrites the entry for the same vanilla value or key.
     */
    private static final Map<Object, ResourceKey<?>> VANILLA_TO_VARIANT_LIB = new HashMap<>();
    private static final Map<ResourceKey<?>, Object> VARIANT_LIB_TO_VANILLA = new HashMap<>();
    private static final Map<ResourceKey<? extends Registry<?>>, Codec<?>> VARIANT_EXTENSION_CODECS = new HashMap<>();
    private static final Map<ResourceKey<? extends Registry<?>>, Set<String>> VARIANT_EXTENSION_ALIASES = new HashMap<>();
    public static final List<ResourceKey<? extends Registry<?>>> VARIANT_LIB_VARIANT_REGISTRIES = List.of(
            VariantLibRegistries.SHEEP_VARIANT,
            VariantLibRegistries.RABBIT_VARIANT,
            VariantLibRegistries.MOOSHROOM_VARIANT
    );

    @Override
    public void addStaticRegistryAliases(String namespace) {
        for (ResourceKey<? extends Registry<?>> registry : VARIANT_LIB_STATIC_REGISTRIES) {
            this.addRegistryAlias(registry, namespace);
        }
    }

    @Override
    public void addRegistryAlias(ResourceKey<? extends Registry<?>> registry, String namespace) {
        // The two reserved namespaces are refused. A null namespace fails here with a
        // NullPointerException instead.
        if (namespace.equals("minecraft") || namespace.equals("variantlib")) throw new IllegalArgumentException("Namespace for VariantLibRegistry#addRegistryAlias cannot be '" + namespace + "'.");
        // A variantlib-namespace key with namespace "mymod" gets "mymod" added to its set, and a
        // repeat adds nothing. A key such as minecraft:item reaches the else branch and throws.
        if (!NON_ALIASABLE_REGISTRIES.contains(registry) && ("variantlib".equals(registry.location().getNamespace()) || ALIASABLE_NON_VARIANT_LIB_REGISTRIES.contains(registry))) {
            REGISTRY_ALIASES.computeIfAbsent(registry, resourceKey -> new HashSet<>()).add(namespace);
        } else {
            throw new IllegalArgumentException("Attempted to add a Variant Lib registry alias to registry '" + registry.location() + "', which is not supported.");
        }
    }

    @Override
    public void addVariantExtensionPathAlias(ResourceKey<? extends Registry<?>> variantRegistry, String namespace) {
        if (namespace.equals("minecraft") || namespace.equals("variantlib")) throw new IllegalArgumentException("Namespace for VariantLibRegistry#addVariantExtensionPathAlias cannot be '" + namespace + "'.");
        // Unlike addRegistryAlias, this accepts any registry key.
        VARIANT_EXTENSION_ALIASES.computeIfAbsent(variantRegistry, resourceKey -> new HashSet<>()).add(namespace);
    }

    @Override
    public <M extends Mob, V extends Variant<M>> void registerVariantHolderGetter(EntityType<M> entityType, Function<M, VariantHolder<M, V>> variantGetter) {
        // A null getter is silently ignored, and nothing is registered.
        if (variantGetter == null) return;
        VariantLib.getHelper().registerVariantLookup(entityType, variantGetter);
    }

    @Override
    public <V extends Variant<?>> void registerVariantExtensionCodec(ResourceKey<? extends Registry<V>> registryKey, Codec<? extends VariantExtension<V>> codec) {
        // put replaces any codec already stored for the same registry key.
        VARIANT_EXTENSION_CODECS.put(registryKey, codec);
    }

    @Override
    public <T> void addCustomField(Class<?> providerClass, CustomFieldType<T> customFieldType) {
        // Accepts the class only if it is, or extends or implements, one of the two types. Lookups
        // in getCustomFieldTypes use the exact class with no superclass search, so register on the
        // class that will be queried.
        if (!CustomFieldProvider.class.isAssignableFrom(providerClass) && !Duck_MinecraftVariantExtraData.class.isAssignableFrom(providerClass)) throw new IllegalArgumentException("Class '" + providerClass.getName() + "' does not support custom fields.");
        CUSTOM_FIELD_TYPES
                .computeIfAbsent(providerClass, clazz -> new HashMap<>())
                .computeIfAbsent(customFieldType.key().getNamespace(), key -> new ArrayList<>())
                .add(customFieldType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <M extends Mob, V extends Variant<M>> void registerBreedPriorityProviderGetter(GlobalVariant.Type<M, V> globalVariantType, Function<Holder<V>, BreedPriorityProvider> providerGetter) {
        // The cast goes through a wildcard Function because Function<Holder<V>,...> cannot be cast
        // to Function<Holder<?>,...> directly. getBreedPriorityProviders passes a Holder<V> of the
        // matching type back in.
        BREED_PROVIDER_GETTERS.computeIfAbsent(globalVariantType, type -> new ArrayList<>()).add((Function<Holder<?>, BreedPriorityProvider>) (Function<?, ?>) providerGetter);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <M extends Mob, V extends Variant<M>> void registerConversionPriorityProviderGetter(GlobalVariant.Type<M, V> globalVariantType, Function<Holder<V>, ConversionPriorityProvider> providerGetter) {
        CONVERSION_PROVIDER_GETTERS.computeIfAbsent(globalVariantType, type -> new ArrayList<>()).add((Function<Holder<?>, ConversionPriorityProvider>) (Function<?, ?>) providerGetter);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public static <V extends Variant<?>> Codec<VariantExtension<V>> getVariantExtensionCodec(ResourceKey<? extends Registry<V>> registry) {
        // Unchecked cast of the stored codec. Returns null when no codec is registered for the
        // key.
        return (Codec<VariantExtension<V>>) VARIANT_EXTENSION_CODECS.get(registry);
    }

    public static Map<String, List<CustomFieldType<?>>> getCustomFieldTypes(Class<?> clazz) {
        // Returns the stored map itself, not a copy, or an immutable empty map when nothing is
        // registered.
        return CUSTOM_FIELD_TYPES.getOrDefault(clazz, Collections.emptyMap());
    }

    public static <M extends Mob, V extends Variant<M>> List<BreedPriorityProvider> getBreedPriorityProviders(GlobalVariant.Type<M, V> globalType, Holder<V> variant) {
        // Every stored getter runs again on each call, in registration order. The result is an
        // unmodifiable list, empty when the type has no getters.
        return BREED_PROVIDER_GETTERS.getOrDefault(globalType, Collections.emptyList()).stream().map(func -> func.apply(variant)).toList();
    }

    public static <M extends Mob, V extends Variant<M>> List<ConversionPriorityProvider> getConversionPriorityProviders(GlobalVariant.Type<M, V> globalType, Holder<V> variant) {
        // Same as the breed lookup, but over the conversion getters.
        return CONVERSION_PROVIDER_GETTERS.getOrDefault(globalType, Collections.emptyList()).stream().map(func -> func.apply(variant)).toList();
    }

    @Override
    public <M extends Mob, Vanilla, V extends MappedVariant<M, Vanilla, V>> void registerVanillaLookup(ResourceKey<Registry<V>> registry, EntityType<M> entityType, Vanilla vanilla, ResourceKey<V> variant) {
        // Writes both directions so that toVanilla and fromVanilla see the same pairing.
        VANILLA_TO_VARIANT_LIB.put(vanilla, variant);
        VARIANT_LIB_TO_VANILLA.put(variant, vanilla);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public static <M extends Mob, Vanilla, VariantLib extends MappedVariant<M, Vanilla, VariantLib>> Vanilla toVanilla(ResourceKey<VariantLib> key) {
        // Returns null for an unmapped key. Otherwise the stored value is cast to the caller's
        // Vanilla type unchecked.
        if (!VARIANT_LIB_TO_VANILLA.containsKey(key)) return null;
        return (Vanilla) VARIANT_LIB_TO_VANILLA.get(key);
    }

    public static Map<ResourceKey<? extends Registry<?>>, Set<String>> namespaceAliases() {
        // Returns an immutable snapshot, so iterating it is unaffected by later addRegistryAlias
        // calls. The inner sets are still the stored ones.
        return Map.copyOf(REGISTRY_ALIASES);
    }

    public static Set<String> namespaceAliases(ResourceKey<? extends Registry<?>> registry) {
        // Returns the stored set itself, or an immutable empty set.
        return REGISTRY_ALIASES.getOrDefault(registry, Collections.emptySet());
    }

    public static Set<String> variantExtensionNamespaceAliases(ResourceKey<? extends Registry<?>> registry) {
        return VARIANT_EXTENSION_ALIASES.getOrDefault(registry, Collections.emptySet());
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public static <M extends Mob, Vanilla, VariantLib extends MappedVariant<M, Vanilla, VariantLib>> Holder<VariantLib> fromVanilla(ResourceKey<? extends Registry<VariantLib>> variantRegistry, HolderLookup<VariantLib> holderLookup, Vanilla vanilla) {
        // Returns null both when the value is unmapped and when the variant registry is disabled.
        // If the key is mapped but missing from holderLookup, getOrThrow throws.
        if (VANILLA_TO_VARIANT_LIB.containsKey(vanilla) && !DisabledVariants.contains(variantRegistry)) {
            return holderLookup.getOrThrow(
                    (ResourceKey<VariantLib>) VANILLA_TO_VARIANT_LIB.get(vanilla)
            );
        }
        return null;
    }

    public static <M extends Mob, Vanilla, VariantLib extends MappedVariant<M, Vanilla, VariantLib>> Vanilla toVanilla(Holder<VariantLib> holder) {
        // A holder with no key, such as a direct holder, gives null here and so maps to no vanilla
        // value.
        ResourceKey<VariantLib> key = holder.unwrapKey().orElse(null);
        // The disabled check uses the registry the key belongs to, matching the check in
        // fromVanilla.
        if (key == null || DisabledVariants.contains(key.registryKey())) return null;
        return toVanilla(key);
    }

    @SuppressWarnings("unchecked")
    public static void handleStaticRegistryAliases(RegistryAliasAdder aliasAdder) {
        // Walks the snapshot from namespaceAliases, one registry at a time.
        for (Map.Entry<ResourceKey<? extends Registry<?>>, Set<String>> aliases : namespaceAliases().entrySet()) {
            // The cast bridges the wildcard key type that BuiltInRegistries.REGISTRY
            // expects. An unregistered key yields null and is skipped.
            Registry<?> registry = BuiltInRegistries.REGISTRY.getValue((ResourceKey<Registry<?>>) aliases.getKey());
            // Skips aliased keys that BuiltInRegistries.REGISTRY does not hold.
            if (registry == null) continue;
            // Only variantlib-namespace entries are mirrored. They are collected into a list
            // before any alias is added. For example, variantlib:foo with alias "mymod" yields
            // mymod:foo pointing at variantlib:foo.
            for (ResourceLocation toAlias : registry.keySet().stream().filter(resourceLocation -> resourceLocation.getNamespace().equals("variantlib")).toList()) {
                for (String alias : aliases.getValue()) {
                    aliasAdder.addAlias(registry, ResourceLocation.fromNamespaceAndPath(alias, toAlias.getPath()), toAlias);
                }
            }
        }
        // The global variant type registry is not aliasable itself. Instead, each type takes the
        // alias namespaces registered for its own variant registry.
        aliasForGlobalVariantValue(aliasAdder, VariantLibRegistries.SHEEP_VARIANT, VariantLibGlobalVariantTypes.SHEEP);
        aliasForGlobalVariantValue(aliasAdder, VariantLibRegistries.RABBIT_VARIANT, VariantLibGlobalVariantTypes.RABBIT);
        aliasForGlobalVariantValue(aliasAdder, VariantLibRegistries.MOOSHROOM_VARIANT, VariantLibGlobalVariantTypes.MOOSHROOM);
    }

    private static void aliasForGlobalVariantValue(RegistryAliasAdder aliasAdder, ResourceKey<? extends Registry<?>> variantRegistry, GlobalVariant.Type<?, ?> globalVariantType) {
        ResourceLocation from = VariantLibBuiltInRegistries.GLOBAL_VARIANT_TYPE.getKey(globalVariantType);
        // A type with no key in GLOBAL_VARIANT_TYPE gets no aliases.
        if (from == null) return;
        for (String alias : namespaceAliases(variantRegistry)) {
            // Keeps the path and swaps the namespace. A type keyed ns:sheep with alias "mymod"
            // gains mymod:sheep pointing at ns:sheep.
            aliasAdder.addAlias(VariantLibBuiltInRegistries.GLOBAL_VARIANT_TYPE, ResourceLocation.fromNamespaceAndPath(alias, from.getPath()), from);
        }
    }

    /**
     * Callback supplied by the caller. It receives the registry, the new alias location and the
     * existing location that the alias resolves to.
     */
    public interface RegistryAliasAdder {
        void addAlias(Registry<?> registry, ResourceLocation alias, ResourceLocation original);
    }
}
