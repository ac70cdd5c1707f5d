/*
 * Parses spawn conditions from lenient JSON through the game's SpawnCondition codec and tests them
 * against a single spawn context in the overworld. Random chances of 0 and 1 give fixed outcomes,
 * so all_of, any_of and inverted can be checked without depending on random draws.
 */
package house.greenhouse.variantlib.api.variant.spawn.condition;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import example.ExampleHost;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.variant.SpawnCondition;
import net.minecraft.world.entity.variant.SpawnContext;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SpawnCheckTest {
    /**
     * Snippets that are also spliced into other conditions as terms.
     */
    static final String NEVER = "{type: 'variantlib:random_chance', chance: 0}", ALWAYS = "{type: 'variantlib:random_chance', chance: 1}";
    static SpawnContext context;

    @BeforeAll
    static void load() {
        ExampleHost.boot();
        context = SpawnContext.create(ExampleHost.load().overworld(), new BlockPos(0, 64, 0));
    }

    static boolean test(String json) {
        // getOrThrow fails the test on a condition that does not parse, before it is tested.
        return SpawnCondition.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).getOrThrow().test(context);
    }

    static String terms(String type, String... terms) {
        // For example, terms("any_of", NEVER, ALWAYS) gives an any_of object whose terms array
        // holds both snippets in that order.
        return "{type: 'variantlib:" + type + "', terms: [" + String.join(",", terms) + "]}";
    }

    @Test
    void randomChanceZeroNeverPassesAndOneAlwaysDoes() {
        assertFalse(test(NEVER));
        assertTrue(test(ALWAYS));
    }

    @Test
    void allOfNeedsEveryTerm() {
        assertTrue(test(terms("all_of", ALWAYS, ALWAYS)));
        assertFalse(test(terms("all_of", ALWAYS, NEVER)));
    }

    @Test
    void anyOfNeedsOneTerm() {
        assertTrue(test(terms("any_of", NEVER, ALWAYS)));
        assertFalse(test(terms("any_of", NEVER, NEVER)));
    }

    @Test
    void invertedFlipsItsTerm() {
        // inverted takes a single term field, not a terms list.
        assertTrue(test("{type: 'variantlib:inverted', term: " + NEVER + "}"));
        assertFalse(test("{type: 'variantlib:inverted', term: " + ALWAYS + "}"));
    }
}
