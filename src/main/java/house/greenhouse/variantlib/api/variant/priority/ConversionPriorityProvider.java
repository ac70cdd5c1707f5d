/*
 * Picks the variant that an entity converts into for a given kind of conversion. It scans every
 * registry whose entries are variant types and gathers variants from the enabled variant
 * registries. It looks up each variant's conversion providers and keeps only the selectors of the
 * requested type whose entity rules fit the acting entity. These are sorted by priority, highest
 * first. Then only the entries at the highest priority whose loot condition passes are kept, and
 * one of them is chosen at random. The loot context must carry THIS_ENTITY, because that entity
 * decides the entity-type matching.
 */
package house.greenhouse.variantlib.api.variant.priority;

import house.greenhouse.variantlib.api.VariantLibAPI;
import house.greenhouse.variantlib.api.variant.GlobalVariant;
import house.greenhouse.variantlib.api.variant.conversion.ConversionPrioritySelector;
import house.greenhouse.variantlib.impl.VariantLibRegistryImpl;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Stream;

import net.minecraft.Util;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

import org.jetbrains.annotations.ApiStatus;

/**
 * A priority provider for the conversion upon extrinsic entity events.
 * Selected using a loot context with the selected variant's {@link GlobalVariant.Type type}.
 *
 * @see ConversionPrioritySelector
 * @see ConversionPrioritySelector.Type
 */
public interface ConversionPriorityProvider {
	/**
	 * The selectors may be of mixed conversion types; select keeps only those that the requested
	 * type can cast.
	 */
	List<ConversionPrioritySelector> conversionSelectors();

	/**
	 * Returns only entries at a single priority: the highest priority that has at least one
	 * passing condition. Returns an empty stream if none pass.
	 */
	static <T extends ConversionPrioritySelector> Stream<ConversionData<T>> select(ConversionPrioritySelector.Type<T> conversionType, Stream<GlobalVariant<?, ?>> elements, Function<GlobalVariant<?, ?>, List<ConversionPriorityProvider>> entryGetter, LootContext context, Entity entity) {
		List<UnpackedEntry<ConversionData<T>>> list = new ArrayList<>();

		// Each candidate variant is paired with every matching selector, so one variant can appear
		// more than once and be weighted higher in the random pick.
		elements.forEach(entry -> {
			List<ConversionPriorityProvider> priorityProviders = entryGetter.apply(entry);
			// tryCastSelector gives null for selectors of another conversion type, and the null
			// filter drops them.
			for (ConversionPriorityProvider priorityProvider : priorityProviders)
				for (T conversionSelector : priorityProvider.conversionSelectors().stream().map(conversionType::tryCastSelector).filter(Objects::nonNull).toList()) {
					// When the list is empty the entity itself is the converter and the converted should be this exact entity type.
					if (conversionSelector.convertibleFrom().stream().findAny().isEmpty() && entity.getType().equals(entry.type().getEntityType())
							// When the list is not empty the entity itself is the converted and the converter should be in the list.
							|| conversionSelector.convertibleFrom().contains(entity.getType().builtInRegistryHolder())
					) {
						// The entry keeps the priority and the condition so that the later pruning
						// loop can work without going back to the selector.
						list.add(new UnpackedEntry<>(new ConversionData<>(entry, conversionSelector), conversionSelector.convertibleFrom(), conversionSelector.priority(), conversionSelector.condition()));
					}
				}
		});

		// The pruning loop below depends on this descending order. List.sort is stable, so entries
		// with equal priority keep the order in which they were found.
		list.sort(UnpackedEntry.HIGHEST_PRIORITY_FIRST);

		Iterator<UnpackedEntry<ConversionData<T>>> iterator = list.iterator();
		// Starting at the minimum value means no entry is dropped on priority until some entry has
		// passed its condition.
		int highestPriority = Integer.MIN_VALUE;

		while (iterator.hasNext()) {
			UnpackedEntry<ConversionData<T>> unpackedEntry = iterator.next();

			// If any given unpacked entry is _under_ the highest priority; remove it from the list
			if (unpackedEntry.priority() < highestPriority) {
				// Example: sorted priorities 5 (fails), 5 (passes), 3, 3. The first 5 is removed,
				// the second sets the floor to 5, and both 3s are removed here.
				iterator.remove();
				continue;
			}

			// An absent condition always passes. If every entry at the top priority fails, the
			// floor stays unset and the next lower priority gets its turn.
			if (!unpackedEntry.condition().isEmpty() && !unpackedEntry.condition().get().test(context)) {
				iterator.remove();
			} else {
				// Only a passing entry raises the floor. Later entries with equal priority are
				// kept, but only if their own condition passes.
				highestPriority = unpackedEntry.priority();
			}
		}

		return list.stream().map(UnpackedEntry::entry);
	}

