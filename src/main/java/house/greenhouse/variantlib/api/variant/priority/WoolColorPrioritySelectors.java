/*
 * Wraps a list of wool color selectors in a record, so a whole set can be decoded from data or
 * built from the interface's one-entry helpers. EMPTY holds no selectors, so selecting from it
 * yields an empty stream.
 */
package house.greenhouse.variantlib.api.variant.priority;

import com.mojang.serialization.Codec;

import java.util.List;

import net.minecraft.world.entity.variant.SpawnCondition;
import net.minecraft.world.item.DyeColor;

public record WoolColorPrioritySelectors(List<WoolColorPriorityProvider.Selector> selectors) {
    public static final WoolColorPrioritySelectors EMPTY = new WoolColorPrioritySelectors(List.of());
    /**
     * The xmap makes the encoded form a bare list of selectors with no enclosing object: decoding
     * wraps the list in this record, and encoding unwraps it again.
     */
    public static final Codec<WoolColorPrioritySelectors> CODEC = WoolColorPriorityProvider.Selector.CODEC
            .listOf()
            .xmap(WoolColorPrioritySelectors::new, WoolColorPrioritySelectors::selectors);

    /**
     * Builds a set of one selector that only yields its color when the given condition passes.
     */
    public static WoolColorPrioritySelectors single(DyeColor dyeColor, SpawnCondition condition, int priority) {
        return new WoolColorPrioritySelectors(WoolColorPriorityProvider.single(dyeColor, condition, priority));
    }

    public static WoolColorPrioritySelectors fallback(DyeColor dyeColor, int priority) {
        return new WoolColorPrioritySelectors(WoolColorPriorityProvider.alwaysTrue(dyeColor, priority));
    }
}
