/*
 * Loader-neutral interface that common code uses for loader-specific work: mod and environment
 * queries, entity attachments, configuration tasks, variant holder lookup, conversion sounds and
 * the spawn-child hook. load chooses an implementation through ServiceLoader, and getInstance
 * delegates to VariantLib.getHelper. Implementations also serve as their own
 * ServiceLoader.Provider.
 */
package house.greenhouse.variantlib.impl.platform;

import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Unit;

import house.greenhouse.variantlib.api.variant.Variant;
import house.greenhouse.variantlib.api.variant.entity.VariantHolder;
import house.greenhouse.variantlib.impl.VariantLib;
import house.greenhouse.variantlib.impl.attachment.VariantLibAttachmentType;
import house.greenhouse.variantlib.impl.platform.side.Side;

import java.util.ServiceLoader;
import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.network.protocol.configuration.ServerConfigurationPacketListener;
import net.minecraft.server.network.ConfigurationTask;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nullable;

public interface VariantLibPlatformHelper extends ServiceLoader.Provider<VariantLibPlatformHelper> {
	static VariantLibPlatformHelper getInstance() {
		return VariantLib.getHelper();
	}

	Platform getPlatform();

	default String getPlatformName() {
		// The switch has no default and covers both Platform constants, so adding a constant stops
		// this from compiling until a matching case is added.
		return switch (getPlatform()) {
			case FABRIC -> "Fabric";
			case NEOFORGE -> "NeoForge";
		};
	}

	boolean isModLoaded(String modId);

	boolean isDevelopmentEnvironment();

	Side getSide();

	<A> Object createPlatformAttachment(VariantLibAttachmentType<A> attachmentType);

	@Nullable <A> A getAttachment(VariantLibAttachmentType<A> attachmentType, Entity entity);

	<A> void setAttachment(VariantLibAttachmentType<A> attachmentType, Entity entity, @Nullable A value);

	void completeConfigurationTask(ServerConfigurationPacketListener configurationListener, ConfigurationTask.Type payloadType);

	VariantHolder<?, ?> getVariantHolderRaw(Mob mob);

	<M extends Mob, V extends Variant<M>> void registerVariantLookup(EntityType<M> entityType, Function<M, VariantHolder<M, V>> variantGetter);

	Holder<SoundEvent> getLightningConversionSound(EntityType<?> entityType);

	/**
	 * The result is Left holding the child, which may be null; an override returns Right to signal
	 * that the spawn was cancelled.
	 */
	default Either<AgeableMob, Unit> runNeoForgeSpawnChildEvent(Mob parentA, Mob parentB, @Nullable AgeableMob proposedChild) {
		// This does nothing other than return the proposedChild, but allows it to be overridden on NeoForge
		return Either.left(proposedChild);
	}

	// ---- Service Loader ---- //

	/**
	 * Load a {@link VariantLibPlatformHelper} for the current environment.
	 *
	 * @return The loaded {@link VariantLibPlatformHelper}.
	 */
	@ApiStatus.Internal
	static VariantLibPlatformHelper load() {
		// Only the first provider the stream yields is instantiated, and if several are
		// registered, the one ServiceLoader lists first is used. With none on the classpath, an
		// IllegalStateException is thrown.
		final ServiceLoader<VariantLibPlatformHelper> loaders = ServiceLoader.load(VariantLibPlatformHelper.class);
		return loaders
				.stream()
				.findFirst()
				.orElseThrow(() -> new IllegalStateException("No " + VariantLibPlatformHelper.class.getName() + " implementation found"))
				.get();
	}
}
