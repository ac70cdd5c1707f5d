// Stand-in for Minecraft's RegistryDataLoader: builds the data-pack registries from JSON files over the built-in ones.
package net.minecraft.resources;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistrationInfo;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.WritableRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.entity.animal.ChickenVariant;
import net.minecraft.world.entity.animal.CowVariant;
import net.minecraft.world.entity.animal.PigVariant;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RegistryDataLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger("RegistryDataLoader");
    // Vanilla's data-pack registries; NeoForge's DataPackRegistryEvent.NewRegistry adds the mods' ones.
    public static final List<RegistryData<?>> WORLDGEN_REGISTRIES = new ArrayList<>(List.of(
            new RegistryData<>(Registries.CHICKEN_VARIANT, ChickenVariant.DIRECT_CODEC),
            new RegistryData<>(Registries.COW_VARIANT, CowVariant.DIRECT_CODEC),
            new RegistryData<>(Registries.PIG_VARIANT, PigVariant.DIRECT_CODEC)
    ));

    public record RegistryData<T>(ResourceKey<? extends Registry<T>> key, Codec<T> elementCodec) {
    }

    private record Loader<T>(RegistryData<T> data, MappedRegistry<T> registry) {
        static <T> Loader<T> of(RegistryData<T> data) {
            return new Loader<>(data, new MappedRegistry<>(data.key()));
        }
    }

    // Tags of the built-in registries first, then each data-pack registry's entries and tags. A file that fails
    // to decode is logged and skipped; the new registries are frozen, so an entry left unbound fails the load.
    @SuppressWarnings("unchecked")
    public static RegistryAccess.Frozen load(ResourceManager resourceManager) {
        List<Registry<?>> registries = new ArrayList<>(BuiltInRegistries.REGISTRY.listElements().<Registry<?>>map(Holder::value).toList());
        registries.forEach(registry -> TagLoader.loadTagsForRegistry(resourceManager, (WritableRegistry<?>) registry));
        Map<ResourceKey<?>, RegistryOps.RegistryInfo<?>> infos = new HashMap<>();
        registries.forEach(registry -> infos.put(registry.key(), new RegistryOps.RegistryInfo<>(registry)));
        List<Loader<?>> loaders = WORLDGEN_REGISTRIES.stream().<Loader<?>>map(Loader::of).toList();
        // Entries may name entries of registries still loading: those lookups hand out holders bound later.
        loaders.forEach(loader -> infos.put(loader.registry().key(), new RegistryOps.RegistryInfo<>(loader.registry().createRegistrationLookup())));
        RegistryOps.RegistryInfoLookup lookup = new RegistryOps.RegistryInfoLookup() {
            @Override
            public <T> Optional<RegistryOps.RegistryInfo<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
                return Optional.ofNullable((RegistryOps.RegistryInfo<T>) infos.get(key));
            }
        };
        Map<ResourceKey<?>, Exception> errors = new LinkedHashMap<>();
        loaders.forEach(loader -> loadContents(resourceManager, lookup, loader, errors));
        // The errors are only logged and the load goes on; Minecraft's loader throws once it has
        // logged them.
        errors.forEach((key, error) -> LOGGER.error("Skipped registry entry {}", key, error));
        loaders.forEach(loader -> {
            loader.registry().freeze();
            registries.add(loader.registry());
        });
        return new RegistryAccess.ImmutableRegistryAccess(registries);
    }

    private static <T> void loadContents(ResourceManager resourceManager, RegistryOps.RegistryInfoLookup lookup, Loader<T> loader, Map<ResourceKey<?>, Exception> errors) {
        loadContentsFromManager(resourceManager, lookup, loader.registry(), loader.data().elementCodec(), errors);
    }

    // Decodes data/<namespace>/<registry dir>/<path>.json into the registry, then loads the registry's tags.
    public static <E> void loadContentsFromManager(ResourceManager resourceManager, RegistryOps.RegistryInfoLookup lookup, WritableRegistry<E> registry, Codec<E> codec, Map<ResourceKey<?>, Exception> errors) {
        String directory = Registries.elementsDirPath(registry.key());
        RegistryOps<JsonElement> ops = RegistryOps.create(JsonOps.INSTANCE, lookup);
        // A plain loop, not a lambda: the key, the ops and the register call stay in this method, where a mixin
        // can reach them.
        for (Map.Entry<ResourceLocation, Resource> entry : resourceManager.listResources(directory, id -> id.getPath().endsWith(".json")).entrySet()) {
            ResourceLocation file = entry.getKey();
            Resource resource = entry.getValue();
            String path = file.getPath();
            ResourceKey<E> key = ResourceKey.create(registry.key(), ResourceLocation.fromNamespaceAndPath(file.getNamespace(), path.substring(directory.length() + 1, path.length() - ".json".length())));
            try (Reader reader = resource.openAsReader()) {
                E value = codec.parse(ops, JsonParser.parseReader(reader)).getOrThrow();
                // Every entry is marked BUILT_IN; Minecraft's takes the registration info from the
                // known pack the file came from.
                registry.register(key, value, RegistrationInfo.BUILT_IN);
            } catch (Exception e) {
                errors.put(key, new IllegalStateException("Failed to parse " + file + " from pack " + resource.sourcePackId(), e));
            }
        }
        TagLoader.loadTagsForRegistry(resourceManager, registry);
    }
}
