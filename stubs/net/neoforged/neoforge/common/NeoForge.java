// Stand-in for NeoForge's NeoForge class: holds the game event bus.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;

public class NeoForge {
    // Mod-bus events never go here; a subscriber class registered here keeps only its game-event handlers.
    public static final IEventBus EVENT_BUS = BusBuilder.builder().classChecker(type -> !IModBusEvent.class.isAssignableFrom(type)).build();
}
