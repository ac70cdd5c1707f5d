// Stand-in for NeoForge's RegisterConfigurationTasksEvent: mods add tasks to one connection's configuration phase.
package net.neoforged.neoforge.network.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.configuration.ServerConfigurationPacketListener;
import net.minecraft.server.network.ConfigurationTask;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterConfigurationTasksEvent extends Event implements IModBusEvent {
    private final ServerConfigurationPacketListener listener;
    private final List<ConfigurationTask> tasks = new ArrayList<>();

    public RegisterConfigurationTasksEvent(ServerConfigurationPacketListener listener) {
        this.listener = listener;
    }

    public ServerConfigurationPacketListener getListener() {
        return this.listener;
    }

    public void register(ConfigurationTask task) {
        this.tasks.add(task);
    }

    // In registration order; the listener runs them one after another.
    public List<ConfigurationTask> getConfigurationTasks() {
        return List.copyOf(this.tasks);
    }
}
