/*
 * A base for spawn conditions made from several sub-conditions. A subclass passes both the raw
 * term list, which is kept for encoding through terms(), and a predicate it has already composed
 * from that list.
 */
package house.greenhouse.variantlib.api.variant.spawn.condition;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.entity.variant.SpawnCondition;
import net.minecraft.world.entity.variant.SpawnContext;

/**
 * An abstract class implemented by various SpawnChecks that have multiple SpawnChecks within them.
 */
public abstract class CompositeSpawnCheck implements SpawnCondition {
    protected final List<SpawnCondition> terms;
    /**
     * test consults only this predicate and never the terms list, so a subclass must build both
     * from the same list.
     */
    private final Predicate<SpawnContext> composedPredicate;

    protected CompositeSpawnCheck(List<SpawnCondition> terms, Predicate<SpawnContext> predicate) {
        this.terms = terms;
        this.composedPredicate = predicate;
    }

    @Override
    public boolean test(SpawnContext spawnContext) {
        return this.composedPredicate.test(spawnContext);
    }

    /**
     * Serves as the codec getter for the subclasses' "terms" field, and returns the stored list
     * itself.
     */
    public List<SpawnCondition> terms() {
        return terms;
    }
}
