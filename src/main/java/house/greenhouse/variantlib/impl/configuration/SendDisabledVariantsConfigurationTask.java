/*
 * Runs once per joining connection during configuration: run sends one packet built from
 * DisabledVariants, then completes itself through the platform helper, using the listener captured
 * at construction and the shared TYPE.
 */
package house.greenhouse.variantlib.impl.configuration;

import house.greenhouse.variantlib.impl.VariantLib;
import house.greenhouse.variantlib.impl.network.clientbound.configuration.SendDisabledVariantsClientboundConfigurationPacket;
import house.greenhouse.variantlib.impl.variant.DisabledVariants;

import java.util.function.Consumer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.configuration.ServerConfigurationPacketListener;
import net.minecraft.server.network.ConfigurationTask;
import net.neoforged.neoforge.network.configuration.ICustomConfigurationTask;

/**
 * Tells a joining client which variant registries are disabled.
 */
public class SendDisabledVariantsConfigurationTask implements ICustomConfigurationTask {
	/**
	 * The same constant is returned by type() and passed when completing, so the completion is
	 * matched to this task.
	 */
	public static final ConfigurationTask.Type TYPE = new ConfigurationTask.Type(VariantLib.asResource("send_disabled_variants"));
	private final ServerConfigurationPacketListener listener;

	public SendDisabledVariantsConfigurationTask(ServerConfigurationPacketListener listener) {
		this.listener = listener;
	}

	@Override
	public void run(Consumer<CustomPacketPayload> sender) {
		// The disabled list is read when the task runs, not when it is built, so the client gets
		// the state at send time.
		sender.accept(new SendDisabledVariantsClientboundConfigurationPacket(DisabledVariants.getDisabledVariants()));
		// The client sends no reply, so the task is done once the packet is out.
		VariantLib.getHelper().completeConfigurationTask(this.listener, TYPE);
	}

	@Override
	public ConfigurationTask.Type type() {
		return TYPE;
	}
}
