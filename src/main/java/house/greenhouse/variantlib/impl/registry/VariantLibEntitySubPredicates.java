/*
 * Registers the variant sub-predicates for chickens, cows, mooshrooms, pigs, rabbits and sheep in
 * the built-in entity sub-predicate registry, pairing each ID with the codec that reads that
 * predicate from data.
 */
package house.greenhouse.variantlib.impl.registry;

import house.greenhouse.variantlib.api.data.subpredicate.variant.ChickenVariantSubPredicate;
import house.greenhouse.variantlib.api.data.subpredicate.variant.CowVariantSubPredicate;
import house.greenhouse.variantlib.api.data.subpredicate.variant.MooshroomVariantSubPredicate;
import house.greenhouse.variantlib.api.data.subpredicate.variant.PigVariantSubPredicate;
import house.greenhouse.variantlib.api.data.subpredicate.variant.RabbitVariantSubPredicate;
import house.greenhouse.variantlib.api.data.subpredicate.variant.SheepVariantSubPredicate;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public class VariantLibEntitySubPredicates {
    /**
     * Each call registers all six IDs, so a second call would register the same keys again; data
     * naming one of these IDs can only be decoded after this has run.
     */
    public static void registerAll() {
        Registry.register(BuiltInRegistries.ENTITY_SUB_PREDICATE_TYPE, ChickenVariantSubPredicate.ID, ChickenVariantSubPredicate.CODEC);
        Registry.register(BuiltInRegistries.ENTITY_SUB_PREDICATE_TYPE, CowVariantSubPredicate.ID, CowVariantSubPredicate.CODEC);
        Registry.register(BuiltInRegistries.ENTITY_SUB_PREDICATE_TYPE, MooshroomVariantSubPredicate.ID, MooshroomVariantSubPredicate.CODEC);
        Registry.register(BuiltInRegistries.ENTITY_SUB_PREDICATE_TYPE, PigVariantSubPredicate.ID, PigVariantSubPredicate.CODEC);
        Registry.register(BuiltInRegistries.ENTITY_SUB_PREDICATE_TYPE, RabbitVariantSubPredicate.ID, RabbitVariantSubPredicate.CODEC);
        Registry.register(BuiltInRegistries.ENTITY_SUB_PREDICATE_TYPE, SheepVariantSubPredicate.ID, SheepVariantSubPredicate.CODEC);
    }
}
