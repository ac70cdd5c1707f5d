// Stand-in for Minecraft's PreparableReloadListener: something that re-reads its data when resources (re)load; here it runs at once.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void reload(ResourceManager resourceManager);
}
