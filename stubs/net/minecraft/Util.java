// Stand-in for Minecraft's Util: the predicate and random-pick helpers this mod calls.
package net.minecraft;

import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.util.RandomSource;

public class Util {
    public static <T> Predicate<T> allOf(List<? extends Predicate<T>> predicates) {
        List<Predicate<T>> copy = List.copyOf(predicates);
        return value -> copy.stream().allMatch(predicate -> predicate.test(value));
    }

    public static <T> Predicate<T> anyOf(List<? extends Predicate<T>> predicates) {
        List<Predicate<T>> copy = List.copyOf(predicates);
        return value -> copy.stream().anyMatch(predicate -> predicate.test(value));
    }

    // Uniform pick; empty for an empty list.
    public static <T> Optional<T> getRandomSafe(List<T> list, RandomSource random) {
        return list.isEmpty() ? Optional.empty() : Optional.of(list.get(random.nextInt(list.size())));
    }
}
