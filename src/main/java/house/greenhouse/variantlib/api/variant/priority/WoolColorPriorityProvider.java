package house.greenhouse.variantlib.api.variant.priority;

import com.mojang.datafixers.DataFixUtils;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.Util;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.variant.PriorityProvider;
import net.minecraft.world.entity.variant.SpawnCondition;
import net.minecraft.world.entity.variant.SpawnContext;
import net.minecraft.world.item.DyeColor;

import org.jetbrains.annotations.Nullable;

/**
 * A functional interface that is implemented on {@link SheepVariant} to determine sheep wool colors.
 */
public interface WoolColorPriorityProvider {
    /**
     * {@return the wool color selectors}
     */
    List<Selector> woolColorSelectors();

    /**
     * Select entries that validate a selector's provided condition
     * and returns a sorted list highest priority first.
     *
     * @param priorityProvider the priority provider holding our selector type
     * @param random           a random used for choosing which entry is picked given the same priority
     * @param context          the context being checked
     * @return a stream of matching dye color selectors
     */
    static Stream<DyeColor> select(WoolColorPriorityProvider priorityProvider, RandomSource random, SpawnContext context) {
        // Delegates to the list form, so a provider with no selectors yields an empty stream.
        return select(priorityProvider.woolColorSelectors(), random, context);
    }

    /**
     * Select entries that validate a selector's provided condition
     * and returns a sorted list highest priority first.
     *
     * @param selectors a list of {@link Selector} to check
     * @param random    a random used for choosing which entry is picked given the same priority
     * @param context   the context being checked
     * @return a stream of matching dye color selectors
     */
    static Stream<DyeColor> select(List<Selector> selectors, RandomSource random, SpawnContext context) {
        // Entries whose color is null are dropped here and never take part in the priority walk.
        List<PriorityProvider.UnpackedEntry<SpawnContext, DyeColor>> list = new ArrayList<>();

        for (Selector selector : selectors) {
            DyeColor color = selector.getColor(random, context);
            if (color != null) {
                // A selector without a condition gets an always-true one, so every entry in the
                // list can be tested the same way.
                list.add(new PriorityProvider.UnpackedEntry<>(color, selector.priority(), DataFixUtils.orElseGet(selector.condition(), PriorityProvider.SelectorCondition::alwaysTrue)));
            }
        }

        // The walk below depends on this order. Once the highest passing priority is known, every
        // later entry with a lower priority can be dropped without testing its condition.
        list.sort(PriorityProvider.UnpackedEntry.HIGHEST_PRIORITY_FIRST);
        Iterator<PriorityProvider.UnpackedEntry<SpawnContext, DyeColor>> iterator = list.iterator();
        // MIN_VALUE lets the first passing entry set the threshold, whatever its priority.
        int highestPriority = Integer.MIN_VALUE;

        // Example: priorities 5 (fails), 3 (passes), 3 (passes), 1. The result keeps both 3s. The
        // 1 is removed untested, so a random condition on it is never rolled.
        while (iterator.hasNext()) {
            PriorityProvider.UnpackedEntry<SpawnContext, DyeColor> unpackedEntry = iterator.next();
            if (unpackedEntry.priority() < highestPriority) {
                iterator.remove();
            } else if (unpackedEntry.condition().test(context)) {
                // Entries with the same priority as the threshold are still tested, so ties stay
                // only if they pass.
                highestPriority = unpackedEntry.priority();
            } else {
                iterator.remove();
            }
        }

        // The stream is empty when no condition passes.
        return list.stream().map(PriorityProvider.UnpackedEntry::entry);
    }

    /**
     * Select entries that validate a selector's provided condition
     * and chooses one randomly if there are multiple validated selectors
     * with the same priority.
     *
     * @param priorityProvider the priority provider holding our selector type
     * @param random           a random used for choosing which entry is picked
     * @param context          the context being checked
     * @return an optional dye color chosen
     */
    static Optional<DyeColor> pick(WoolColorPriorityProvider priorityProvider, RandomSource random, SpawnContext context) {
        // Every entry left shares one priority, so the pick is uniform among the passing ties.
        List<DyeColor> list = select(priorityProvider, random, context).toList();
        // getRandomSafe gives an empty Optional when nothing passed.
        return Util.getRandomSafe(list, random);
    }

    /**
     * A static helper to create a singular list entry containing a specific condition.
     *
     * @param color     the color for this entry to return
     * @param condition a condition that must be valid for this entry
     * @param priority  the priority given if valid
     * @return a single entry list
     */
    static List<Selector> single(DyeColor color, SpawnCondition condition, int priority) {
        return List.of(new Selector(color, Optional.of(condition), priority));
    }

    /**
     * A static simple helper to create a singleton list for a default fallback color.
     *
     * @param color    the fallback color
     * @param priority the priority given to this color
     * @return a list of one item, the selector for that color
     */
    static List<Selector> alwaysTrue(DyeColor color, int priority) {
        return List.of(new Selector(color, Optional.empty(), priority));
    }

    /**
     * test() mirrors select: an absent condition passes every context.
     */
    record Selector(DyeColor color, Optional<SpawnCondition> condition,
                    int priority) implements PriorityProvider.SelectorCondition<SpawnContext> {
        /**
         * color and priority are required; condition may be left out and decodes to an empty
         * Optional.
         */
        public static final Codec<Selector> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                DyeColor.CODEC.fieldOf("color").forGetter(Selector::color),
                SpawnCondition.CODEC.optionalFieldOf("condition").forGetter(Selector::condition),
                Codec.INT.fieldOf("priority").forGetter(Selector::priority)
        ).apply(instance, Selector::new));

        @Nullable
        public DyeColor getColor(RandomSource random, SpawnContext context) {
            return this.color;
        }

        @Override
        public boolean test(SpawnContext spawnContext) {
            return this.condition.isEmpty() || this.condition.get().test(spawnContext);
        }
    }
}
