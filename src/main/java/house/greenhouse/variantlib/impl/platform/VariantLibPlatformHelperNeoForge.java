/*
 * NeoForge implementation of the platform helper. Each VariantLib attachment type is registered as
 * a NeoForge AttachmentType under the same id, and its values are stored on the entity; on the
 * server, changes are sent to tracking players with SyncAttachmentClientboundPacket. Variant
 * holders are read through a capability, lookups are queued in
 * VariantLibNeoForge.EARLY_CAPABILITY_METHODS, and lightning conversion sounds come from a data
 * map.
 */
package house.greenhouse.variantlib.impl.platform;

import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Unit;

import house.greenhouse.variantlib.api.variant.Variant;
import house.greenhouse.variantlib.api.variant.entity.VariantHolder;
import house.greenhouse.variantlib.impl.VariantLibNeoForge;
import house.greenhouse.variantlib.impl.attachment.VariantLibAttachmentType;
import house.greenhouse.variantlib.impl.network.clientbound.SyncAttachmentClientboundPacket;
import house.greenhouse.variantlib.impl.platform.side.Side;
import house.greenhouse.variantlib.impl.registry.VariantLibCapabilities;
import house.greenhouse.variantlib.impl.registry.VariantLibDataMaps;

import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.network.protocol.configuration.ServerConfigurationPacketListener;
import net.minecraft.server.network.ConfigurationTask;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.BabyEntitySpawnEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nullable;

public class VariantLibPlatformHelperNeoForge implements VariantLibPlatformHelper {

	@Override
	public Platform getPlatform() {
		return Platform.NEOFORGE;
	}

	@Override
	public boolean isModLoaded(String modId) {
		return ModList.get().isLoaded(modId);
	}

	@Override
	public boolean isDevelopmentEnvironment() {
		// Development mode is simply the inverse of FMLLoader's production flag.
		return !FMLLoader.isProduction();
	}

	@Override
	public Side getSide() {
		return switch (FMLLoader.getDist()) {
			case CLIENT -> Side.CLIENT;
			// The dedicated server distribution maps to Side.DEDICATED.
			case DEDICATED_SERVER -> Side.DEDICATED;
		};
	}

	@Override
	public <A> Object createPlatformAttachment(VariantLibAttachmentType<A> attachmentType) {
		// The builder starts from the type's default value. Without a codec, the attachment is
		// registered with no serializer.
		AttachmentType.Builder<A> builder = AttachmentType.builder(attachmentType.getDefaultValue());
		if (attachmentType.codec() != null) {
			builder.serialize(attachmentType.codec());
		}
		// The registered object is what getAttachment and setAttachment cast getLoaderAttachment
		// back to.
		return Registry.register(NeoForgeRegistries.ATTACHMENT_TYPES, attachmentType.id(), builder.build());
	}

	@Override
	public <A> @Nullable A getAttachment(VariantLibAttachmentType<A> attachmentType, Entity entity) {
		// getExistingData does not create the default, so an entity that lacks the data gives null
		// rather than the default value.
		return entity.getExistingData((AttachmentType<A>) attachmentType.getLoaderAttachment()).orElse(null);
	}

	@Override
	public <A> void setAttachment(VariantLibAttachmentType<A> attachmentType, Entity entity, @Nullable A value) {
		AttachmentType<A> neoForgeAttachmentType = (AttachmentType<A>) attachmentType.getLoaderAttachment();
		// A null value removes the data instead of storing null.
		if (value == null) {
			entity.removeData(neoForgeAttachmentType);
		} else {
			entity.setData(neoForgeAttachmentType, value);
		}
		// Only the server sends syncs, removals included, and only for types with a sync codec.
		// They go to players tracking this entity.
		if (!entity.level().isClientSide && attachmentType.syncCodec() != null) {
			// The packet carries the entity's network id, which the client resolves with
			// level.getEntity.
			PacketDistributor.sendToPlayersTrackingEntity(entity, new SyncAttachmentClientboundPacket(attachmentType, value, entity.getId()));
		}
	}

	@Override
	public void completeConfigurationTask(ServerConfigurationPacketListener configurationListener, ConfigurationTask.Type payloadType) {
		// Marks the given task finished on this connection so configuration can move on.
		configurationListener.finishCurrentTask(payloadType);
	}

	@Override
	public VariantHolder<?, ?> getVariantHolderRaw(Mob mob) {
		// Queried with a null context. A missing capability comes back as null.
		return VariantLibCapabilities.VARIANT_HOLDER.getCapability(mob, null);
	}

	@Override
	public <M extends Mob, V extends Variant<M>> void registerVariantLookup(EntityType<M> entityType, Function<M, VariantHolder<M, V>> variantGetter) {
		// Raw casts drop the M and V bounds so the typed getter fits the map's entry types.
		VariantLibNeoForge.EARLY_CAPABILITY_METHODS.put((EntityType) entityType, (Function) variantGetter);
	}

	@Override
	public @Nullable Holder<SoundEvent> getLightningConversionSound(EntityType<?> entityType) {
		// Reads the data map entry on the entity type's built-in registry holder, which is null
		// when the type has no entry.
		return entityType.builtInRegistryHolder().getData(VariantLibDataMaps.LIGHTNING_CONVERSION_SOUNDS);
	}

	@Override
	public Either<AgeableMob, Unit> runNeoForgeSpawnChildEvent(Mob parent, Mob otherParent, @Nullable AgeableMob proposedChild) {
		// Listeners may replace the child or cancel the event. Cancellation becomes Right(Unit);
		// otherwise Left carries the event's child, which a listener may have changed or set to
		// null.
		BabyEntitySpawnEvent spawnEvent = new BabyEntitySpawnEvent(parent, otherParent, proposedChild);
		NeoForge.EVENT_BUS.post(spawnEvent);
		if (spawnEvent.isCanceled()) {
			return Either.right(Unit.INSTANCE);
		}
		return Either.left(spawnEvent.getChild());
	}

	@Override
	@ApiStatus.Internal
	public Class<? extends VariantLibPlatformHelper> type() {
		return VariantLibPlatformHelperNeoForge.class;
	}

	@Override
	@ApiStatus.Internal
	public VariantLibPlatformHelper get() {
		// Together with type, this satisfies ServiceLoader.Provider; the provider and the helper
		// are the same object.
		return this;
	}

}
