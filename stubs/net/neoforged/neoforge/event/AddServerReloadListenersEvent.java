// Stand-in for NeoForge's AddServerReloadListenersEvent: collects listeners that re-read server data on each (re)load.
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.neoforged.bus.api.Event;

public class AddServerReloadListenersEvent extends Event {
    private final Map<ResourceLocation, PreparableReloadListener> listeners = new LinkedHashMap<>();

    public void addListener(ResourceLocation id, PreparableReloadListener listener) {
        if (this.listeners.putIfAbsent(id, listener) != null) throw new IllegalArgumentException("Duplicate reload listener " + id);
    }

    // In the order added; the server runs them after loading its registries.
    public List<PreparableReloadListener> getListeners() {
        return new ArrayList<>(this.listeners.values());
    }
}
