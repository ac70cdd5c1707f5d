/*
 * Client entry point of the mod. The constructor subscribes to the mod event bus. Setup then fills
 * VariantLibClientRegistryImpl with the six built-in client variant types and the all-of condition
 * before running every VariantLibClientInitializer entrypoint. A reload listener rebuilds the
 * client variant table from assets on each resource reload.
 */
package house.greenhouse.variantlib.impl.client;

import dev.yumi.mc.core.api.YumiMods;

import house.greenhouse.variantlib.api.client.VariantLibClientInitializer;
import house.greenhouse.variantlib.api.client.variant.VariantLibClientVariantTypes;
import house.greenhouse.variantlib.api.client.variant.condition.AllOfClientVariantCondition;
import house.greenhouse.variantlib.impl.VariantLib;

import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.AddClientReloadListenersEvent;

import org.slf4j.Logger;

/**
 * The client start. Common code logs through LOG, so the static initializer names no client-only
 * class.
 */
@Mod(value = VariantLib.MOD_ID, dist = Dist.CLIENT)
public class VariantLibClient {
	public static final Logger LOG = VariantLib.getLogger("Client");

	public VariantLibClient(IEventBus eventBus) {
		eventBus.addListener(FMLClientSetupEvent.class, event -> clientSetup());
		// Added as a plain reload listener under the client_variants id. loadClientVariants
		// replaces the whole table and logs a file that fails, leaving out only that variant.
		eventBus.addListener(AddClientReloadListenersEvent.class, event -> event.addListener(VariantLib.asResource("client_variants"), (ResourceManagerReloadListener) VariantLibClientRegistryImpl::loadClientVariants));
	}

	/**
	 * The built-in types come first, so that client initializers can alias them.
	 */
	private static void clientSetup() {
		VariantLibClientRegistryImpl registry = VariantLibClientRegistryImpl.INSTANCE;
		registry.registerClientVariantType(VariantLibClientVariantTypes.COW);
		registry.registerClientVariantType(VariantLibClientVariantTypes.PIG);
		registry.registerClientVariantType(VariantLibClientVariantTypes.CHICKEN);
		registry.registerClientVariantType(VariantLibClientVariantTypes.SHEEP);
		registry.registerClientVariantType(VariantLibClientVariantTypes.RABBIT);
		registry.registerClientVariantType(VariantLibClientVariantTypes.MOOSHROOM);
		// Keyed by its id, so getClientVariantCondition can resolve it directly or through a
		// namespace alias.
		registry.registerClientVariantCondition(AllOfClientVariantCondition.ID, AllOfClientVariantCondition.CODEC);
		// Entrypoints are found through Yumi's mod list, and each one's init receives the shared
		// registry instance, whose tables are static.
		YumiMods.get().getEntrypoints(VariantLibClientInitializer.ENTRYPOINT_KEY, VariantLibClientInitializer.class)
			.forEach(c -> c.value().init(registry));
	}
}
