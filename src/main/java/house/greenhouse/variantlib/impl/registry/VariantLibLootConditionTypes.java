/*
 * Adds two loot condition types, the breed entity properties check and the persisting condition,
 * to the built-in loot condition registry, each under its own ID so loot tables can name it.
 */
package house.greenhouse.variantlib.impl.registry;

import house.greenhouse.variantlib.api.data.loot.condition.BreedEntityPropertiesCondition;
import house.greenhouse.variantlib.api.data.loot.condition.PersistingLootItemCondition;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public class VariantLibLootConditionTypes {
    public static void registerAll() {
        Registry.register(BuiltInRegistries.LOOT_CONDITION_TYPE, BreedEntityPropertiesCondition.ID, BreedEntityPropertiesCondition.TYPE);
        Registry.register(BuiltInRegistries.LOOT_CONDITION_TYPE, PersistingLootItemCondition.ID, PersistingLootItemCondition.TYPE);
    }
}
