/*
 * Tests client variant loading. The host is booted, the example datapack is loaded into a shared
 * server, and client resources are reloaded from two temporary packs written by pack.
 * OtherModClientInitializer, found through the service file, registers a testmod:baby condition, a
 * testmod condition namespace alias, a testmod sheep folder alias and the GLOW custom field. The
 * tests then check that those registrations happened and that an extension from the testmod folder
 * merges onto the full sooty variant. They also check that a code-built extension encodes and
 * merges, and that incomplete or broken files yield no variant. loadPacks must run first, because
 * every lookup goes through the static server.
 */
package house.greenhouse.variantlib.impl.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import example.ExampleHost;

import house.greenhouse.variantlib.api.client.VariantLibClientInitializer;
import house.greenhouse.variantlib.api.client.VariantLibClientRegistry;
import house.greenhouse.variantlib.api.client.variant.VariantLibClientVariantTypes;
import house.greenhouse.variantlib.api.client.variant.condition.AllOfClientVariantCondition;
import house.greenhouse.variantlib.api.client.variant.condition.ClientVariantCondition;
import house.greenhouse.variantlib.api.client.variant.sheep.SheepClientVariant;
import house.greenhouse.variantlib.api.data.field.CustomFieldType;
import house.greenhouse.variantlib.api.registry.VariantLibRegistries;
import house.greenhouse.variantlib.api.variant.entity.sheep.SheepVariant;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.core.ClientAsset;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class VariantLibClientTest {
    /**
     * Integer::sum is the merge rule for this field. A full variant's glow of 1 merged with an
     * extension's 2 gives 3, as asserted in the merge test.
     */
    static final CustomFieldType<Integer> GLOW = new CustomFieldType<>(ResourceLocation.fromNamespaceAndPath("testmod", "glow"), Codec.INT, false, Integer::sum);
    /**
     * Both temporary packs write this same path: pack a holds the full sooty variant and pack b a
     * broken copy.
     */
    public static final String SOOTY = "example/variantlib/client_variants/sheep_variant/sooty.json";

    /**
     * Another mod's client initializer, declared in the test resources' META-INF/services; it adds
     * only to its own "testmod" namespace and folder.
     */
    public static class OtherModClientInitializer implements VariantLibClientInitializer {
        @Override
        public void init(VariantLibClientRegistry registry) {
            // Pack a's sooty file names this condition as testmod:baby.
            registry.registerClientVariantCondition(ResourceLocation.fromNamespaceAndPath("testmod", "baby"), BabyCondition.CODEC);
            // With this alias the extension in pack a can name the built-in all_of condition as
            // testmod:all_of.
            registry.addClientVariantConditionNamespaceAlias("testmod");
            // Lets the client registry read sheep client variants from the
            // testmod/client_variants/sheep_variant folder, where pack a puts the sooty extension.
            registry.addClientVariantPathAlias(VariantLibClientVariantTypes.SHEEP, "testmod");
            // Registers GLOW for sheep client variants under its namespace. A variant file's
            // testmod object then carries a glow value, and getCustomFieldTypes returns the field
            // under the testmod key.
            registry.addCustomField(SheepClientVariant.class, GLOW);
        }
    }

    public record BabyCondition(boolean baby) implements ClientVariantCondition {
        /**
         * Reads and writes a single boolean field named baby.
         */
        static final MapCodec<BabyCondition> CODEC = Codec.BOOL.fieldOf("baby").xmap(BabyCondition::new, BabyCondition::baby);

        @Override
        public MapCodec<? extends ClientVariantCondition> codec() {
            return CODEC;
        }

        @Override
        public boolean test(LivingEntityRenderState renderState) {
            // Passes only when the rendered entity's baby flag equals the stored one. Sooty's
            // baby: false condition therefore matches adults only.
            return renderState.isBaby == this.baby;
        }
    }

    /**
     * Writes a resource pack of (path under assets/, JSON with ' for ") pairs.
     */
    public static Path pack(Path dir, String... files) throws IOException {
        // Arguments come in pairs: files[i] is a path under assets/ and files[i + 1] is its JSON.
        // An odd count throws at the last path. Every ' becomes ", so a ' inside a JSON value is
        // changed as well.
        for (int i = 0; i < files.length; i += 2) {
            Path file = dir.resolve("assets").resolve(files[i]);
            Files.createDirectories(file.getParent());
            Files.writeString(file, files[i + 1].replace('\'', '"'));
        }
        // Returning dir lets pack calls nest straight inside reload.
        return dir;
    }

    public static void reload(Path... packs) {
        // Client setup runs before the packs are reloaded, so the registrations made by
        // initializers already exist when files are parsed.
        ExampleHost.bootClient();
        ExampleHost.reloadClient(packs);
    }

    public static Holder<SheepVariant> sheep(MinecraftServer server, String id) {
        // getOrThrow throws when the id is not in the loaded datapack's sheep registry.
        return server.registryAccess().getOrThrow(ResourceKey.create(VariantLibRegistries.SHEEP_VARIANT, ResourceLocation.parse(id)));
    }

    static MinecraftServer server;

    @BeforeAll
    static void loadPacks(@TempDir Path dir) throws IOException {
        ExampleHost.boot();
        // Kept static so every test resolves variants against the same loaded server.
        server = ExampleHost.load(Path.of("example/datapack"));
        // Pack a holds a full sooty (priority 2, adult-only, glow 1), a sooty extension in the
        // testmod folder (glow 2, empty all_of), fleecy without a priority and normal without
        // asset_id. Pack b's sooty has only a priority of -5.
        reload(pack(dir.resolve("a"),
                SOOTY, "{'priority': 2, 'asset_id': 'example:full', 'undercoat_asset_id': 'example:under', 'wool_asset_id': 'example:wool', 'condition': {'type': 'testmod:baby', 'baby': false}, 'testmod': {'glow': 1}}",
                "example/testmod/client_variants/sheep_variant/sooty.json", "{'asset_id': 'example:extended', 'condition': {'type': 'testmod:all_of', 'terms': []}, 'testmod': {'glow': 2}}",
                "example/variantlib/client_variants/sheep_variant/fleecy.json", "{'asset_id': 'example:a', 'undercoat_asset_id': 'example:u', 'wool_asset_id': 'example:w'}",
                "minecraft/variantlib/client_variants/sheep_variant/normal.json", "{'priority': 1, 'undercoat_asset_id': 'example:u', 'wool_asset_id': 'example:w'}"),
                pack(dir.resolve("b"), SOOTY, "{'priority': -5}"));
    }

    @Test
    void clientSetupRegistersTheBuiltInsAndRunsClientInitializers() {
        // Booting the client here lets this test stand on its own whatever has already run.
        ExampleHost.bootClient();
        assertTrue(VariantLibClientRegistryImpl.getClientVariantTypes().contains(VariantLibClientVariantTypes.MOOSHROOM));
        assertTrue(VariantLibClientRegistryImpl.getClientVariantCondition(AllOfClientVariantCondition.ID).isSuccess());
        assertTrue(VariantLibClientRegistryImpl.clientVariantPathAliases(VariantLibClientVariantTypes.SHEEP).contains("testmod"));
        assertEquals(GLOW, VariantLibClientRegistryImpl.getCustomFieldTypes(SheepClientVariant.class).get("testmod").get(0));
    }

    @Test
    void anExtensionFromAnAliasFolderMergesOntoItsFullClientVariant() {
        LivingEntityRenderState adult = new LivingEntityRenderState();
        SheepClientVariant merged = VariantLibClientRegistryImpl.getClientVariant(VariantLibClientVariantTypes.SHEEP, sheep(server, "example:sooty"), adult);

        // Priority 2 comes from the full variant. The model becomes the extension's
        // example:extended, replacing example:full. The wool is not set by the extension and stays
        // example:wool. Glow sums as 1 + 2 = 3.
        assertEquals(2, merged.priority());
        assertEquals("example:extended", merged.modelAndTexture().asset().id().toString());
        assertEquals("example:wool", merged.woolModelAndTexture().asset().id().toString());
        assertEquals(3, merged.customFields().get(GLOW));
        // Both conditions must hold: the full variant's adult-only one still applies.
        LivingEntityRenderState baby = new LivingEntityRenderState();
        baby.isBaby = true;
        // A baby fails the full variant's baby: false condition, and the extension's empty all_of
        // does not override it, so no variant is returned.
        assertNull(VariantLibClientRegistryImpl.getClientVariant(VariantLibClientVariantTypes.SHEEP, sheep(server, "example:sooty"), baby));
    }

    @Test
    void aCodeBuiltExtensionWithOnlyAnUndercoatEncodesAndMerges() {
        // The builder sets only the undercoat, so the encoded JSON must still carry it under
        // undercoat_asset_id.
        SheepClientVariant extension = SheepClientVariant.extension().withUndercoatTexture(new ClientAsset(ResourceLocation.fromNamespaceAndPath("example", "u2"))).build();
        assertEquals("example:u2", SheepClientVariant.CODEC.encodeStart(JsonOps.INSTANCE, extension).getOrThrow().getAsJsonObject().get("undercoat_asset_id").getAsString());
        SheepClientVariant full = VariantLibClientRegistryImpl.getClientVariant(VariantLibClientVariantTypes.SHEEP, sheep(server, "example:sooty"), new LivingEntityRenderState());
        // The extension leaves the wool unset, so merging keeps the full variant's example:wool.
        assertEquals("example:wool", full.merge(extension).woolModelAndTexture().asset().id().toString());
    }

    @Test
    void incompleteClientVariantsAreRejectedAndBrokenFilesSkipped() {
        LivingEntityRenderState state = new LivingEntityRenderState();
        // fleecy has no priority, normal has no asset (and so no default model); sooty survives pack b's broken copy.
        assertNull(VariantLibClientRegistryImpl.getClientVariant(VariantLibClientVariantTypes.SHEEP, sheep(server, "example:fleecy"), state));
        assertNull(VariantLibClientRegistryImpl.getClientVariant(VariantLibClientVariantTypes.SHEEP, sheep(server, "minecraft:normal"), state));
        assertNotNull(VariantLibClientRegistryImpl.getClientVariant(VariantLibClientVariantTypes.SHEEP, sheep(server, "example:sooty"), state));
    }
}
