// Stand-in for Minecraft's ReloadableServerRegistries: the loot tables read from data/<ns>/loot_table/**.json.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * Reads only loot tables, at once and in one thread, into a map keyed by the path inside
 * loot_table/. The game's reload also loads predicates and item modifiers, and it logs and skips a
 * table that fails to parse.
 */
public class ReloadableServerRegistries {
    private static final String DIRECTORY = "loot_table/";

    // A table that fails to decode stops the load, naming the file, so a bad pack is seen at once.
    public static Holder load(RegistryAccess.Frozen registryAccess, ResourceManager resourceManager) {
        RegistryOps<JsonElement> ops = RegistryOps.create(JsonOps.INSTANCE, registryAccess);
        Map<ResourceLocation, LootTable> tables = new HashMap<>();
        for (Map.Entry<ResourceLocation, Resource> file : resourceManager.listResources("loot_table", path -> path.getPath().endsWith(".json")).entrySet()) {
            String path = file.getKey().getPath();
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(file.getKey().getNamespace(), path.substring(DIRECTORY.length(), path.length() - ".json".length()));
            try (Reader reader = file.getValue().openAsReader()) {
                tables.put(id, LootTable.CODEC.parse(ops, JsonParser.parseReader(reader)).getOrThrow(error -> new IllegalStateException("Loot table " + id + ": " + error)));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return new Holder(registryAccess, tables);
    }

    public static class Holder {
        private final RegistryAccess.Frozen registryAccess;
        private final Map<ResourceLocation, LootTable> tables;

        Holder(RegistryAccess.Frozen registryAccess, Map<ResourceLocation, LootTable> tables) {
            this.registryAccess = registryAccess;
            this.tables = tables;
        }

        // A missing table drops nothing, as in the game.
        public LootTable getLootTable(ResourceKey<LootTable> key) {
            return this.tables.getOrDefault(key.location(), LootTable.EMPTY);
        }

        public HolderLookup.Provider lookup() {
            return this.registryAccess;
        }
    }
}
