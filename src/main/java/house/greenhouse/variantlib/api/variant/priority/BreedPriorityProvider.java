package house.greenhouse.variantlib.api.variant.priority;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import house.greenhouse.variantlib.api.VariantLibAPI;
import house.greenhouse.variantlib.api.data.loot.LootContextPrioritySelector;
import house.greenhouse.variantlib.api.data.loot.VariantLibContextKeySets;
import house.greenhouse.variantlib.api.variant.GlobalVariant;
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
import net.minecraft.core.RegistryCodecs;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

import org.jetbrains.annotations.ApiStatus;

/**
 * A priority provider for the output entity when two animals are bred together. Selected using a loot context with the selected variant's {@link GlobalVariant.Type type}.
 * <p>
 * Providers that are convertible from a given {@link EntityType} and pass their {@link LootItemCondition} are sorted in descending order by priority then selected randomly.
 *
 * @see LootContextPrioritySelector
 */
public interface BreedPriorityProvider {
	List<Selector> breedSelectors();

	/**
	 * Keeps only the highest-priority group of matching entries whose conditions pass; a failing
	 * entry does not raise the bar, so lower entries can still survive.
	 */
	static Stream<GlobalVariant<?, ?>> select(Stream<GlobalVariant<?, ?>> elements, Function<GlobalVariant<?, ?>, List<BreedPriorityProvider>> entryGetter, LootContext context, Entity entity) {
		List<UnpackedEntry<GlobalVariant<?, ?>>> list = new ArrayList<>();

		elements.forEach(entry -> {
			List<BreedPriorityProvider> priorityProviders = entryGetter.apply(entry);
			// A variant without providers adds nothing; an empty result list makes the pick return
			// empty.
			for (BreedPriorityProvider priorityProvider : priorityProviders)
				for (Selector breedPriorityModifier : priorityProvider.breedSelectors()) {
					// When the list is empty the entity itself is the converter and the converted should be this exact entity type.
					if (breedPriorityModifier.convertibleFrom().stream().findAny().isEmpty() && entity.getType().equals(entry.type().getEntityType())
							// When the list is not empty the entity itself is the converted and the converter should be in the list.
							|| breedPriorityModifier.convertibleFrom().contains(entity.getType().builtInRegistryHolder())) {
						list.add(new UnpackedEntry<>(entry, breedPriorityModifier.convertibleFrom(), breedPriorityModifier.priority(), breedPriorityModifier.condition()));
					}
				}
		});

		// Sorting descending is required: the filter below assumes that any entry below the first
		// accepted priority can be dropped.
		list.sort(UnpackedEntry.HIGHEST_PRIORITY_FIRST);

		Iterator<UnpackedEntry<GlobalVariant<?, ?>>> iterator = list.iterator();
		// Starts at the minimum so the first entry that passes its condition sets the bar. For
		// priorities 5 (fails), 3, 3, 1, the result is both 3s.
		int highestPriority = Integer.MIN_VALUE;

		while (iterator.hasNext()) {
			UnpackedEntry<GlobalVariant<?, ?>> unpackedEntry = iterator.next();

			// If any given unpacked entry is _under_ the highest priority; remove it from the list
			if (unpackedEntry.priority() < highestPriority) {
				iterator.remove();
				continue;
			}

			// An entry without a condition always passes.
			if (!unpackedEntry.condition().isEmpty() && !unpackedEntry.condition().get().test(context)) {
				iterator.remove();
			} else {
				highestPriority = unpackedEntry.priority();
			}
		}

		return list.stream().map(UnpackedEntry::entry);
	}

	/**
	 * @param context {@link LootContext} with loot context set {@link LootContextParamSets#BREED}.
	 */
	static Optional<GlobalVariant<?, ?>> pick(RandomSource random, LootContext context) {
		// Without the entity there is no type to match selectors against, so nothing is picked.
		if (!context.hasParameter(LootContextParams.THIS_ENTITY))
			return Optional.empty();
		Entity entity = context.getParameter(LootContextParams.THIS_ENTITY);

		List<GlobalVariant<?, ?>> list = select(getPossibleOffspring(context.getLevel()),
				variant -> VariantLibRegistryImpl.getBreedPriorityProviders((GlobalVariant.Type) variant.type(), variant.variant()),
				context,
				entity
		).toList();

		// Picks uniformly among the survivors; returns empty when none are left.
		return Util.getRandomSafe(list, random);
	}

