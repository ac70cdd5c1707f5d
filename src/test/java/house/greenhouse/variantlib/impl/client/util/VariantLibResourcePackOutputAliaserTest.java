/*
 * Checks that remapResourcePackKind moves a client variant folder kind to an alias namespace only
 * when that alias is registered for that kind. Sheep with testmod moves, while rabbit, an
 * unregistered othermod and a kind that is not a variant folder all come back unchanged.
 */
package house.greenhouse.variantlib.impl.client.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import example.ExampleHost;

import org.junit.jupiter.api.Test;

class VariantLibResourcePackOutputAliaserTest {
    @Test
    void aClientVariantFolderMovesToItsRegisteredAliasOnly() {
        // The test client initializer adds "testmod" for sheep client variants, whose folder the client registry also reads.
        ExampleHost.bootClient();
        assertEquals("testmod/client_variants/sheep_variant", VariantLibResourcePackOutputAliaser.remapResourcePackKind("variantlib/client_variants/sheep_variant", "testmod"));
        // testmod is registered only for sheep, so the rabbit folder keeps the variantlib
        // namespace.
        assertEquals("variantlib/client_variants/rabbit_variant", VariantLibResourcePackOutputAliaser.remapResourcePackKind("variantlib/client_variants/rabbit_variant", "testmod"));
        assertEquals("variantlib/client_variants/sheep_variant", VariantLibResourcePackOutputAliaser.remapResourcePackKind("variantlib/client_variants/sheep_variant", "othermod"));
        assertEquals("textures/entity", VariantLibResourcePackOutputAliaser.remapResourcePackKind("textures/entity", "testmod"));
    }
}
