// Stand-in for NeoForge's NetworkRegistry: the registered payloads, and their delivery to the receiving side.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class NetworkRegistry {
    private static final Map<ResourceLocation, Registration<?>> CONFIGURATION = new HashMap<>();
    private static final Map<ResourceLocation, Registration<?>> PLAY = new HashMap<>();

    private record Registration<T extends CustomPacketPayload>(StreamCodec<?, T> codec, IPayloadHandler<T> handler) {
    }

    static <T extends CustomPacketPayload> void register(boolean play, CustomPacketPayload.Type<T> type, StreamCodec<?, T> codec, IPayloadHandler<T> handler) {
        if ((play ? PLAY : CONFIGURATION).putIfAbsent(type.id(), new Registration<>(codec, handler)) != null) {
            throw new IllegalStateException("Payload " + type.id() + " is already registered");
        }
    }

    // What the other side of the connection does: the payload is encoded into the buffer, decoded from it and
    // handed to its handler. Play payloads need a RegistryFriendlyByteBuf.
    @SuppressWarnings("unchecked")
    public static void deliver(boolean play, CustomPacketPayload payload, FriendlyByteBuf buffer) {
        Registration<CustomPacketPayload> registration = (Registration<CustomPacketPayload>) (play ? PLAY : CONFIGURATION).get(payload.type().id());
        if (registration == null) throw new IllegalStateException("No " + (play ? "play" : "configuration") + " handler for payload " + payload.type().id());
        StreamCodec<FriendlyByteBuf, CustomPacketPayload> codec = (StreamCodec<FriendlyByteBuf, CustomPacketPayload>) registration.codec();
        codec.encode(buffer, payload);
        // The handler runs at once on the caller's thread. NeoForge by default runs it on the
        // receiving side's main thread.
        registration.handler().handle(codec.decode(buffer), new IPayloadContext() {
        });
    }
}
