// Stand-in for Minecraft's ServerConfigurationPacketListenerImpl: runs one connection's configuration tasks in order.
package net.minecraft.server.network;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.configuration.ServerConfigurationPacketListener;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.configuration.ICustomConfigurationTask;
import net.neoforged.neoforge.network.event.RegisterConfigurationTasksEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.jetbrains.annotations.Nullable;

/**
 * Runs every task to its end inside one synchronous loop and hands sent payloads straight to the
 * local network registry, whereas the game sends them to the client and waits for its replies.
 */
public class ServerConfigurationPacketListenerImpl implements ServerConfigurationPacketListener {
    private @Nullable ConfigurationTask currentTask;

    // Asks the mods for their tasks, then runs each; a task must finish before the next starts.
    public void startConfiguration(IEventBus modBus) {
        for (ConfigurationTask task : modBus.post(new RegisterConfigurationTasksEvent(this)).getConfigurationTasks()) {
            this.currentTask = task;
            ((ICustomConfigurationTask) task).run(payload -> NetworkRegistry.deliver(false, payload, new FriendlyByteBuf(Unpooled.buffer())));
            if (this.currentTask != null) throw new IllegalStateException("Configuration task " + task.type().id() + " did not finish");
        }
    }

    @Override
    public void finishCurrentTask(ConfigurationTask.Type type) {
        if (this.currentTask == null || !this.currentTask.type().equals(type)) {
            throw new IllegalStateException("Unexpected request for task finish, current task: " + (this.currentTask == null ? null : this.currentTask.type()) + ", requested: " + type);
        }
        this.currentTask = null;
    }
}
