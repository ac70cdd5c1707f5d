/*
 * Adds four spawn condition types, all-of, any-of, inverted and random chance, each under its ID
 * in the built-in spawn condition registry with the codec that decodes it.
 */
package house.greenhouse.variantlib.impl.registry;

import house.greenhouse.variantlib.api.variant.spawn.condition.AllOfSpawnCheck;
import house.greenhouse.variantlib.api.variant.spawn.condition.AnyOfSpawnCheck;
import house.greenhouse.variantlib.api.variant.spawn.condition.InvertedSpawnCheck;
import house.greenhouse.variantlib.api.variant.spawn.condition.RandomChanceSpawnCheck;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public class VariantLibSpawnConditionTypes {
    /**
     * Lookup goes by ID, so the order of these calls does not affect how data finds them.
     */
    public static void registerAll() {
        Registry.register(BuiltInRegistries.SPAWN_CONDITION_TYPE, AllOfSpawnCheck.ID, AllOfSpawnCheck.CODEC);
        Registry.register(BuiltInRegistries.SPAWN_CONDITION_TYPE, AnyOfSpawnCheck.ID, AnyOfSpawnCheck.CODEC);
        Registry.register(BuiltInRegistries.SPAWN_CONDITION_TYPE, InvertedSpawnCheck.ID, InvertedSpawnCheck.CODEC);
        Registry.register(BuiltInRegistries.SPAWN_CONDITION_TYPE, RandomChanceSpawnCheck.ID, RandomChanceSpawnCheck.CODEC);
    }
}
