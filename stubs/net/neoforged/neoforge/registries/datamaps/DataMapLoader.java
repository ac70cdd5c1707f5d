// Stand-in for NeoForge's DataMapLoader: reads data/<ns>/data_maps/<registry dir>/<path>.json = {"values": {"<entry id>": value}}.
package net.neoforged.neoforge.registries.datamaps;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataMapLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger("DataMapLoader");
    private static final List<DataMapType<?, ?>> TYPES = new ArrayList<>();

    static void register(DataMapType<?, ?> type) {
        if (TYPES.stream().anyMatch(t -> t.registryKey() == type.registryKey() && t.id().equals(type.id()))) {
            throw new IllegalArgumentException("Data map type " + type.id() + " is already registered for " + type.registryKey().location());
        }
        TYPES.add(type);
    }

    // Fills every registered type's values into its registry; later packs override earlier ones entry by entry,
    // and "replace": true drops what earlier packs gave. A bad file is logged and skipped.
    public static void load(ResourceManager resourceManager, RegistryAccess registryAccess) {
        TYPES.forEach(type -> load(resourceManager, registryAccess, type));
    }

    private static <R, T> void load(ResourceManager resourceManager, RegistryAccess registryAccess, DataMapType<R, T> type) {
        Registry<R> registry = registryAccess.lookupOrThrow(type.registryKey());
        RegistryOps<JsonElement> ops = RegistryOps.create(JsonOps.INSTANCE, registryAccess);
        ResourceLocation file = ResourceLocation.fromNamespaceAndPath(type.id().getNamespace(), "data_maps/" + Registries.elementsDirPath(type.registryKey()) + "/" + type.id().getPath() + ".json");
        Map<ResourceKey<R>, T> values = new LinkedHashMap<>();
        for (Resource resource : resourceManager.getResourceStack(file)) {
            try (Reader reader = resource.openAsReader()) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                if (json.has("replace") && json.get("replace").getAsBoolean()) values.clear();
                for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("values").entrySet()) {
                    // Keys are read only as plain entry ids. A NeoForge tag key such as "#ns:name"
                    // fails to parse here, so the catch skips the rest of that file, while entries
                    // already read from it stay. A file's "remove" list is not read at all.
                    Optional<Holder.Reference<R>> holder = registry.get(ResourceKey.create(type.registryKey(), ResourceLocation.parse(entry.getKey())));
                    if (holder.isEmpty()) {
                        LOGGER.warn("Data map {} names unknown entry {} in pack {}", type.id(), entry.getKey(), resource.sourcePackId());
                        continue;
                    }
                    values.put(holder.get().key(), type.codec().parse(ops, entry.getValue()).getOrThrow());
                }
            } catch (Exception e) {
                LOGGER.error("Failed to load data map {} from pack {}", type.id(), resource.sourcePackId(), e);
            }
        }
        ((MappedRegistry<R>) registry).bindDataMap(type, values);
    }
}
