package house.greenhouse.variantlib.api.data.loot;

import com.mojang.datafixers.Products;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.util.ProblemReporter;
import net.minecraft.util.context.ContextKeySet;
import net.minecraft.world.level.storage.loot.ValidationContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

import org.jetbrains.annotations.Nullable;

/**
 * A priority selector whose entry is chosen when its optional loot condition passes.
 *
 * @see house.greenhouse.variantlib.api.variant.priority.BreedPriorityProvider
 * @see house.greenhouse.variantlib.api.variant.priority.ConversionPriorityProvider
 */
public abstract class LootContextPrioritySelector {
	/**
	 * Null when there is no condition, which always passes.
	 */
	@Nullable
	private final LootItemCondition condition;
	/**
	 * Read from a required field, so a file without it fails to decode.
	 */
	private final int priority;

	protected LootContextPrioritySelector(@Nullable LootItemCondition condition, int priority) {
		this.condition = condition;
		this.priority = priority;
	}

	/**
	 * An empty Optional keeps an absent condition out of the encoded form.
	 */
	public Optional<LootItemCondition> condition() {
		return Optional.ofNullable(this.condition);
	}

	public int priority() {
		return this.priority;
	}

	/**
	 * Reads an optional "condition" and a required "priority". The condition must only use the
	 * parameters of the given set, since it is tested against contexts built from that set.
	 */
	protected static <T extends LootContextPrioritySelector> Products.P2<RecordCodecBuilder.Mu<T>, Optional<LootItemCondition>, Integer> codecStart(RecordCodecBuilder.Instance<T> instance, ContextKeySet contextKeySet) {
		return instance.group(
				LootItemCondition.DIRECT_CODEC.validate(condition -> validate(condition, contextKeySet)).optionalFieldOf("condition").forGetter(LootContextPrioritySelector::condition),
				Codec.INT.fieldOf("priority").forGetter(LootContextPrioritySelector::priority)
		);
	}

	private static DataResult<LootItemCondition> validate(LootItemCondition condition, ContextKeySet contextKeySet) {
		// Every problem is collected. Even a single reported problem rejects the condition.
		ProblemReporter.Collector problems = new ProblemReporter.Collector();
		condition.validate(new ValidationContext(problems, contextKeySet));
		// An empty report means the condition passed validation.
		return problems.getReport().<DataResult<LootItemCondition>>map(report -> DataResult.error(() -> "Invalid condition: " + report)).orElseGet(() -> DataResult.success(condition));
	}
}
