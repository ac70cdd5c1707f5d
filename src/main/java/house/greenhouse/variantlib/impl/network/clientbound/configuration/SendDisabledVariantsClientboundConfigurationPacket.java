/*
 * Configuration-phase payload that carries a list of registry keys. On the client's main thread,
 * handle passes the list to DisabledVariants.setDisabledVariants.
 */
package house.greenhouse.variantlib.impl.network.clientbound.configuration;

import house.greenhouse.variantlib.impl.VariantLib;
import house.greenhouse.variantlib.impl.variant.DisabledVariants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public record SendDisabledVariantsClientboundConfigurationPacket(List<ResourceKey<? extends Registry<?>>> disabledVariants) implements CustomPacketPayload {

	public static final ResourceLocation ID = VariantLib.asResource("send_disabled_variants");
	public static final Type<SendDisabledVariantsClientboundConfigurationPacket> TYPE = new Type<>(ID);
	/**
	 * The list is written as a count-prefixed collection of registry locations and decodes into a
	 * new ArrayList. Each location is turned back into a registry key with createRegistryKey.
	 */
	public static final StreamCodec<FriendlyByteBuf, SendDisabledVariantsClientboundConfigurationPacket> STREAM_CODEC = StreamCodec.composite(ByteBufCodecs.collection(ArrayList::new,
					ResourceLocation.STREAM_CODEC.map(ResourceKey::createRegistryKey, ResourceKey::location)),
			SendDisabledVariantsClientboundConfigurationPacket::disabledVariants,
			SendDisabledVariantsClientboundConfigurationPacket::new);

	public void handle() {
		// The decoded list is handed over as it is, and an empty list is passed through unchanged.
		Minecraft.getInstance().execute(() -> DisabledVariants.setDisabledVariants(this.disabledVariants));
	}

	@Override
	@NotNull
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
