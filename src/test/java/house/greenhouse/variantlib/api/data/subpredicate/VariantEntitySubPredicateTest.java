/*
 * Decodes entity predicates from lenient JSON against a loaded gameplay scene and checks them
 * against mobs spawned in it. The type_specific field selects a per-animal variant sub-predicate,
 * and its variants field may hold a list of ids or a #tag. The level is loaded once before any
 * test. Both helpers read it, so decode and matches only work after load has run.
 */
package house.greenhouse.variantlib.api.data.subpredicate;

import static house.greenhouse.variantlib.GameplayScene.spawn;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import house.greenhouse.variantlib.GameplayScene;

import net.minecraft.advancements.critereon.EntityPredicate;
import net.minecraft.resources.RegistryOps;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Rabbit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class VariantEntitySubPredicateTest {
    /**
     * Accepts either of two ids, one from the example pack and one vanilla rabbit variant. Both
     * tests reuse it.
     */
    private static final String RABBITS = "{\"type_specific\": {\"type\": \"variantlib:variant/rabbit\", \"variants\": [\"example:ember\", \"minecraft:gold\"]}}";
    private static ServerLevel level;

    @BeforeAll
    static void load() {
        // Loaded once for the class, so the mobs spawned by every test share this one level.
        level = GameplayScene.load();
    }

    @Test
    void variantSubPredicatesMatchMobsByAListOfIdsOrATag() {
        // getOrThrow turns a decode error into a test failure instead of leaving an unusable
        // result.
        EntityPredicate rabbits = decode(RABBITS).getOrThrow();
        EntityPredicate dark = decode("{\"type_specific\": {\"type\": \"variantlib:variant/sheep\", \"variants\": \"#example:dark\"}}").getOrThrow();
        // A rabbit spawned with a null id is shown below not to match. Gold is therefore set
        // through the game's own setter, to show that a vanilla variant id matches too.
        Rabbit gold = spawn(level, EntityType.RABBIT, null);
        gold.setVariant(Rabbit.Variant.GOLD);
        assertTrue(matches(rabbits, spawn(level, EntityType.RABBIT, "example:ember")));
        assertTrue(matches(rabbits, gold));
        assertFalse(matches(rabbits, spawn(level, EntityType.RABBIT, null)));
        // The predicate names a tag, so matching follows tag membership: sooty is accepted and
        // fleecy is not.
        assertTrue(matches(dark, spawn(level, EntityType.SHEEP, "example:sooty")));
        assertFalse(matches(dark, spawn(level, EntityType.SHEEP, "example:fleecy")));
    }

    // A non-mob, another animal, and a mooshroom (without a variant while the pack leaves its
    // registry disabled) never match; an id the registry lacks does not decode.
    @Test
    void onlyMobsWithAVariantOfTheEnabledRegistryMatch() {
        EntityPredicate rabbits = decode(RABBITS).getOrThrow();
        // The bolt is only created, not spawned. It is not a Mob, so the rabbit predicate rejects
        // it.
        assertFalse(matches(rabbits, EntityType.LIGHTNING_BOLT.create(level, EntitySpawnReason.EVENT)));
        assertFalse(matches(rabbits, spawn(level, EntityType.SHEEP, null)));
        Mob mooshroom = spawn(level, EntityType.MOOSHROOM, null);
        assertFalse(matches(decode("{\"type_specific\": {\"type\": \"variantlib:variant/mooshroom\", \"variants\": \"minecraft:red\"}}").getOrThrow(), mooshroom));
        // An id missing from the registry fails while decoding, giving an error result rather than
        // a predicate that never matches.
        assertTrue(decode("{\"type_specific\": {\"type\": \"variantlib:variant/rabbit\", \"variants\": \"example:nope\"}}").isError());
    }

    private static DataResult<EntityPredicate> decode(String json) {
        // RegistryOps over the level's registries give the codec the registries in which the
        // variant ids and tags are looked up.
        return EntityPredicate.CODEC.parse(RegistryOps.create(JsonOps.INSTANCE, level.registryAccess()), JsonParser.parseString(json));
    }

    private static boolean matches(EntityPredicate predicate, Entity entity) {
        // The entity's own current position is passed as the position the predicate checks.
        return predicate.matches(level, entity.position(), entity);
    }
}
