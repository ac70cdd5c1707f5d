// Stand-in for NeoForge's PacketDistributor: sends play payloads from the server to clients.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class PacketDistributor {
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        // The player only supplies registries; the payload reaches the local client, not that
        // player's.
        send(player.level().registryAccess(), payload, payloads);
    }

    // Every player in the entity's level tracks it, except the entity itself.
    public static void sendToPlayersTrackingEntity(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        if (!(entity.level() instanceof ServerLevel level)) throw new IllegalStateException("Cannot send clientbound payloads on the client");
        for (ServerPlayer player : level.players()) {
            if (player != entity) send(level.registryAccess(), payload, payloads);
        }
    }

    // Client and server share this process, so "sending" runs the client's decoding and handler at once.
    private static void send(RegistryAccess registryAccess, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        NetworkRegistry.deliver(true, payload, new RegistryFriendlyByteBuf(Unpooled.buffer(), registryAccess));
        for (CustomPacketPayload next : payloads) NetworkRegistry.deliver(true, next, new RegistryFriendlyByteBuf(Unpooled.buffer(), registryAccess));
    }
}
