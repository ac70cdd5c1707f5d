/*
 * Wraps a list of conversion selectors so a variant can carry them inline, encoded as a plain list
 * through the selector codec.
 */
package house.greenhouse.variantlib.api.variant.priority;

import com.mojang.serialization.Codec;

import house.greenhouse.variantlib.api.variant.conversion.ConversionPrioritySelector;

import java.util.List;

/**
 * A implementation of {@link ConversionPrioritySelector}s that can be attached inline to {@link GlobalVariant}s.
 */
public record ConversionPrioritySelectors(List<ConversionPrioritySelector> selectors) {
	/**
	 * A variant using this has no conversion selectors, so it never becomes a conversion target.
	 */
	public static final ConversionPrioritySelectors EMPTY = new ConversionPrioritySelectors(List.of());
	public static final Codec<ConversionPrioritySelectors> CODEC = ConversionPrioritySelector.CODEC.listOf().xmap(ConversionPrioritySelectors::new, ConversionPrioritySelectors::selectors);

	/**
	 * Builds a one-element list through ConversionPriorityProvider.single, which rejects a null
	 * selector.
	 */
	public static ConversionPrioritySelectors single(ConversionPrioritySelector selector) {
		return new ConversionPrioritySelectors(ConversionPriorityProvider.single(selector));
	}
}
