// Stand-in for Minecraft's ResourceManager: finds files by id across the loaded packs.
package net.minecraft.server.packs.resources;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    // Every pack's copy, lowest priority first.
    List<Resource> getResourceStack(ResourceLocation id);

    // Files under <namespace>/<path>/ whose ids pass the filter, each with its top copy.
    Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter);

    Map<ResourceLocation, List<Resource>> listResourceStacks(String path, Predicate<ResourceLocation> filter);
}
