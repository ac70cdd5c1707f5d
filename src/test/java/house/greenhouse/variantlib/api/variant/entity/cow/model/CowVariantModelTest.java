/*
 * Checks that the cow model codec reads a model written either as a bare id or as an object with a
 * type field, and that encoding a cold model writes back the bare id.
 */
package house.greenhouse.variantlib.api.variant.entity.cow.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.JsonOps;

import example.ExampleHost;

import org.junit.jupiter.api.Test;

class CowVariantModelTest {
    @Test
    void readsABareIdOrAnObjectAndWritesTheBareId() {
        ExampleHost.boot();
        // The second string is lenient JSON with an unquoted key and single quotes, which
        // JsonParser.parseString accepts.
        for (String json : new String[] {"'minecraft:cold'", "{type: 'minecraft:cold'}"}) {
            assertInstanceOf(ColdCowVariantModel.class, CowVariantModel.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).getOrThrow(), json);
        }
        assertEquals(new JsonPrimitive("minecraft:cold"), CowVariantModel.CODEC.encodeStart(JsonOps.INSTANCE, new ColdCowVariantModel()).getOrThrow());
    }
}
