// Stand-in for Yumi's YumiMods: finds mods' entrypoints, here through java.util.ServiceLoader declarations.
package dev.yumi.mc.core.api;

import dev.yumi.mc.core.api.entrypoint.EntrypointContainer;
import java.util.List;
import java.util.ServiceLoader;

public class YumiMods {
    private static final YumiMods INSTANCE = new YumiMods();

    public static YumiMods get() {
        return INSTANCE;
    }

    // Entrypoints are declared per type in META-INF/services, so the key only names them.
    public <T> List<EntrypointContainer<T>> getEntrypoints(String key, Class<T> type) {
        return ServiceLoader.load(type).stream().map(provider -> new EntrypointContainer<>(provider.get())).toList();
    }
}
