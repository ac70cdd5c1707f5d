/*
 * Loads the example data pack, writes two client sheep variants for example:sooty into a temporary
 * resource pack with priorities 3 and 1, and reloads the client. The tests check that the
 * higher-priority file supplies the model and texture. They also check that the veto and modify
 * event listeners, driven by two static switches, change which client variant the pick returns.
 */
package house.greenhouse.variantlib.api.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import example.ExampleHost;

import house.greenhouse.variantlib.api.client.event.VariantLibClientVariantEvents;
import house.greenhouse.variantlib.api.client.variant.ClientVariant;
import house.greenhouse.variantlib.api.client.variant.VariantLibClientVariantTypes;
import house.greenhouse.variantlib.api.client.variant.sheep.SheepClientVariant;
import house.greenhouse.variantlib.api.variant.entity.sheep.model.NormalSheepVariantModel;
import house.greenhouse.variantlib.api.variant.entity.sheep.model.SheepVariantModel;
import house.greenhouse.variantlib.impl.client.VariantLibClientRegistryImpl;
import house.greenhouse.variantlib.impl.client.VariantLibClientTest;

import java.io.IOException;
import java.nio.file.Path;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.variant.ModelAndTexture;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VariantLibClientAPITest {
    static MinecraftServer server;
    // The events are global and keep their listeners, so these switch the listeners' effect off.
    static boolean veto;
    /**
     * A null replacement leaves the chosen client variant as it is; the last assertion of the
     * second test relies on this.
     */
    static ClientVariant<?> replacement;

    static {
        // Registered once in the static initializer, before any test runs, so both tests share
        // these listeners and only the static fields change their effect.
        VariantLibClientVariantEvents.ALLOW_CLIENT_VARIANTS.register((holder, type, clientVariant, renderState) -> !veto);
        VariantLibClientVariantEvents.MODIFY_CLIENT_VARIANT.register((holder, type, clientVariant, renderState) -> replacement);
    }

    @BeforeAll
    static void loadPack(@TempDir Path dir) throws IOException {
        ExampleHost.boot();
        server = ExampleHost.load(Path.of("example/datapack"));
        // A shared tail that closes each JSON object, so the two files differ only in priority,
        // model and asset id.
        String sheep = "'undercoat_asset_id': 'example:u', 'wool_asset_id': 'example:w'}";
        // The two files sit at different paths, so both load and the pick has to choose between
        // them by priority.
        VariantLibClientTest.reload(VariantLibClientTest.pack(dir,
                VariantLibClientTest.SOOTY, "{'priority': 3, 'model': 'minecraft:normal', 'asset_id': 'example:high', " + sheep,
                "example/testmod/client_variants/sheep_variant/sooty.json", "{'priority': 1, 'asset_id': 'example:low', " + sheep));
    }

    /**
     * Asks for the sheep client variant of an example:sooty sheep with a blank render state, so no
     * render-state condition narrows the choice.
     */
    static SheepClientVariant pick() {
        return VariantLibClientRegistryImpl.getClientVariant(VariantLibClientVariantTypes.SHEEP, VariantLibClientTest.sheep(server, "example:sooty"), new LivingEntityRenderState());
    }

    @Test
    void theHighestPriorityClientVariantGivesTheModelAndTexture() {
        ModelAndTexture<SheepVariantModel> modelAndTexture = VariantLibClientAPI.getClientVariantModelAndTexture(pick());
        assertInstanceOf(NormalSheepVariantModel.class, modelAndTexture.model());
        // The asset id example:high becomes example:textures/high.png, which shows the priority-3
        // file won over example:low.
        assertEquals("example:textures/high.png", modelAndTexture.asset().texturePath().toString());
    }

    @Test
    void listenersVetoAndReplaceTheChoice() {
        try {
            veto = true;
            // With the veto on, no client variant is returned even though two match.
            assertNull(pick());
            replacement = SheepClientVariant.extension().build();
            // The non-null replacement is returned even while the veto switch is still on.
            assertSame(replacement, pick());
        } finally {
            veto = false;
            replacement = null;
        }
        // With both switches reset, the pick is again the priority-3 variant.
        assertEquals(3, pick().priority());
    }
}
