// Stand-in for Minecraft's client: the one instance, its level, and its task queue (run at once, there is no render thread).
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    // Null until the host gives the client a level.
    public ClientLevel level;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        task.run();
    }
}
