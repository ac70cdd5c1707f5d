// Stand-in for Minecraft's ResourceManagerReloadListener: a reload listener with one plain step.
package net.minecraft.server.packs.resources;

public interface ResourceManagerReloadListener extends PreparableReloadListener {
    void onResourceManagerReload(ResourceManager resourceManager);

    @Override
    default void reload(ResourceManager resourceManager) {
        this.onResourceManagerReload(resourceManager);
    }
}
