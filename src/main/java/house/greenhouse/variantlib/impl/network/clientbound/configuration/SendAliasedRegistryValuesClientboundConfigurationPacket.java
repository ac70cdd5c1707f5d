/*
 * Configuration-phase payload that sends a map from registry key to a map of ResourceLocation
 * pairs to the client. On the client, handle replaces VariantLib.aliasedRegistryValues with the
 * received map on the main thread.
 */
package house.greenhouse.variantlib.impl.network.clientbound.configuration;

import house.greenhouse.variantlib.impl.VariantLib;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public record SendAliasedRegistryValuesClientboundConfigurationPacket(Map<ResourceKey<? extends Registry<?>>, Map<ResourceLocation,ResourceLocation>> aliasedValues) implements CustomPacketPayload {
	public static final ResourceLocation ID = VariantLib.asResource("send_aliased_registry_values");
	public static final Type<SendAliasedRegistryValuesClientboundConfigurationPacket> TYPE = new Type<>(ID);
	public static final StreamCodec<FriendlyByteBuf, SendAliasedRegistryValuesClientboundConfigurationPacket> STREAM_CODEC = StreamCodec.composite(
			ByteBufCodecs.map(HashMap::new,
				ResourceLocation.STREAM_CODEC.map(ResourceKey::createRegistryKey, ResourceKey::location),
				ByteBufCodecs.map(HashMap::new, ResourceLocation.STREAM_CODEC, ResourceLocation.STREAM_CODEC)
			),
			SendAliasedRegistryValuesClientboundConfigurationPacket::aliasedValues,
			SendAliasedRegistryValuesClientboundConfigurationPacket::new
	);

	public void handle() {
		// The static field is assigned the decoded map itself, so whatever it held before is
		// discarded rather than merged.
		Minecraft.getInstance().execute(() -> VariantLib.aliasedRegistryValues = this.aliasedValues);
	}

	@Override
	@NotNull
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
