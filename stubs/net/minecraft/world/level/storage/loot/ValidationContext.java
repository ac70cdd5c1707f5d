// Stand-in for Minecraft's ValidationContext: checks the parameters conditions read against a parameter set.
package net.minecraft.world.level.storage.loot;

import net.minecraft.core.HolderLookup;
import net.minecraft.util.ProblemReporter;
import net.minecraft.util.context.ContextKey;
import net.minecraft.util.context.ContextKeySet;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public class ValidationContext {
    private final ProblemReporter reporter;
    private final ContextKeySet params;

    public ValidationContext(ProblemReporter reporter, ContextKeySet params) {
        this.reporter = reporter;
        this.params = params;
    }

    // Nothing here refers to other loot data, so the lookup is not kept.
    public ValidationContext(ProblemReporter reporter, ContextKeySet params, HolderLookup.Provider lookup) {
        this(reporter, params);
    }

    public void validateContextUsage(LootItemCondition condition) {
        for (ContextKey<?> key : condition.getReferencedContextParams()) {
            if (!this.params.allowed().contains(key)) this.reporter.report("Parameter " + key + " is not provided in this context");
        }
    }
}
