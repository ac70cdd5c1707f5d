/*
 * Loads datapacks through the host and checks the keys of the sheep, rabbit and mooshroom variant
 * registries and two decoded values. It also checks which variant registries each load enables. An
 * unknown registry name enables nothing else. Malformed or unparsable files are skipped while the
 * remaining packs still count.
 */
package house.greenhouse.variantlib.impl.variant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.ExampleHost;

import house.greenhouse.variantlib.api.VariantLibAPI;
import house.greenhouse.variantlib.api.registry.VariantLibRegistries;
import house.greenhouse.variantlib.api.variant.entity.mooshroom.VanillaMooshroomVariants;
import house.greenhouse.variantlib.api.variant.entity.rabbit.VanillaRabbitVariants;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class DataDrivenVariantsTest {
    @Test
    void variantsLoadAndOnlyNamedRegistriesAreEnabled() {
        ExampleHost.boot();
        RegistryAccess access = ExampleHost.load(Path.of("example/datapack")).registryAccess();

        // Set equality means a missing or an extra key in the sheep registry both fail.
        assertEquals(ids("minecraft:normal", "example:sooty", "example:fleecy"), access.lookupOrThrow(VariantLibRegistries.SHEEP_VARIANT).keySet());
        assertEquals(ids("minecraft:brown", "minecraft:white", "minecraft:black", "minecraft:white_splotched", "minecraft:gold", "minecraft:salt", "minecraft:evil", "example:ember"),
                access.lookupOrThrow(VariantLibRegistries.RABBIT_VARIANT).keySet());
        assertEquals(ids("minecraft:red", "minecraft:brown"), access.lookupOrThrow(VariantLibRegistries.MOOSHROOM_VARIANT).keySet());
        // The evil rabbit's asset id must decode to entity/rabbit/caerbannog in the default
        // namespace.
        assertEquals(ResourceLocation.withDefaultNamespace("entity/rabbit/caerbannog"), access.lookupOrThrow(VariantLibRegistries.RABBIT_VARIANT).getValue(VanillaRabbitVariants.EVIL).modelAndTexture().asset().id());
        assertSame(Blocks.BROWN_MUSHROOM, access.lookupOrThrow(VariantLibRegistries.MOOSHROOM_VARIANT).getValue(VanillaMooshroomVariants.BROWN).block().getBlock());

        assertTrue(VariantLibAPI.isEnabled(VariantLibRegistries.SHEEP_VARIANT));
        assertTrue(VariantLibAPI.isEnabled(VariantLibRegistries.RABBIT_VARIANT));
        // The mooshroom registry still holds its entries, but the example datapack does not enable
        // it.
        assertFalse(VariantLibAPI.isEnabled(VariantLibRegistries.MOOSHROOM_VARIANT));
    }

    @Test
    void anUnknownRegistryNameEnablesNothingElse() {
        ExampleHost.boot();
        // This pack enables rabbit and also names an unknown registry, which must not enable sheep
        // or mooshroom.
        ExampleHost.load(Path.of("src/test/resources/unknown_registry"));

        assertTrue(VariantLibAPI.isEnabled(VariantLibRegistries.RABBIT_VARIANT));
        assertFalse(VariantLibAPI.isEnabled(VariantLibRegistries.SHEEP_VARIANT));
        assertFalse(VariantLibAPI.isEnabled(VariantLibRegistries.MOOSHROOM_VARIANT));
    }

    // Malformed files are logged and skipped; the other packs' files are read afresh and still count.
    @Test
    void malformedFilesAreSkippedAndTheOtherPacksStillCount() {
        ExampleHost.boot();
        ExampleHost.load(Path.of("example/datapack"));
        // The first test shows that the example datapack alone leaves mooshroom disabled. The true
        // result here must therefore come from this second load, whose malformed and unparsable
        // packs are skipped.
        ExampleHost.load(Path.of("src/test/resources/malformed_enabled_variants"), Path.of("src/test/resources/unparsable_enabled_variants"), Path.of("src/test/resources/testpack"));

        assertTrue(VariantLibAPI.isEnabled(VariantLibRegistries.MOOSHROOM_VARIANT));
    }

    private static Set<ResourceLocation> ids(String... ids) {
        // Each string is parsed as a ResourceLocation into a Set, so order does not matter and
        // duplicates collapse.
        return Arrays.stream(ids).map(ResourceLocation::parse).collect(Collectors.toSet());
    }
}
