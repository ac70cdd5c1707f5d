/*
 * Wraps a list of breed selectors so it can be encoded as a plain list through the selector codec;
 * the factories build one-element lists through BreedPriorityProvider's helpers.
 */
package house.greenhouse.variantlib.api.variant.priority;

import com.mojang.serialization.Codec;

import java.util.List;

import net.minecraft.core.HolderSet;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/**
 * A implementation of {@link BreedPriorityProvider.Selector}s that can be attached inline to {@link GlobalVariant}s.
 */
public record BreedPrioritySelectors(List<BreedPriorityProvider.Selector> selectors) {
	/**
	 * Holds no selectors, so a variant using it never matches during breed selection.
	 */
	public static final BreedPrioritySelectors EMPTY = new BreedPrioritySelectors(List.of());
	public static final Codec<BreedPrioritySelectors> CODEC = BreedPriorityProvider.Selector.CODEC.listOf().xmap(BreedPrioritySelectors::new, BreedPrioritySelectors::selectors);

	/**
	 * The selector only matches entities whose type is in the given set, rather than the variant's
	 * own entity type.
	 */
	public static BreedPrioritySelectors singleModifiableFrom(LootItemCondition condition, int priority, HolderSet<EntityType<?>> modifiableFrom) {
		return new BreedPrioritySelectors(BreedPriorityProvider.singleModifiableFrom(condition, priority, modifiableFrom));
	}

	/**
	 * The convertible-from set is empty, so the selector matches only when the bred entity's type
	 * equals the variant's entity type.
	 */
	public static BreedPrioritySelectors single(LootItemCondition condition, int priority) {
		return new BreedPrioritySelectors(BreedPriorityProvider.single(condition, priority));
	}

	public static BreedPrioritySelectors fallback(LootItemCondition condition, int priority) {
		return new BreedPrioritySelectors(BreedPriorityProvider.single(condition, priority));
	}
}
