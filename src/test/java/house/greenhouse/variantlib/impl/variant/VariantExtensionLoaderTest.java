/*
 * Checks that a data-pack extension of the vanilla normal sheep variant merges onto a given
 * variant, and that a second pack's undecodable extension of the same variant is skipped with a
 * logged error. A server is loaded from both resource folders, and a copy of the registered
 * variant is made with one added custom field. That copy is passed through
 * VariantExtensionLoader.modify with registry-aware JSON ops. Standard error is captured only
 * around that call, so the failure message can be checked afterward.
 */
package house.greenhouse.variantlib.impl.variant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.serialization.JsonOps;

import example.ExampleHost;

import house.greenhouse.variantlib.api.registry.VariantLibRegistries;
import house.greenhouse.variantlib.api.variant.entity.sheep.SheepVariant;
import house.greenhouse.variantlib.api.variant.entity.sheep.VanillaSheepVariants;
import house.greenhouse.variantlib.impl.RegistryApiTest;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.variant.PriorityProvider;

import org.junit.jupiter.api.Test;

class VariantExtensionLoaderTest {
    @Test
    void anExtensionMergesOntoItsVariantAndABrokenOneIsSkipped() {
        ExampleHost.boot();
        // Both packs hold an extension of minecraft:normal; the second pack's copy does not decode.
        MinecraftServer server = ExampleHost.load(Path.of("src/test/resources/variant_extension"), Path.of("src/test/resources/broken_variant_extension"));
        SheepVariant normal = server.registryAccess().lookupOrThrow(VariantLibRegistries.SHEEP_VARIANT).getValue(VanillaSheepVariants.NORMAL);
        // A field the extension does not name is kept.
        SheepVariant glowing = new SheepVariant(normal.modelAndTexture(), normal.undercoatTexture(), normal.woolModelAndTexture(), normal.spawnConditions(), normal.breedConditions(), normal.conversions(), normal.naturalWoolColors(), Map.of(RegistryApiTest.GLOW, 3));

        // Called as Mixin_RegistryDataLoader calls it for each decoded entry.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Autoflush sends each write straight into the buffer that the last assertion reads.
        System.setErr(new PrintStream(log, true));
        SheepVariant extended;
        try {
            extended = VariantExtensionLoader.modify(server.getResourceManager(), RegistryOps.create(JsonOps.INSTANCE, server.registryAccess()), VanillaSheepVariants.NORMAL, glowing);
        } finally {
            // Restoring in finally keeps later tests printing to the real stderr even if modify
            // throws.
            System.setErr(err);
        }

        assertEquals(List.of(0, 5), extended.spawnConditions().selectors().stream().map(PriorityProvider.Selector::priority).toList());
        Map<ResourceLocation, Object> fields = new HashMap<>();
        // Custom fields are keyed by type objects, so copying them under each type's key gives a
        // plain map to compare.
        extended.customFields().forEach((type, value) -> fields.put(type.key(), value));
        assertEquals(Map.of(ResourceLocation.parse("testmod:glow"), 3), fields);
        // The captured log doubles as the failure message, so a mismatch shows what was actually
        // printed.
        assertTrue(log.toString().contains("Failed to load variant extension 'minecraft:variantlib/variant_extensions/sheep_variant/normal.json'"), log.toString());
    }
}
