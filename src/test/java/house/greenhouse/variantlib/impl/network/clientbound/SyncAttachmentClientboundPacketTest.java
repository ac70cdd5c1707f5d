/*
 * Tests syncing of entity attachments from a server sheep to a client copy. The copy has the same
 * entity id and lives in a separate ClientLevel that is installed as the Minecraft client level.
 * Sync must happen when an attachment is set, when the sheep joins the level and when a player
 * starts tracking it. An attachment with no sync codec never reaches the copy, and a sheep set
 * back to the default is cleared on the client. Decoding a sync packet fails for an unknown or
 * unsynced type id.
 */
package house.greenhouse.variantlib.impl.network.clientbound;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import example.ExampleHost;

import house.greenhouse.variantlib.GameplayScene;
import house.greenhouse.variantlib.api.VariantLibAPI;
import house.greenhouse.variantlib.api.registry.VariantLibRegistries;
import house.greenhouse.variantlib.api.variant.entity.VariantHolder;
import house.greenhouse.variantlib.api.variant.entity.sheep.SheepVariant;
import house.greenhouse.variantlib.api.variant.entity.sheep.VanillaSheepVariants;
import house.greenhouse.variantlib.impl.VariantLib;
import house.greenhouse.variantlib.impl.registry.VariantLibAttachments;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.Holder;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SyncAttachmentClientboundPacketTest {
    @BeforeAll
    static void boot() {
        ExampleHost.boot();
    }

    @Test
    void syncedAttachmentReachesTheClientCopyOnSetJoinAndTracking() {
        MinecraftServer server = ExampleHost.load();
        ServerLevel level = server.overworld();
        ServerPlayer player = new ServerPlayer(level);
        level.addFreshEntity(player);
        Sheep sheep = EntityType.SHEEP.create(level, EntitySpawnReason.NATURAL);
        // The client level shares the server's registry access, so the synced holder resolves to
        // the same value.
        ClientLevel clientLevel = new ClientLevel(server.registryAccess(), RandomSource.create());
        Sheep copy = EntityType.SHEEP.create(clientLevel, EntitySpawnReason.NATURAL);
        // Matching ids make the client copy the one that receives the packets for the server
        // sheep.
        copy.setId(sheep.getId());
        clientLevel.addEntity(copy);
        Holder<SheepVariant> normal = server.registryAccess().getOrThrow(ResourceKey.create(VariantLibRegistries.SHEEP_VARIANT, ResourceLocation.withDefaultNamespace("normal")));
        ClientLevel previous = Minecraft.getInstance().level;
        // The test swaps the global client level and restores the previous one in finally, so
        // later tests see the level they expect.
        Minecraft.getInstance().level = clientLevel;
        try {
            // Has no sync codec: a packet for it could not even be encoded, here or at join and tracking.
            VariantLibAttachments.PREVIOUS_LIGHTNING_UUID.set(sheep, UUID.randomUUID());
            VariantLibAttachments.SHEEP_VARIANT.set(sheep, normal);
            // The sheep has not been added to the level yet, but the set alone already updates the
            // copy.
            assertEquals(normal, VariantLibAttachments.SHEEP_VARIANT.get(copy));
            // Clearing the copy before each step shows that the next event sends the value again.
            VariantLibAttachments.SHEEP_VARIANT.set(copy, null);
            // Joining the level must send the attachment again.
            level.addFreshEntity(sheep);
            assertEquals(normal, VariantLibAttachments.SHEEP_VARIANT.get(copy));
            VariantLibAttachments.SHEEP_VARIANT.set(copy, null);
            // A tracking start must also send the value.
            NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, sheep));
            assertEquals(normal, VariantLibAttachments.SHEEP_VARIANT.get(copy));
            // The UUID set on the server never reached the copy.
            assertNull(VariantLibAttachments.PREVIOUS_LIGHTNING_UUID.get(copy));
        } finally {
            Minecraft.getInstance().level = previous;
        }
    }

    // The sheep holder clears its attachment for minecraft:normal; the removal is synced like a set.
    @Test
    void aSheepSetBackToTheDefaultIsClearedOnTheClient() {
        ServerLevel level = GameplayScene.load();
        // A player is added so the level has someone to receive the sync.
        level.addFreshEntity(new ServerPlayer(level));
        Sheep sheep = GameplayScene.spawn(level, EntityType.SHEEP, null);
        ClientLevel clientLevel = new ClientLevel(level.registryAccess(), RandomSource.create());
        Sheep copy = EntityType.SHEEP.create(clientLevel, EntitySpawnReason.NATURAL);
        copy.setId(sheep.getId());
        clientLevel.addEntity(copy);
        VariantHolder<Sheep, SheepVariant> holder = VariantLibAPI.getVariant(VariantLibRegistries.SHEEP_VARIANT, sheep);
        ClientLevel previous = Minecraft.getInstance().level;
        Minecraft.getInstance().level = clientLevel;
        try {
            // Setting a non-default variant first gives the copy a value that the later removal
            // has to clear.
            holder.setVariant(level.registryAccess().getOrThrow(ResourceKey.create(VariantLibRegistries.SHEEP_VARIANT, ResourceLocation.fromNamespaceAndPath("example", "sooty"))));
            assertEquals("example:sooty", GameplayScene.variant(copy));
            holder.setVariant(level.registryAccess().getOrThrow(VanillaSheepVariants.NORMAL));
            // On the server, setting minecraft:normal leaves no attachment at all.
            assertNull(VariantLibAttachments.SHEEP_VARIANT.get(sheep));
            // The copy held example:sooty a moment earlier, so reading minecraft:normal here shows
            // that the removal reached it.
            assertEquals("minecraft:normal", GameplayScene.variant(copy));
        } finally {
            Minecraft.getInstance().level = previous;
        }
    }

    @Test
    void decodingFailsForAnUnknownOrUnsyncedAttachmentType() {
        // The first id is not a registered type. The second is registered but has no sync codec.
        // Both must fail the same way.
        for (ResourceLocation id : List.of(VariantLib.asResource("unknown"), VariantLibAttachments.PREVIOUS_LIGHTNING_UUID.id())) {
            // Decoding stops at the type id, before the registries are needed.
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), null);
            buf.writeResourceLocation(id);
            assertThrows(NullPointerException.class, () -> SyncAttachmentClientboundPacket.STREAM_CODEC.decode(buf));
        }
    }
}
