// Stand-in for Minecraft's MinecraftServer: what data loading produced, and the one level it runs.
package net.minecraft.server;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.RandomSource;

public class MinecraftServer {
    private final RegistryAccess.Frozen registryAccess;
    private final ResourceManager resourceManager;
    private final ReloadableServerRegistries.Holder reloadableRegistries;
    private final ServerLevel overworld;

    // Built over the loaded data-pack registries; the loot tables are read from the same packs.
    public MinecraftServer(RegistryAccess.Frozen registryAccess, ResourceManager resourceManager) {
        this.registryAccess = registryAccess;
        this.resourceManager = resourceManager;
        this.reloadableRegistries = ReloadableServerRegistries.load(registryAccess, resourceManager);
        // The only level in this stub; the game keeps one level per dimension.
        this.overworld = new ServerLevel(this, RandomSource.create());
    }

    public RegistryAccess.Frozen registryAccess() {
        return this.registryAccess;
    }

    public ReloadableServerRegistries.Holder reloadableRegistries() {
        return this.reloadableRegistries;
    }

    public ResourceManager getResourceManager() {
        return this.resourceManager;
    }

    public ServerLevel overworld() {
        return this.overworld;
    }
}
