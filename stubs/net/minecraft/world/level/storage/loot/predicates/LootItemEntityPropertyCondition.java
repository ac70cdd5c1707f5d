// Stand-in for Minecraft's LootItemEntityPropertyCondition: {"condition": "minecraft:entity_properties", "entity": "this", "predicate": {...}}.
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;
import java.util.Set;

import net.minecraft.advancements.critereon.EntityPredicate;
import net.minecraft.util.context.ContextKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public record LootItemEntityPropertyCondition(Optional<EntityPredicate> predicate, LootContext.EntityTarget entityTarget) implements LootItemCondition {
    public static final MapCodec<LootItemEntityPropertyCondition> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            EntityPredicate.CODEC.optionalFieldOf("predicate").forGetter(LootItemEntityPropertyCondition::predicate),
            LootContext.EntityTarget.CODEC.fieldOf("entity").forGetter(LootItemEntityPropertyCondition::entityTarget)
    ).apply(instance, LootItemEntityPropertyCondition::new));

    @Override
    public LootItemConditionType getType() {
        return LootItemConditions.ENTITY_PROPERTIES;
    }

    @Override
    public Set<ContextKey<?>> getReferencedContextParams() {
        // Lists only the target entity's parameter, though test also reads
        // LootContextParams.ORIGIN; Minecraft lists ORIGIN as well, so validation here never
        // reports a missing origin.
        return Set.of(this.entityTarget.getParam());
    }

    // Without a predicate any context passes; with one, a missing entity fails.
    @Override
    public boolean test(LootContext context) {
        Entity entity = context.getOptionalParameter(this.entityTarget.getParam());
        return this.predicate.isEmpty() || this.predicate.get().matches(context.getLevel(), context.getOptionalParameter(LootContextParams.ORIGIN), entity);
    }
}
