// Stand-in for NeoForge's AddClientReloadListenersEvent: collects listeners that re-read client resources on each (re)load.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class AddClientReloadListenersEvent extends Event implements IModBusEvent {
    private final Map<ResourceLocation, PreparableReloadListener> listeners = new LinkedHashMap<>();

    public void addListener(ResourceLocation id, PreparableReloadListener listener) {
        if (this.listeners.putIfAbsent(id, listener) != null) throw new IllegalArgumentException("Duplicate reload listener " + id);
    }

    // In the order added; the client runs them on each resource reload.
    public List<PreparableReloadListener> getListeners() {
        return new ArrayList<>(this.listeners.values());
    }
}
