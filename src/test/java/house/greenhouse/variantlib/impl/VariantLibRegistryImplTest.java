/*
 * Checks the alias rules of the shared registry singleton. Reserved namespaces and registries
 * outside the aliasable set are refused with IllegalArgumentException. Static alias handling
 * reports one triple for each variantlib loot condition type, plus one for the global variant type
 * entry of an aliased variant registry. The host is booted once for the class. REGISTRY and its
 * alias maps are shared with other tests, so the last test removes its aliases in a finally block.
 */
package house.greenhouse.variantlib.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import example.ExampleHost;
import house.greenhouse.variantlib.api.data.loot.condition.BreedEntityPropertiesCondition;
import house.greenhouse.variantlib.api.data.loot.condition.PersistingLootItemCondition;
import house.greenhouse.variantlib.api.registry.VariantLibRegistries;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class VariantLibRegistryImplTest {
    static final VariantLibRegistryImpl REGISTRY = VariantLibRegistryImpl.INSTANCE;

    @BeforeAll
    static void boot() {
        ExampleHost.boot();
    }

    @Test
    void reservedNamespacesAreRefused() {
        // Each of the three alias methods must throw for both reserved namespaces, so the loop
        // makes six assertions in all.
        for (String namespace : List.of("minecraft", "variantlib")) {
            assertThrows(IllegalArgumentException.class, () -> REGISTRY.addRegistryAlias(VariantLibRegistries.SHEEP_VARIANT, namespace));
            assertThrows(IllegalArgumentException.class, () -> REGISTRY.addStaticRegistryAliases(namespace));
            assertThrows(IllegalArgumentException.class, () -> REGISTRY.addVariantExtensionPathAlias(VariantLibRegistries.SHEEP_VARIANT, namespace));
        }
    }

    @Test
    void registriesOutsideTheAliasableSetAreRefused() {
        // Neither the entity type registry nor the global variant type registry may take an alias,
        // even with an otherwise allowed namespace.
        assertThrows(IllegalArgumentException.class, () -> REGISTRY.addRegistryAlias(Registries.ENTITY_TYPE, "t3mod"));
        assertThrows(IllegalArgumentException.class, () -> REGISTRY.addRegistryAlias(VariantLibRegistries.GLOBAL_VARIANT_TYPE, "t3mod"));
    }

    @Test
    void staticAliasesCoverVariantLibEntriesAndTheGlobalTypeOfAnAliasedVariantRegistry() {
        // Both aliases must be in place before the handler runs, because it reports only the
        // registries aliased at call time.
        REGISTRY.addRegistryAlias(Registries.LOOT_CONDITION_TYPE, "t3mod");
        REGISTRY.addRegistryAlias(VariantLibRegistries.SHEEP_VARIANT, "t3mod");
        Set<List<Object>> added = new HashSet<>();
        try {
            // The callback gets each (registry, alias, original) triple. Filtering on the t3mod
            // namespace ignores aliases registered elsewhere. Storing each triple as a List gives
            // value equality, so the triples can be compared as a set.
            VariantLibRegistryImpl.handleStaticRegistryAliases((registry, alias, original) -> {
                if (alias.getNamespace().equals("t3mod")) added.add(List.of(registry.key(), alias, original));
            });
        } finally {
            // The alias sets are the stored ones; emptying them keeps the shared maps as other tests expect.
            VariantLibRegistryImpl.namespaceAliases(Registries.LOOT_CONDITION_TYPE).remove("t3mod");
            VariantLibRegistryImpl.namespaceAliases(VariantLibRegistries.SHEEP_VARIANT).remove("t3mod");
        }
        // Exactly three t3mod triples are expected. The two loot condition types come from the
        // aliased LOOT_CONDITION_TYPE. The sheep entry of GLOBAL_VARIANT_TYPE comes only from
        // aliasing SHEEP_VARIANT.
        assertEquals(Set.of(
                List.of(Registries.LOOT_CONDITION_TYPE, alias(BreedEntityPropertiesCondition.ID), BreedEntityPropertiesCondition.ID),
                List.of(Registries.LOOT_CONDITION_TYPE, alias(PersistingLootItemCondition.ID), PersistingLootItemCondition.ID),
                List.of(VariantLibRegistries.GLOBAL_VARIANT_TYPE, alias(VariantLib.asResource("sheep")), VariantLib.asResource("sheep"))
        ), added);
    }

    /**
     * Keeps the path and swaps the namespace, so an ID ns:p becomes t3mod:p.
     */
    static ResourceLocation alias(ResourceLocation original) {
        return ResourceLocation.fromNamespaceAndPath("t3mod", original.getPath());
    }
}
