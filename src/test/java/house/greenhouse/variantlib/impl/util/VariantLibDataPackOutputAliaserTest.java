/*
 * Checks remapDataPackKind for variant extension, tag and variant registry folders. Each moves
 * from the variantlib namespace to an alias only when that alias is registered for the matching
 * registry. conversion_type stays put even with a registered alias. A second test writes an
 * extension file into the remapped folder of a two-segment kind and checks that
 * VariantExtensionLoader.modify applies it. The alias registrations go into shared static sets, so
 * the first test removes them in finally.
 */
package house.greenhouse.variantlib.impl.util;

import static house.greenhouse.variantlib.impl.util.VariantLibDataPackOutputAliaser.remapDataPackKind;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import example.ExampleHost;
import house.greenhouse.variantlib.api.registry.VariantLibRegistries;
import house.greenhouse.variantlib.api.variant.Variant;
import house.greenhouse.variantlib.api.variant.VariantExtension;
import house.greenhouse.variantlib.impl.VariantLibRegistryImpl;
import house.greenhouse.variantlib.impl.variant.VariantExtensionLoader;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.world.entity.animal.sheep.Sheep;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VariantLibDataPackOutputAliaserTest {
    @BeforeAll
    static void boot() {
        ExampleHost.boot();
    }

    @Test
    void eachKindMovesUnderARegisteredAliasOnly() {
        // Three aliases are registered: an extension path alias for cows and registry aliases for
        // sheep variants and conversion types.
        VariantLibRegistryImpl.INSTANCE.addVariantExtensionPathAlias(Registries.COW_VARIANT, "t3mod");
        VariantLibRegistryImpl.INSTANCE.addRegistryAlias(VariantLibRegistries.SHEEP_VARIANT, "t3mod");
        VariantLibRegistryImpl.INSTANCE.addRegistryAlias(VariantLibRegistries.CONVERSION_TYPE, "t3mod");
        try {
            // t3mod is registered and t3none is not, so each kind must come out with t3mod in the
            // first pass and variantlib in the second.
            for (String alias : List.of("t3mod", "t3none")) {
                String expected = alias.equals("t3mod") ? "t3mod" : "variantlib";
                assertEquals(expected + "/variant_extensions/cow_variant", remapDataPackKind("variantlib/variant_extensions/cow_variant", alias));
                assertEquals("tags/" + expected + "/sheep_variant", remapDataPackKind("tags/variantlib/sheep_variant", alias));
                assertEquals(expected + "/sheep_variant", remapDataPackKind("variantlib/sheep_variant", alias));
                // conversion_type has a registered t3mod alias, yet its folder is expected
                // unchanged for both namespaces.
                assertEquals("variantlib/conversion_type", remapDataPackKind("variantlib/conversion_type", alias));
            }
            // No alias was registered for this two-segment othermod kind, so it keeps its path.
            assertEquals("variantlib/variant_extensions/othermod/thing_variant", remapDataPackKind("variantlib/variant_extensions/othermod/thing_variant", "t3none"));
        } finally {
            // The alias sets are the stored ones; emptying them keeps the shared maps as other tests expect.
            VariantLibRegistryImpl.variantExtensionNamespaceAliases(Registries.COW_VARIANT).remove("t3mod");
            VariantLibRegistryImpl.namespaceAliases(VariantLibRegistries.SHEEP_VARIANT).remove("t3mod");
            VariantLibRegistryImpl.namespaceAliases(VariantLibRegistries.CONVERSION_TYPE).remove("t3mod");
        }
    }

    // A t3mod entry's extension written to the remapped folder of a registry's two-segment kind is read back by the loader.
    @Test
    void twoSegmentExtensionKindMovesToWhereTheLoaderReads(@TempDir Path pack) throws IOException {
        // Registry-aware ops backed by the loaded server are passed to the loader for decoding.
        RegistryOps<JsonElement> ops = RegistryOps.create(JsonOps.INSTANCE, ExampleHost.load().registryAccess());
        // The extension kind carries the registry's own namespace as an extra segment. Both a
        // namespace other than the alias and one equal to it are covered.
        for (String registryNamespace : List.of("othermod", "t3mod")) {
            ResourceKey<Registry<Variant<Sheep>>> registry = ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath(registryNamespace, "thing_variant"));
            // Two distinct anonymous instances, so assertSame can show that the loader returned
            // the extension's result and not the input.
            Variant<Sheep> original = new Variant<>() {}, extended = new Variant<>() {};
            // Codec.unit decodes any JSON, so the {} file written below yields this extension,
            // whose modify always returns extended.
            VariantLibRegistryImpl.INSTANCE.registerVariantExtensionCodec(registry, Codec.unit(new VariantExtension<Variant<Sheep>>() {
                public Variant<Sheep> modify(Variant<Sheep> input) {
                    return extended;
                }

                public Codec<? extends VariantExtension<Variant<Sheep>>> getCodec() {
                    return null;
                }
            }));
            // Registers t3mod as a path alias for this registry, so the loader looks in the t3mod
            // folder.
            VariantLibRegistryImpl.INSTANCE.addVariantExtensionPathAlias(registry, "t3mod");
            // The file goes under data/t3mod, in whatever folder remapDataPackKind gives for this
            // registry's extension kind. It is named after the registry namespace, so it matches
            // the entry t3mod:<registryNamespace> created below.
            Path file = pack.resolve("data/t3mod/" + remapDataPackKind("variantlib/variant_extensions/" + registryNamespace + "/thing_variant", "t3mod") + "/" + registryNamespace + ".json");
            Files.createDirectories(file.getParent());
            Files.writeString(file, "{}");
            ResourceKey<Variant<Sheep>> entry = ResourceKey.create(registry, ResourceLocation.fromNamespaceAndPath("t3mod", registryNamespace));
            // The message names the registry namespace that failed.
            assertSame(extended, VariantExtensionLoader.modify(new MultiPackResourceManager(PackType.SERVER_DATA, List.of(pack)), ops, entry, original), registryNamespace);
        }
    }
}
