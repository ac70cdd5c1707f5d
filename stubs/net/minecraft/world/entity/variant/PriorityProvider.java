// Stand-in for Minecraft's PriorityProvider: the owner of the prioritised, conditional selector types.
package net.minecraft.world.entity.variant;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Comparator;
import java.util.Optional;
import java.util.function.Predicate;

/**
 * Minecraft's PriorityProvider is generic, lists selectors and picks the highest-priority passing
 * entry. This one only holds the nested types.
 */
public interface PriorityProvider {
    interface SelectorCondition<C> extends Predicate<C> {
        static <C> SelectorCondition<C> alwaysTrue() {
            return context -> true;
        }
    }

    // A selector without a condition always passes.
    record Selector<C, T extends SelectorCondition<C>>(Optional<T> condition, int priority) {
        public static <C, T extends SelectorCondition<C>> Codec<Selector<C, T>> codec(Codec<T> conditionCodec) {
            return RecordCodecBuilder.<Selector<C, T>>create(instance -> instance.group(
                    conditionCodec.optionalFieldOf("condition").forGetter(Selector::condition),
                    Codec.INT.fieldOf("priority").forGetter(Selector::priority)
            ).apply(instance, Selector::new));
        }
    }

    record UnpackedEntry<C, T>(T entry, int priority, SelectorCondition<C> condition) {
        public static final Comparator<UnpackedEntry<?, ?>> HIGHEST_PRIORITY_FIRST = Comparator.<UnpackedEntry<?, ?>>comparingInt(UnpackedEntry::priority).reversed();
    }
}
