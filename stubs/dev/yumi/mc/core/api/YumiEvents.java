// Stand-in for Yumi's YumiEvents: the shared event manager.
package dev.yumi.mc.core.api;

import dev.yumi.commons.event.EventManager;
import net.minecraft.resources.ResourceLocation;

public class YumiEvents {
    public static final EventManager<ResourceLocation> EVENTS = new EventManager<>();
}
