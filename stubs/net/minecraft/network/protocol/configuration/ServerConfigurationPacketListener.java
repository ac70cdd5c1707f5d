// Stand-in for Minecraft's ServerConfigurationPacketListener: the server side of a connection's configuration phase.
package net.minecraft.network.protocol.configuration;

import net.minecraft.server.network.ConfigurationTask;

public interface ServerConfigurationPacketListener {
    void finishCurrentTask(ConfigurationTask.Type type);
}
