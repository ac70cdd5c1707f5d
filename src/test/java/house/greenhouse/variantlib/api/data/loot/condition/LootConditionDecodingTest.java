/*
 * Loads the example data pack through GameplayScene and decodes two loot components through
 * registry ops. These are the persisting loot condition and the VariantReplaceTable global loot
 * modifier. Each decoded record's fields are checked. A modifier naming a variant from the
 * mooshroom registry, which the pack leaves disabled, must fail to decode.
 */
package house.greenhouse.variantlib.api.data.loot.condition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import house.greenhouse.variantlib.GameplayScene;
import house.greenhouse.variantlib.impl.loot.modifier.VariantReplaceTable;

import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LootConditionDecodingTest {
    private static ServerLevel level;

    @BeforeAll
    static void load() {
        level = GameplayScene.load();
    }

    // Their effect needs the mixin-added interfaces on LootContext, so only decoding runs here.
    // A variant of a registry the pack leaves disabled (mooshroom) is refused.
    @Test
    void persistingAndTheVariantLootModifierDecode() {
        PersistingLootItemCondition persisting = assertInstanceOf(PersistingLootItemCondition.class, decode(LootItemCondition.DIRECT_CODEC,
                "{\"condition\": \"variantlib:persisting\", \"id\": \"example:coin\", \"term\": {\"condition\": \"minecraft:random_chance\", \"chance\": 0.5}}").getOrThrow());
        assertEquals(ResourceLocation.parse("example:coin"), persisting.id());
        // The inner term decodes to a random chance condition equal by value to one built with
        // chance 0.5.
        assertEquals(new LootItemRandomChanceCondition(0.5F), persisting.condition());

        // The modifier codec is fetched from NeoForge's serializer registry under
        // VariantReplaceTable.ID instead of being referenced directly.
        Codec<? extends IGlobalLootModifier> codec = NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.getValue(VariantReplaceTable.ID).codec();
        // The two %s slots take the variant type suffix and the variant id, so the same template
        // serves the sheep and mooshroom cases.
        String modifier = "{\"conditions\": [], \"replacement_table\": \"example:shearing/sooty\", \"variant\": {\"type\": \"variantlib:%s\", \"variant\": \"%s\"}}";
        VariantReplaceTable replace = assertInstanceOf(VariantReplaceTable.class, decode(codec, modifier.formatted("sheep", "example:sooty")).getOrThrow());
        assertEquals("example:shearing/sooty", replace.lootTable().location().toString());
        // The variant decodes to a registry holder, and its key must match the id given in the
        // JSON.
        assertEquals("example:sooty", replace.variant().variant().unwrapKey().orElseThrow().location().toString());
        // The same template with the mooshroom type fails, because that registry is disabled in
        // the example-only load.
        assertTrue(decode(codec, modifier.formatted("mooshroom", "minecraft:red")).isError());
    }

    private static <T> DataResult<T> decode(Codec<T> codec, String json) {
        // Registry ops let ids such as example:sooty resolve against the registries the level
        // loaded.
        return codec.parse(RegistryOps.create(JsonOps.INSTANCE, level.registryAccess()), JsonParser.parseString(json));
    }
}