	/**
	 * Returns empty when the context has no THIS_ENTITY, or when no candidate survives select,
	 * because getRandomSafe yields empty for an empty list.
	 */
	static <T extends ConversionPrioritySelector> Optional<ConversionData<T>> pick(ConversionPrioritySelector.Type<T> conversionType, RandomSource random, LootContext context) {
		if (!context.hasParameter(LootContextParams.THIS_ENTITY))
			return Optional.empty();
		Entity entity = context.getParameter(LootContextParams.THIS_ENTITY);

		// The entry getter looks up the conversion providers for each candidate variant by its
		// type and holder.
		List<ConversionData<T>> list = select(conversionType, getPossibleConversions(context.getLevel()),
				variant -> VariantLibRegistryImpl.getConversionPriorityProviders((GlobalVariant.Type) variant.type(), variant.variant()),
				context,
				entity
		).toList();

		return Util.getRandomSafe(list, random);
	}

	/**
	 * A list holding a single conversion priority selector.
	 */
	static List<ConversionPrioritySelector> single(ConversionPrioritySelector selector) {
		// List.of makes an immutable list and throws if the selector is null.
		return List.of(selector);
	}

	static Stream<GlobalVariant<?, ?>> getPossibleConversions(ServerLevel serverLevel) {
		// A registry counts as a variant type registry by checking one arbitrary entry, so empty
		// registries are always skipped.
		return serverLevel.registryAccess().registries().filter(registryEntry -> {
			Optional<? extends Holder.Reference<?>> holder = registryEntry.value().getAny();
			return holder.isPresent() && holder.get().isBound() && holder.get().value() instanceof GlobalVariant.Type;
		}).flatMap(registry -> {
			return serverLevel.holderLookup(registry.key()).listElements().flatMap(variantTypeHolder -> {
				if (variantTypeHolder.isBound()) {
					Object typeValue = variantTypeHolder.value();

					// Variants are listed only for types whose variant registry is enabled;
					// disabled ones add nothing.
					if (typeValue instanceof GlobalVariant.Type<?, ?> variantType && VariantLibAPI.isEnabled(variantType.getRegistry())) {
						return serverLevel.holderLookup(variantType.getRegistry()).listElements().map(variantHolder -> {
							if (variantHolder.isBound() && VariantLibRegistryImpl.getBreedPriorityProviders((GlobalVariant.Type) variantType, variantHolder) != null)
								return (GlobalVariant<?, ?>) new GlobalVariant((GlobalVariant.Type) variantType, variantHolder);

							return null;
						}).filter(Objects::nonNull);
					}
				}

				// Unbound holders and values that are not variant types add nothing to the stream.
				return Stream.empty();
			});
		});
	}

	/**
	 * A container for the actual entity variant to convert to and the conversion selector itself.
	 */
	record ConversionData<T extends ConversionPrioritySelector>(GlobalVariant<?, ?> variant, T conversionSelector) {
	}

	/**
	 * Comparing the priority ints in reverse puts 5 before 3.
	 */
	@ApiStatus.Internal
	record UnpackedEntry<T>(T entry, HolderSet<EntityType<?>> modifiableFrom, int priority, Optional<LootItemCondition> condition) {
		public static final Comparator<UnpackedEntry<?>> HIGHEST_PRIORITY_FIRST = Comparator.<UnpackedEntry<?>>comparingInt(UnpackedEntry::priority).reversed();
	}
}