	/**
	 * A single breed priority modifier that is convertible from a given {@link EntityType}, a {@link LootItemCondition}, and at a certain priority level.
	 *
	 * @see #single(LootItemCondition, int)
	 */
	static List<Selector> singleModifiableFrom(LootItemCondition condition, int priority, HolderSet<EntityType<?>> modifiableFrom) {
		return List.of(new Selector(condition, priority, modifiableFrom));
	}

	/**
	 * A single breed priority modifier with a {@link LootItemCondition} at a certain priority level.
	 *
	 * @see #singleModifiableFrom(LootItemCondition, int, HolderSet)
	 */
	static List<Selector> single(LootItemCondition condition, int priority) {
		return List.of(new Selector(condition, priority, HolderSet.empty()));
	}

	/**
	 * A single breed priority modifier always selected as one of the options at the given priority level.
	 */
	static List<Selector> fallback(int priority) {
		// A null condition decodes as an absent condition, so this entry always passes.
		return List.of(new Selector(null, priority, HolderSet.empty()));
	}

	/**
	 * @return a stream over all possible offspring
	 */
	@ApiStatus.Internal
	static Stream<GlobalVariant<?, ?>> getPossibleOffspring(ServerLevel serverLevel) {
		// A registry is treated as holding variant types only if any one of its entries is a bound
		// type; it is assumed that registries are not mixed.
		return serverLevel.registryAccess().registries().filter(registryEntry -> {
			Optional<? extends Holder.Reference<?>> holder = registryEntry.value().getAny();
			return holder.isPresent() && holder.get().isBound() && holder.get().value() instanceof GlobalVariant.Type;
		}).flatMap(registry -> {
			return serverLevel.holderLookup(registry.key()).listElements().flatMap(variantTypeHolder -> {
				if (variantTypeHolder.isBound()) {
					Object typeValue = variantTypeHolder.value();

					if (typeValue instanceof GlobalVariant.Type<?, ?> variantType && VariantLibAPI.isEnabled(variantType.getRegistry())) {
						return serverLevel.holderLookup(variantType.getRegistry()).listElements().map(variantHolder -> {
							// Variants with no registered breed providers, that is null rather
							// than empty, are left out.
							if (variantHolder.isBound() && VariantLibRegistryImpl.getBreedPriorityProviders((GlobalVariant.Type) variantType, variantHolder) != null)
								return (GlobalVariant<?, ?>) new GlobalVariant((GlobalVariant.Type) variantType, variantHolder);

							return null;
						}).filter(Objects::nonNull);
					}
				}

				return Stream.empty();
			});
		});
	}

	class Selector extends LootContextPrioritySelector {
		/**
		 * convertible_from defaults to an empty set, which means the selector matches the
		 * variant's own entity type.
		 */
		public static final Codec<Selector> CODEC = RecordCodecBuilder.create(inst -> codecStart(inst, VariantLibContextKeySets.BREED).and(
				RegistryCodecs.homogeneousList(Registries.ENTITY_TYPE).optionalFieldOf("convertible_from", HolderSet.empty()).forGetter(Selector::convertibleFrom)
		).apply(inst, (condition, priority, convertibleFrom) -> new Selector(condition.orElse(null), priority, convertibleFrom)));

		private final HolderSet<EntityType<?>> convertibleFrom;

		protected Selector(LootItemCondition condition, int priority, HolderSet<EntityType<?>> convertibleFrom) {
			super(condition, priority);
			this.convertibleFrom = convertibleFrom;
		}

		public HolderSet<EntityType<?>> convertibleFrom() {
			return this.convertibleFrom;
		}
	}

	@ApiStatus.Internal
	record UnpackedEntry<T>(T entry, HolderSet<EntityType<?>> modifiableFrom, int priority, Optional<LootItemCondition> condition) {
		/**
		 * Reversed ascending integer order, so the largest priority comes first.
		 */
		public static final Comparator<UnpackedEntry<?>> HIGHEST_PRIORITY_FIRST = Comparator.<UnpackedEntry<?>>comparingInt(UnpackedEntry::priority).reversed();
	}
}
