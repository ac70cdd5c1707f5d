/*
 * Decodes the variantlib:breed_entity_properties loot condition from JSON and tests it against a
 * breed loot context built from two parents, one case per targets mode. A sheep and a rabbit,
 * created once and never added to the level, serve as parents across tests. The love_cause case
 * adds a sheep that a player fed.
 */
package house.greenhouse.variantlib.api.data.loot.condition;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import example.ExampleHost;
import house.greenhouse.variantlib.api.data.loot.LootContextUtil;

import net.minecraft.resources.RegistryOps;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BreedEntityPropertiesConditionTest {
    /**
     * A fragment ending in a comma and space, so other fields can be appended straight after it.
     */
    static final String SHEEP = "predicate: {type: 'minecraft:sheep'}, ";
    static ServerLevel level;
    /**
     * Only created, not added to the level; the condition reads their type and love state, not
     * their presence in the world.
     */
    static Animal sheep, rabbit;

    @BeforeAll
    static void load() {
        ExampleHost.boot();
        level = ExampleHost.load().overworld();
        sheep = EntityType.SHEEP.create(level, EntitySpawnReason.NATURAL);
        rabbit = EntityType.RABBIT.create(level, EntitySpawnReason.NATURAL);
    }

    static LootItemCondition condition(String fields) {
        String json = "{condition: 'variantlib:breed_entity_properties', " + fields + "}";
        // Registry ops let the predicate's entity type ids resolve against the loaded registries.
        // Gson's parseString is lenient, so unquoted keys and single quotes parse.
        return LootItemCondition.DIRECT_CODEC.parse(RegistryOps.create(JsonOps.INSTANCE, level.registryAccess()), JsonParser.parseString(json)).getOrThrow();
    }

    static boolean test(LootItemCondition condition, Mob parent, Mob otherParent) {
        // The first parent also gives the context its position, and argument order decides which
        // mob counts as the parent and which as the other parent.
        return condition.test(LootContextUtil.createBreedContext(level, parent.position(), parent, otherParent));
    }

    @Test
    void bothParentsMustMatch() {
        LootItemCondition condition = condition(SHEEP + "targets: 'both_parents'");
        assertTrue(test(condition, sheep, sheep));
        // One sheep and one rabbit fail, because both_parents needs each parent to match.
        assertFalse(test(condition, sheep, rabbit));
    }

    @Test
    void eitherParentMayMatch() {
        LootItemCondition condition = condition(SHEEP + "targets: 'either_parent'");
        assertTrue(test(condition, rabbit, sheep));
        // Two rabbits fail, because neither parent is a sheep.
        assertFalse(test(condition, rabbit, rabbit));
    }

    @Test
    void otherParentIsTheSecondParent() {
        LootItemCondition condition = condition(SHEEP + "targets: 'other_parent'");
        assertTrue(test(condition, rabbit, sheep));
        // Only the second argument is checked, so a sheep first and a rabbit second fails.
        assertFalse(test(condition, sheep, rabbit));
    }

    @Test
    void loveCauseIsThePlayerWhoFedTheFirstParentAndFailsWhenAbsent() {
        LootItemCondition condition = condition("predicate: {type: 'minecraft:player'}, targets: 'love_cause'");
        Animal fed = EntityType.SHEEP.create(level, EntitySpawnReason.NATURAL);
        // Feeding records the player as the sheep's love cause. Only the first parent's cause is
        // read, so the reversed call, with an unfed sheep first, fails.
        fed.setInLove(new ServerPlayer(level));
        assertTrue(test(condition, fed, sheep));
        assertFalse(test(condition, sheep, fed));
    }

    @Test
    void otherPredicatePairsTheParentsEitherWayRound() {
        // One parent must match predicate and the other other_predicate, in either order. Two
        // sheep or two rabbits fail because the pair then lacks a rabbit or a sheep.
        LootItemCondition condition = condition(SHEEP + "other_predicate: {type: 'minecraft:rabbit'}, targets: 'both_parents'");
        assertTrue(test(condition, sheep, rabbit));
        assertTrue(test(condition, rabbit, sheep));
        assertFalse(test(condition, sheep, sheep));
        assertFalse(test(condition, rabbit, rabbit));
    }
}
