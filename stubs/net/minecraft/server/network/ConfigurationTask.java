// Stand-in for Minecraft's ConfigurationTask: one step of a connection's configuration phase.
package net.minecraft.server.network;

import net.minecraft.resources.ResourceLocation;

public interface ConfigurationTask {
    Type type();

    record Type(ResourceLocation id) {
    }
}
