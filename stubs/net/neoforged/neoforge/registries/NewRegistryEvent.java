// Stand-in for NeoForge's NewRegistryEvent: mods add their own static registries to the game's.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class NewRegistryEvent extends Event implements IModBusEvent {
    public <T> void register(Registry<T> registry) {
        // Adds the registry at once. NeoForge collects the registries and adds them only after
        // every listener has run.
        Registry.register(BuiltInRegistries.REGISTRY, registry.key().location(), registry);
    }
}
