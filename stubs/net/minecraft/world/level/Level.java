// Stand-in for Minecraft's Level: registries, a random source, and the entities in it by id.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;

public abstract class Level {
    public final boolean isClientSide;
    public final RandomSource random;
    // Sounds played by entities, in order: nothing is heard here, so a run reads them from this.
    public final List<SoundEvent> playedSounds = new ArrayList<>();
    // Entities added to the level, by id; removed ones stay here but are no longer found.
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final RegistryAccess registryAccess;

    protected Level(RegistryAccess registryAccess, boolean isClientSide, RandomSource random) {
        this.registryAccess = registryAccess;
        this.isClientSide = isClientSide;
        this.random = random;
    }

    public RandomSource getRandom() {
        return this.random;
    }

    public RegistryAccess registryAccess() {
        return this.registryAccess;
    }

    public <T> HolderLookup<T> holderLookup(ResourceKey<? extends Registry<? extends T>> key) {
        return this.registryAccess.lookupOrThrow(key);
    }

    public Entity getEntity(int id) {
        Entity entity = this.entities.get(id);
        return entity == null || entity.isRemoved() ? null : entity;
    }

    public List<Entity> getAllEntities() {
        return this.entities.values().stream().filter(entity -> !entity.isRemoved()).toList();
    }
}
