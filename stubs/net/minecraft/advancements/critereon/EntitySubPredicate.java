// Stand-in for Minecraft's EntitySubPredicate: a type-specific entity test, written with its registered "type".
package net.minecraft.advancements.critereon;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public interface EntitySubPredicate {
    Codec<EntitySubPredicate> CODEC = BuiltInRegistries.ENTITY_SUB_PREDICATE_TYPE.byNameCodec().dispatch(EntitySubPredicate::codec, codec -> codec);

    MapCodec<? extends EntitySubPredicate> codec();

    boolean matches(Entity entity, ServerLevel level, Vec3 position);
}
