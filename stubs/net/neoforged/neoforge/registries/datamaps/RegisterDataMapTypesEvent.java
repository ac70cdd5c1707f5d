// Stand-in for NeoForge's RegisterDataMapTypesEvent: mods declare their data map types.
package net.neoforged.neoforge.registries.datamaps;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterDataMapTypesEvent extends Event implements IModBusEvent {
    public void register(DataMapType<?, ?> type) {
        DataMapLoader.register(type);
    }
}
