/*
 * Boots the example host with an extra initializer that adds a summed integer field to sheep
 * variants and registers aliases under the testmod namespace. The tests then load test data packs.
 * They check that the field decodes, that a file failing to decode is left out while the rest of
 * the registry loads, that an extension in the aliased folder merges onto a variant, and that
 * static aliases resolve to the registered objects. Each test boots again, so the initializer
 * takes part in every one.
 */
package house.greenhouse.variantlib.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import example.ExampleHost;

import house.greenhouse.variantlib.api.VariantLibAPI;
import house.greenhouse.variantlib.api.VariantLibInitializer;
import house.greenhouse.variantlib.api.VariantLibRegistry;
import house.greenhouse.variantlib.api.data.field.CustomFieldType;
import house.greenhouse.variantlib.api.registry.VariantLibBuiltInRegistries;
import house.greenhouse.variantlib.api.registry.VariantLibComponents;
import house.greenhouse.variantlib.api.registry.VariantLibConversionTypes;
import house.greenhouse.variantlib.api.registry.VariantLibRegistries;
import house.greenhouse.variantlib.api.variant.Variant;
import house.greenhouse.variantlib.api.variant.entity.sheep.SheepVariant;
import house.greenhouse.variantlib.api.variant.entity.sheep.VanillaSheepVariants;
import house.greenhouse.variantlib.impl.variant.VariantExtensionLoader;

import java.nio.file.Path;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

public class RegistryApiTest {
    /**
     * Values are merged with Integer::sum, which gives 3 + 4 = 7 in the extension test.
     */
    public static final CustomFieldType<Integer> GLOW = new CustomFieldType<>(ResourceLocation.fromNamespaceAndPath("testmod", "glow"), Codec.INT, true, Integer::sum);

    /**
     * Another mod's initializer, declared in the test resources' META-INF/services. It runs in every
     * test's boot, so it only adds to its own "testmod" namespace.
     */
    public static class OtherModInitializer implements VariantLibInitializer {
        @Override
        public void init(VariantLibRegistry registry) {
            // Registers GLOW on sheep variants, so their files can carry it and getCustomField can
            // read it.
            registry.addCustomField(SheepVariant.class, GLOW);
            // Lets testmod ids reach built-in entries such as the data component and conversion
            // type checked in the last test.
            registry.addStaticRegistryAliases("testmod");
            registry.addRegistryAlias(VariantLibRegistries.CONVERSION_TYPE, "testmod");
            // Makes sheep variant extensions be found under the testmod folder, which the
            // extension test relies on.
            registry.addVariantExtensionPathAlias(VariantLibRegistries.SHEEP_VARIANT, "testmod");
        }
    }

    @Test
    void aCustomFieldDecodesAndAFileFailingItIsSkipped() {
        ExampleHost.boot();
        // The broken pack is loaded next to the test pack, so the registry must still come up
        // despite the failing file.
        Registry<SheepVariant> sheep = ExampleHost.load(Path.of("src/test/resources/testpack"), Path.of("src/test/resources/broken_variant")).registryAccess().lookupOrThrow(VariantLibRegistries.SHEEP_VARIANT);

        // The cast lets the sheep variant be passed as a Variant. The expected 3 is the glow the
        // testpack file gives glowing.
        assertEquals(3, VariantLibAPI.getCustomField((Variant<?>) sheep.getValue(ResourceLocation.parse("testmod:glowing")), GLOW));
        assertFalse(sheep.containsKey(ResourceLocation.parse("testmod:broken")));
        // A vanilla entry is still present, showing that the failed file did not stop the registry
        // from loading.
        assertTrue(sheep.containsKey(VanillaSheepVariants.NORMAL.location()));
    }

    @Test
    void anExtensionInThePathAliasFolderIsApplied() {
        ExampleHost.boot();
        MinecraftServer server = ExampleHost.load(Path.of("src/test/resources/testpack"));
        SheepVariant glowing = server.registryAccess().lookupOrThrow(VariantLibRegistries.SHEEP_VARIANT).getValue(ResourceLocation.parse("testmod:glowing"));

        // The extension file sits in testmod/variant_extensions; its glow of 4 merges onto 3.
        SheepVariant extended = VariantExtensionLoader.modify(server.getResourceManager(), RegistryOps.create(JsonOps.INSTANCE, server.registryAccess()),
                ResourceKey.create(VariantLibRegistries.SHEEP_VARIANT, ResourceLocation.parse("testmod:extended")), glowing);
        // 4 from the extension plus 3 from the base is 7.
        assertEquals(7, VariantLibAPI.getCustomField((Variant<?>) extended, GLOW));
    }

    @Test
    void staticAliasesReachTheRegistries() {
        ExampleHost.boot();

        // assertSame requires the alias id to map to the very same registered object.
        assertSame(VariantLibComponents.SHEEP_VARIANT, BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(ResourceLocation.parse("testmod:sheep/variant")));
        assertSame(VariantLibConversionTypes.LIGHTNING, VariantLibBuiltInRegistries.CONVERSION_TYPE.getValue(ResourceLocation.parse("testmod:lightning")));
    }
}
