/*
 * Clientbound payload that carries one entity's attachment value from server to client. Encode
 * writes the attachment type's id, then the value as an optional through that type's sync codec,
 * then the entity's network id, and decode reads them back in the same order. On the client,
 * handle finds the entity in the current level and sets the attachment, passing an empty value as
 * null.
 */
package house.greenhouse.variantlib.impl.network.clientbound;

import house.greenhouse.variantlib.impl.VariantLib;
import house.greenhouse.variantlib.impl.attachment.VariantLibAttachmentType;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public record SyncAttachmentClientboundPacket(VariantLibAttachmentType<?> attachmentType, Optional<Object> value,
                                              int entityId) implements CustomPacketPayload {

	public static final ResourceLocation ID = VariantLib.asResource("sync_attachment");
	public static final Type<SyncAttachmentClientboundPacket> TYPE = new Type<>(ID);
	public static final StreamCodec<RegistryFriendlyByteBuf, SyncAttachmentClientboundPacket> STREAM_CODEC = StreamCodec.of(SyncAttachmentClientboundPacket::encode,
			SyncAttachmentClientboundPacket::decode);

	/**
	 * A null value becomes an empty Optional, so a removal can be sent as an absent value.
	 */
	public SyncAttachmentClientboundPacket(VariantLibAttachmentType<?> attachmentType, @Nullable Object value, int entityId) {
		this(attachmentType, Optional.ofNullable(value), entityId);
	}

	private static SyncAttachmentClientboundPacket decode(RegistryFriendlyByteBuf buf) {
		// The type is read first because its sync codec decides how the value bytes that follow
		// are parsed.
		VariantLibAttachmentType<Object> attachmentType = VariantLibAttachmentType.fromId(buf.readResourceLocation());
		StreamCodec<RegistryFriendlyByteBuf, Object> streamCodec = attachmentType.syncCodec();
		if (streamCodec == null) {
			throw new NullPointerException("Attempted to deserialize a variant lib attachment type without a sync codec.");
		}
		// ByteBufCodecs.optional reads a presence flag before the value, so a value written as
		// absent decodes to Optional.empty.
		Optional<Object> value = ByteBufCodecs.optional(streamCodec).decode(buf);
		// The entity id is read last to match encode's write order; changing the order on either
		// side breaks the buffer layout.
		return new SyncAttachmentClientboundPacket(attachmentType, value, buf.readInt());
	}

	private static void encode(RegistryFriendlyByteBuf buf, SyncAttachmentClientboundPacket packet) {
		buf.writeResourceLocation(packet.attachmentType.id());
		StreamCodec<RegistryFriendlyByteBuf, Object> streamCodec = (StreamCodec<RegistryFriendlyByteBuf, Object>) packet.attachmentType.syncCodec();
		if (streamCodec == null) {
			throw new NullPointerException("Attempted to deserialize a variant lib attachment type without a sync codec.");
		}
		ByteBufCodecs.optional(streamCodec).encode(buf, packet.value);
		buf.writeInt(packet.entityId);
	}

	@Override
	@NotNull
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}

	public void handle() {
		// execute runs the lookup and the set on the client's main thread.
		Minecraft.getInstance().execute(() -> {
			ClientLevel level = Minecraft.getInstance().level;
			// If no level is loaded or the client does not know the entity id, the update is
			// dropped without error.
			if (level == null) return;
			Entity entity = level.getEntity(this.entityId);
			if (entity == null) return;
			((VariantLibAttachmentType) attachmentType).set(entity, this.value.orElse(null));
		});
	}
}
