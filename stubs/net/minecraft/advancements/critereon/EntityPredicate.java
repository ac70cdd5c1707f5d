// Stand-in for Minecraft's EntityPredicate: {"type": <id, [ids] or "#tag">, "type_specific": <sub-predicate>}, both optional.
package net.minecraft.advancements.critereon;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryCodecs;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

/**
 * Holds only type and type_specific; the library's EntityPredicate also has location, effects,
 * NBT, flags, equipment and more, so those keys are skipped when decoding here.
 */
public record EntityPredicate(Optional<HolderSet<EntityType<?>>> entityType, Optional<EntitySubPredicate> subPredicate) {
    public static final Codec<EntityPredicate> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            RegistryCodecs.homogeneousList(Registries.ENTITY_TYPE).optionalFieldOf("type").forGetter(EntityPredicate::entityType),
            EntitySubPredicate.CODEC.optionalFieldOf("type_specific").forGetter(EntityPredicate::subPredicate)
    ).apply(instance, EntityPredicate::new));

    // No entity never matches; an absent part passes.
    public boolean matches(ServerLevel level, Vec3 position, Entity entity) {
        if (entity == null) return false;
        if (this.entityType.isPresent() && !this.entityType.get().contains(entity.getType().builtInRegistryHolder())) return false;
        return this.subPredicate.isEmpty() || this.subPredicate.get().matches(entity, level, position);
    }

    public static class Builder {
        private Optional<HolderSet<EntityType<?>>> entityType = Optional.empty();
        private Optional<EntitySubPredicate> subPredicate = Optional.empty();

        public EntityPredicate build() {
            return new EntityPredicate(this.entityType, this.subPredicate);
        }
    }
}
