package house.greenhouse.variantlib.impl.configuration;

import house.greenhouse.variantlib.impl.VariantLib;
import house.greenhouse.variantlib.impl.network.clientbound.configuration.SendAliasedRegistryValuesClientboundConfigurationPacket;

import java.util.function.Consumer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.configuration.ServerConfigurationPacketListener;
import net.minecraft.server.network.ConfigurationTask;
import net.neoforged.neoforge.network.configuration.ICustomConfigurationTask;

/**
 * Sends a joining client the registry aliases the server added during setup.
 */
public class SendRegistryAliasesConfigurationTask implements ICustomConfigurationTask {
	/**
	 * The task completes under this TYPE, so it must match what type() returns.
	 */
	public static final ConfigurationTask.Type TYPE = new ConfigurationTask.Type(VariantLib.asResource("send_registry_aliases"));
	/**
	 * The connection that this task marks complete.
	 */
	private final ServerConfigurationPacketListener listener;

	public SendRegistryAliasesConfigurationTask(ServerConfigurationPacketListener listener) {
		this.listener = listener;
	}

	@Override
	public void run(Consumer<CustomPacketPayload> sender) {
		// The aliases are read when the task runs, once for each joining client.
		sender.accept(new SendAliasedRegistryValuesClientboundConfigurationPacket(VariantLib.aliasedRegistryValues));
		// The client sends no reply, so the task is done once the packet is out.
		VariantLib.getHelper().completeConfigurationTask(this.listener, TYPE);
	}

	@Override
	public ConfigurationTask.Type type() {
		return TYPE;
	}
}
