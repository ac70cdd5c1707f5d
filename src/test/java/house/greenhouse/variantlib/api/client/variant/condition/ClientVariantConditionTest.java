/*
 * Decodes client variant conditions from JSON by type id, including a nested all_of written under
 * the testmod namespace. A namespace that is not aliased is refused. The tests also check that
 * Builder.and gives a condition that passes only when both parts pass, in either order.
 */
package house.greenhouse.variantlib.api.client.variant.condition;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import example.ExampleHost;

import house.greenhouse.variantlib.impl.client.VariantLibClientTest.BabyCondition;

import java.util.List;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

import org.junit.jupiter.api.Test;

class ClientVariantConditionTest {
    static ClientVariantCondition decode(String json) {
        // Single quotes are turned into double quotes so the JSON can be written inline;
        // getOrThrow throws on any decode error.
        return ClientVariantCondition.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(json.replace('\'', '"'))).getOrThrow();
    }

    @Test
    void conditionsDecodeByRegisteredTypeAndByAnAliasedNamespace() {
        // The client boot registers the condition types, including testmod:baby, before any
        // decoding.
        ExampleHost.bootClient();
        LivingEntityRenderState baby = new LivingEntityRenderState();
        baby.isBaby = true;

        // The inner all_of has no terms and passes any state, so the outer condition comes down to
        // the baby term: true for a baby and false for a default state.
        ClientVariantCondition allOf = decode("{'type': 'variantlib:all_of', 'terms': [{'type': 'testmod:baby', 'baby': true}, {'type': 'testmod:all_of', 'terms': []}]}");
        assertTrue(allOf.test(baby));
        assertFalse(allOf.test(new LivingEntityRenderState()));
        // The testmod:all_of term decodes to the same class as variantlib:all_of, which shows
        // testmod is aliased to variantlib.
        assertInstanceOf(AllOfClientVariantCondition.class, ((AllOfClientVariantCondition) allOf).terms().get(1));
        // Only an aliased namespace stands for variantlib.
        assertTrue(ClientVariantCondition.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString("{\"type\": \"othermod:all_of\", \"terms\": []}")).isError());
    }

    @Test
    void builderAndNeedsBothConditions() {
        ClientVariantCondition.Builder adult = () -> new BabyCondition(false);
        ClientVariantCondition.Builder always = () -> new AllOfClientVariantCondition(List.of());
        LivingEntityRenderState baby = new LivingEntityRenderState();
        baby.isBaby = true;
        // The empty all_of always passes, so the combination matches an adult state and fails a
        // baby one, whichever side adult is on.
        assertTrue(always.and(adult).build().test(new LivingEntityRenderState()));
        assertFalse(adult.and(always).build().test(baby));
        assertFalse(always.and(adult).build().test(baby));
    }
}
