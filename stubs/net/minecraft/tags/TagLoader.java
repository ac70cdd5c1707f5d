// Stand-in for Minecraft's TagLoader: reads tag files ({"values": ["id", "#tag"], "replace": false}) and binds them to a registry.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import net.minecraft.core.Holder;
import net.minecraft.core.WritableRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads each tag's files from every pack into raw entries, then resolves them against an element
 * lookup. It follows "#" references depth first and stores each result as it goes.
 * loadTagsForRegistry chains both steps and binds the tags to the registry.
 */
public class TagLoader<T> {
    private static final Logger LOGGER = LoggerFactory.getLogger("TagLoader");
    private final ElementLookup<T> elementLookup;
    private final String directory;

    public TagLoader(ElementLookup<T> elementLookup, String directory) {
        this.elementLookup = elementLookup;
        this.directory = directory;
    }

    // Every pack's file for a tag adds to it, lowest priority first; "replace": true drops what lower packs added.
    public Map<ResourceLocation, List<EntryWithSource>> load(ResourceManager resourceManager) {
        Map<ResourceLocation, List<EntryWithSource>> tags = new LinkedHashMap<>();
        resourceManager.listResourceStacks(this.directory, id -> id.getPath().endsWith(".json")).forEach((file, stack) -> {
            String path = file.getPath();
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(file.getNamespace(), path.substring(this.directory.length() + 1, path.length() - ".json".length()));
            for (Resource resource : stack) {
                try (Reader reader = resource.openAsReader()) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    List<EntryWithSource> entries = tags.computeIfAbsent(id, k -> new ArrayList<>());
                    if (json.has("replace") && json.get("replace").getAsBoolean()) entries.clear();
                    // Only plain strings are read here. The game also takes objects with "id" and
                    // "required", where an absent optional entry does not fail the tag. Here such
                    // an object makes getAsString throw, and the catch below logs it.
                    for (JsonElement value : json.getAsJsonArray("values")) entries.add(new EntryWithSource(value.getAsString(), resource.sourcePackId()));
                } catch (Exception e) {
                    LOGGER.error("Couldn't read tag list {} from {} in data pack {}", id, file, resource.sourcePackId(), e);
                }
            }
        });
        return tags;
    }

    // Resolves "#tag" entries through the other tags; a tag that names something missing is logged and left out.
    public Map<ResourceLocation, List<T>> build(Map<ResourceLocation, List<EntryWithSource>> entries) {
        Map<ResourceLocation, List<T>> built = new LinkedHashMap<>();
        for (ResourceLocation id : entries.keySet()) this.resolve(id, entries, built, new HashSet<>());
        built.values().removeIf(Objects::isNull);
        return built;
    }

    private @Nullable List<T> resolve(ResourceLocation id, Map<ResourceLocation, List<EntryWithSource>> entries, Map<ResourceLocation, List<T>> built, Set<ResourceLocation> visiting) {
        if (built.containsKey(id)) return built.get(id);
        if (!entries.containsKey(id) || !visiting.add(id)) return null;
        Set<T> values = new LinkedHashSet<>();
        List<String> missing = new ArrayList<>();
        for (EntryWithSource entry : entries.get(id)) {
            boolean isTag = entry.entry().startsWith("#");
            ResourceLocation ref = ResourceLocation.tryParse(isTag ? entry.entry().substring(1) : entry.entry());
            if (ref != null && isTag) {
                List<T> tag = this.resolve(ref, entries, built, visiting);
                if (tag != null) values.addAll(tag);
                else missing.add(entry.entry());
            } else {
                Optional<? extends T> element = ref == null ? Optional.empty() : this.elementLookup.get(ref);
                if (element.isPresent()) values.add(element.get());
                else missing.add(entry.entry());
            }
        }
        visiting.remove(id);
        if (!missing.isEmpty()) LOGGER.error("Couldn't load tag {} as it is missing following references: {}", id, missing);
        List<T> result = missing.isEmpty() ? List.copyOf(values) : null;
        built.put(id, result);
        return result;
    }

    public static <T> void loadTagsForRegistry(ResourceManager resourceManager, WritableRegistry<T> registry) {
        TagLoader<Holder<T>> loader = new TagLoader<>(ElementLookup.fromWritableRegistry(registry), Registries.tagsDirPath(registry.key()));
        Map<TagKey<T>, List<Holder<T>>> tags = new LinkedHashMap<>();
        loader.build(loader.load(resourceManager)).forEach((id, holders) -> tags.put(TagKey.create(registry.key(), id), holders));
        registry.bindTags(tags);
    }

    public interface ElementLookup<T> {
        Optional<? extends T> get(ResourceLocation id);

        static <T> ElementLookup<Holder<T>> fromWritableRegistry(WritableRegistry<T> registry) {
            return id -> registry.get(ResourceKey.create(registry.key(), id));
        }
    }

    // entry: an element id, or "#" and a tag id.
    public record EntryWithSource(String entry, String source) {
    }
}
