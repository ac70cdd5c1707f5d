package house.greenhouse.variantlib.api.variant;

import com.mojang.serialization.Codec;

import house.greenhouse.variantlib.api.data.field.CustomFieldType;
import house.greenhouse.variantlib.api.variant.conversion.ConversionPrioritySelector;
import house.greenhouse.variantlib.api.variant.priority.BreedPriorityProvider;
import house.greenhouse.variantlib.api.variant.priority.BreedPrioritySelectors;
import house.greenhouse.variantlib.api.variant.priority.ConversionPrioritySelectors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.variant.PriorityProvider;
import net.minecraft.world.entity.variant.SpawnCondition;
import net.minecraft.world.entity.variant.SpawnContext;
import net.minecraft.world.entity.variant.SpawnPrioritySelectors;

import org.jetbrains.annotations.NotNull;

/**
 * An extension to existing variants.
 *
 * @param <V> the variant type this extension should be applied to
 */
public interface VariantExtension<V extends Variant<?>> {
	/**
	 * Modifies the existing variant.
	 *
	 * @param input The existing variant
	 * @return the modified variant
	 */
	V modify(@NotNull V input);

	/**
	 * Returns the codec of this extension.
	 *
	 * @return the codec.
	 */
	Codec<? extends VariantExtension<V>> getCodec();

	/**
	 * Extended selectors are appended after the original ones, so the original order comes first.
	 * The result is an immutable copy. The two merge methods below follow the same rule.
	 */
	default SpawnPrioritySelectors mergeSpawnSelectors(SpawnPrioritySelectors original, List<PriorityProvider.Selector<SpawnContext, SpawnCondition>> extended) {
		var list = new ArrayList<>(original.selectors());
		list.addAll(extended);
		return new SpawnPrioritySelectors(List.copyOf(list));
	}

	default BreedPrioritySelectors mergeBreedConditions(BreedPrioritySelectors original, List<BreedPriorityProvider.Selector> extended) {
		var list = new ArrayList<>(original.selectors());
		list.addAll(extended);
		return new BreedPrioritySelectors(List.copyOf(list));
	}

	default ConversionPrioritySelectors mergeConversions(ConversionPrioritySelectors original, List<ConversionPrioritySelector> extended) {
		var list = new ArrayList<>(original.selectors());
		list.addAll(extended);
		return new ConversionPrioritySelectors(List.copyOf(list));
	}

	/**
	 * Fields found only in original are kept. Each key in extended gets its value from the key's
	 * own merge, which receives null when original lacks the key. merge must not return null,
	 * because the unmodifiable copy rejects null values.
	 */
	default Map<CustomFieldType<?>, Object> mergeCustomFields(Map<CustomFieldType<?>, Object> original, Map<CustomFieldType<?>, Object> extended) {
		Map<CustomFieldType<?>, Object> merged = new HashMap<>(original);
		extended.forEach((key, value) -> merged.put(key, key.merge(original.get(key), value)));
		return Map.copyOf(merged);
	}
}
