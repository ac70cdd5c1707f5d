/*
 * Round-trips a full sheep variant through its direct codec and checks that leaving out the
 * undercoat asset id is rejected. The ops are built once, after the host boots and loads, and both
 * tests use them.
 */
package house.greenhouse.variantlib.api.variant.entity.sheep;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import example.ExampleHost;

import net.minecraft.resources.RegistryOps;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SheepVariantTest {
    /**
     * The round-trip test compares JSON trees for equality, so any field the encoder drops or
     * writes in another form fails it.
     */
    static final String JSON = """
            {model: 'minecraft:normal', asset_id: 't3mod:entity/sheep/x', undercoat_asset_id: 't3mod:entity/sheep/x_undercoat',
             wool_model: 'minecraft:normal', wool_asset_id: 't3mod:entity/sheep/x_wool',
             spawn_conditions: [{priority: 1, condition: {type: 'variantlib:random_chance', chance: 0.5}}],
             breed_conditions: [{priority: 2, convertible_from: ['minecraft:rabbit']}],
             conversions: [{type: 'variantlib:lightning', priority: 3, store_previous_variant: false}],
             natural_wool_colors: [{color: 'black', priority: 0}]}""";
    static RegistryOps<JsonElement> ops;

    @BeforeAll
    static void load() {
        ExampleHost.boot();
        // The ops carry the loaded registries, so ids inside the fixture can be looked up while
        // parsing.
        ops = RegistryOps.create(JsonOps.INSTANCE, ExampleHost.load().registryAccess());
    }

    @Test
    void directCodecRoundTrips() {
        JsonElement json = JsonParser.parseString(JSON);
        assertEquals(json, SheepVariant.DIRECT_CODEC.encodeStart(ops, SheepVariant.DIRECT_CODEC.parse(ops, json).getOrThrow()).getOrThrow());
    }

    @Test
    void missingUndercoatIsAnError() {
        // A fresh parse gives a separate object, so removing the field leaves the shared fixture
        // string untouched.
        JsonObject json = JsonParser.parseString(JSON).getAsJsonObject();
        json.remove("undercoat_asset_id");
        // orElseThrow fails the test if parsing succeeded, and the message must name the missing
        // field.
        assertTrue(SheepVariant.DIRECT_CODEC.parse(ops, json).error().orElseThrow().message().contains("undercoat_asset_id"));
    }
}
