// Stand-in for Minecraft's LootItemCondition: a test on a loot context, written with its registered "condition" type.
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.Codec;

import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.context.ContextKey;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.ValidationContext;

public interface LootItemCondition extends Predicate<LootContext> {
    Codec<LootItemCondition> DIRECT_CODEC = BuiltInRegistries.LOOT_CONDITION_TYPE.byNameCodec()
            .dispatch("condition", LootItemCondition::getType, LootItemConditionType::codec);

    LootItemConditionType getType();

    // The parameters this condition reads, so validation can report those a set lacks.
    default Set<ContextKey<?>> getReferencedContextParams() {
        return Set.of();
    }

    default void validate(ValidationContext context) {
        context.validateContextUsage(this);
    }

    @FunctionalInterface
    interface Builder {
        LootItemCondition build();

        // Both must pass.
        default Builder and(Builder other) {
            return () -> new AllOfCondition(List.of(this.build(), other.build()));
        }
    }
}
