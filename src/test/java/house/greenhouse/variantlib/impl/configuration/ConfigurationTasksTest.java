/*
 * Starts server configuration through the host's mod bus. It checks that the disabled-variant list
 * and the aliased registry values arrive on the client side and that each task completes. Server
 * and client read the same static fields in this host. The alias check therefore compares
 * identity, and the disabled-list handler is tested with a packet of its own. The original statics
 * are restored in finally for other tests.
 */
package house.greenhouse.variantlib.impl.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import example.ExampleHost;

import house.greenhouse.variantlib.api.registry.VariantLibRegistries;
import house.greenhouse.variantlib.impl.VariantLib;
import house.greenhouse.variantlib.impl.network.clientbound.configuration.SendDisabledVariantsClientboundConfigurationPacket;
import house.greenhouse.variantlib.impl.variant.DisabledVariants;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.network.ServerConfigurationPacketListenerImpl;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.junit.jupiter.api.Test;

class ConfigurationTasksTest {
    @Test
    void tasksSendDisabledVariantsAndAliasesToTheClientAndFinish() {
        ExampleHost.boot();
        // Both values are saved so the finally block can put the shared statics back whatever the
        // test does.
        List<ResourceKey<? extends Registry<?>>> disabled = DisabledVariants.getDisabledVariants();
        Map<ResourceKey<? extends Registry<?>>, Map<ResourceLocation, ResourceLocation>> aliases = VariantLib.aliasedRegistryValues;
        Map<ResourceKey<? extends Registry<?>>, Map<ResourceLocation, ResourceLocation>> serverAliases = Map.of(VariantLibRegistries.SHEEP_VARIANT,
                Map.of(ResourceLocation.fromNamespaceAndPath("example", "normal"), ResourceLocation.withDefaultNamespace("normal")));
        try {
            // Only the rabbit registry is marked disabled, so the list the client receives can be
            // told apart from the default.
            DisabledVariants.setDisabledVariants(List.of(VariantLibRegistries.RABBIT_VARIANT));
            VariantLib.aliasedRegistryValues = serverAliases;
            // Fails unless every task completes itself.
            new ServerConfigurationPacketListenerImpl().startConfiguration(ExampleHost.modBus);
            // The client's copy holds the same single rabbit key after the configuration round
            // trip.
            assertEquals(List.of(VariantLibRegistries.RABBIT_VARIANT), DisabledVariants.getDisabledVariants());
            // The client's decoded copy replaced the server's map.
            assertNotSame(serverAliases, VariantLib.aliasedRegistryValues);
            assertEquals(serverAliases, VariantLib.aliasedRegistryValues);
            // Server and client share DisabledVariants here, so the client handler is seen with a list of its own.
            NetworkRegistry.deliver(false, new SendDisabledVariantsClientboundConfigurationPacket(List.of()), new FriendlyByteBuf(Unpooled.buffer()));
            assertEquals(List.of(), DisabledVariants.getDisabledVariants());
        } finally {
            DisabledVariants.setDisabledVariants(disabled);
            VariantLib.aliasedRegistryValues = aliases;
        }
    }
}
