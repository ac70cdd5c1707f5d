// Stand-in for NeoForge's EntityCapability: a capability of entities, answered by providers registered per entity type.
package net.neoforged.neoforge.capabilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import org.jetbrains.annotations.Nullable;

public final class EntityCapability<T, C> {
    private final Map<EntityType<?>, List<ICapabilityProvider<Entity, C, T>>> providers = new HashMap<>();

    // The name and classes only identify the capability; providers are held on the object itself.
    public static <T, C> EntityCapability<T, C> create(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) {
        // Each call makes a new capability; NeoForge returns the same one for the same name and
        // classes.
        return new EntityCapability<>();
    }

    public static <T> EntityCapability<T, Void> createVoid(ResourceLocation name, Class<T> typeClass) {
        return create(name, typeClass, void.class);
    }

    // The first provider for the entity's type that answers wins; null when none does.
    public @Nullable T getCapability(Entity entity, @Nullable C context) {
        for (ICapabilityProvider<Entity, C, T> provider : this.providers.getOrDefault(entity.getType(), List.of())) {
            T value = provider.getCapability(entity, context);
            if (value != null) return value;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    <E extends Entity> void register(EntityType<E> entityType, ICapabilityProvider<? super E, C, T> provider) {
        // Only entities of this type reach the provider, so it may take them as Entity.
        this.providers.computeIfAbsent(entityType, type -> new ArrayList<>()).add((ICapabilityProvider<Entity, C, T>) provider);
    }
}
