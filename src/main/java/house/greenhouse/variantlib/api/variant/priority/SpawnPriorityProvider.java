package house.greenhouse.variantlib.api.variant.priority;

import com.mojang.datafixers.DataFixUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Stream;

import net.minecraft.Util;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.variant.PriorityProvider;
import net.minecraft.world.entity.variant.SpawnCondition;
import net.minecraft.world.entity.variant.SpawnContext;

/**
 * A priority provider for the variant a mob spawns with, tested against the spawn context.
 */
public interface SpawnPriorityProvider {
    /**
     * A candidate may list several selectors; each becomes its own entry, so one candidate can
     * match at several priorities.
     */
    List<PriorityProvider.Selector<SpawnContext, SpawnCondition>> spawnSelectors();

    /**
     * Picks uniformly among the entries of the highest priority whose condition passes; a failing
     * entry does not raise the bar. Empty when no entry passes.
     *
     * @param entries the candidates, such as the holders of a variant registry
     * @param getter  gives the spawn selectors of a candidate
     */
    static <T> Optional<T> pick(Stream<T> entries, Function<T, ? extends SpawnPriorityProvider> getter, RandomSource random, SpawnContext context) {
        List<PriorityProvider.UnpackedEntry<SpawnContext, T>> list = new ArrayList<>();
        entries.forEach(entry -> {
            for (PriorityProvider.Selector<SpawnContext, SpawnCondition> selector : getter.apply(entry).spawnSelectors()) {
                // A selector with no condition always passes.
                list.add(new PriorityProvider.UnpackedEntry<>(entry, selector.priority(), DataFixUtils.orElseGet(selector.condition(), PriorityProvider.SelectorCondition::alwaysTrue)));
            }
        });

        // Highest first, so every entry under the first passing priority can be dropped untested.
        list.sort(PriorityProvider.UnpackedEntry.HIGHEST_PRIORITY_FIRST);
        Iterator<PriorityProvider.UnpackedEntry<SpawnContext, T>> iterator = list.iterator();
        // Starts at the lowest int, so the first entry is never dropped by the priority check.
        int highestPriority = Integer.MIN_VALUE;
        while (iterator.hasNext()) {
            PriorityProvider.UnpackedEntry<SpawnContext, T> unpackedEntry = iterator.next();
            if (unpackedEntry.priority() < highestPriority) {
                iterator.remove();
            } else if (unpackedEntry.condition().test(context)) {
                // Later entries of this same priority are still tested and are kept if they pass.
                highestPriority = unpackedEntry.priority();
            } else {
                iterator.remove();
            }
        }

        // Empty list gives empty; a candidate with two passing selectors at the top priority
        // appears twice and is twice as likely.
        return Util.getRandomSafe(list.stream().map(PriorityProvider.UnpackedEntry::entry).toList(), random);
    }
}
