// Stand-in for Minecraft's MultiPackResourceManager: pack folders read in order, later packs winning.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;

/**
 * Reads plain pack folders from disk, with later roots overriding earlier ones: listResources
 * keeps each id's last copy, listResourceStacks keeps all of them, and both are sorted by the
 * namespace:path text. Files whose names fail ResourceLocation's character check are skipped, and
 * pack.mcmeta filter sections are not read as the game's manager reads them.
 */
public class MultiPackResourceManager implements ResourceManager {
    private final PackType type;
    private final List<Path> packRoots;

    // packRoots: lowest priority first; each holds data/ or assets/ as the pack type says. The folder name is the pack id.
    public MultiPackResourceManager(PackType type, List<Path> packRoots) {
        this.type = type;
        this.packRoots = List.copyOf(packRoots);
    }

    private Path file(Path root, ResourceLocation id) {
        return root.resolve(this.type.getDirectory()).resolve(id.getNamespace()).resolve(id.getPath());
    }

    private static String packId(Path root) {
        return String.valueOf(root.toAbsolutePath().normalize().getFileName());
    }

    @Override
    public List<Resource> getResourceStack(ResourceLocation id) {
        List<Resource> stack = new ArrayList<>();
        for (Path root : this.packRoots) {
            Path file = this.file(root, id);
            if (Files.isRegularFile(file)) stack.add(new Resource(packId(root), file));
        }
        return stack;
    }

    @Override
    public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> top = new TreeMap<>(Comparator.comparing(ResourceLocation::toString));
        this.listResourceStacks(path, filter).forEach((id, stack) -> top.put(id, stack.get(stack.size() - 1)));
        return top;
    }

    @Override
    public Map<ResourceLocation, List<Resource>> listResourceStacks(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, List<Resource>> stacks = new TreeMap<>(Comparator.comparing(ResourceLocation::toString));
        for (Path root : this.packRoots) {
            Path typeRoot = root.resolve(this.type.getDirectory());
            if (!Files.isDirectory(typeRoot)) continue;
            try (Stream<Path> namespaces = Files.list(typeRoot)) {
                for (Path namespaceDir : namespaces.filter(Files::isDirectory).toList()) {
                    Path dir = namespaceDir.resolve(path);
                    if (!Files.isDirectory(dir)) continue;
                    try (Stream<Path> files = Files.walk(dir)) {
                        for (Path file : files.filter(Files::isRegularFile).sorted().toList()) {
                            String relative = namespaceDir.relativize(file).toString().replace('\\', '/');
                            ResourceLocation id = ResourceLocation.tryBuild(namespaceDir.getFileName().toString(), relative);
                            if (id != null && filter.test(id)) stacks.computeIfAbsent(id, k -> new ArrayList<>()).add(new Resource(packId(root), file));
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return stacks;
    }
}
