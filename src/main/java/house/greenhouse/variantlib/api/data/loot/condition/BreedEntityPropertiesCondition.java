package house.greenhouse.variantlib.api.data.loot.condition;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import house.greenhouse.variantlib.api.data.loot.VariantLibContextKeys;
import house.greenhouse.variantlib.impl.VariantLib;
import house.greenhouse.variantlib.impl.util.MultiValueOperator;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import net.minecraft.advancements.critereon.EntityPredicate;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.StringRepresentable;
import net.minecraft.util.TriState;
import net.minecraft.util.context.ContextKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditionType;

import org.jetbrains.annotations.NotNull;

/**
 * Represents a loot item condition for checking either one or two entities' properties.
 * <br>
 * If two entities are checked and an other predicate is given, the first entity decides which predicate
 * the second one is checked against: if it matched the predicate, the second one is checked against the
 * other predicate, and if it only matched the other predicate, the second one is checked against the predicate.
 */
public record BreedEntityPropertiesCondition(
		EntityPredicate predicate,
		Optional<EntityPredicate> otherPredicate,
		BreedEntityPropertiesCondition.EntityTargets targets
) implements LootItemCondition {

    public static final ResourceLocation ID = VariantLib.asResource("breed_entity_properties");
    /**
     * "predicate" and "targets" are required, and "other_predicate" may be omitted. "targets"
     * takes a serialized enum name such as "both_parents".
     */
    public static final MapCodec<BreedEntityPropertiesCondition> CODEC = RecordCodecBuilder.mapCodec(
			inst -> inst.group(
					EntityPredicate.CODEC.fieldOf("predicate").forGetter(BreedEntityPropertiesCondition::predicate),
					EntityPredicate.CODEC.optionalFieldOf("other_predicate").forGetter(BreedEntityPropertiesCondition::otherPredicate),
					EntityTargets.CODEC.fieldOf("targets").forGetter(BreedEntityPropertiesCondition::targets)
			).apply(inst, BreedEntityPropertiesCondition::new)
	);

    public static final LootItemConditionType TYPE = new LootItemConditionType(CODEC);

    @Override
    public @NotNull LootItemConditionType getType() {
        return TYPE;
    }

    @Override
    public boolean test(LootContext context) {
        // Counts the entities that matched. When a match does not return early, the condition
        // passes only if every context key produced one.
        int matches = 0;
		TriState otherParentSuccessfulPredicate = TriState.DEFAULT;
		for (int i = 0; i < this.targets.contextKeys.size(); i++) {
			ContextKey<? extends Entity> contextKey = this.targets.contextKeys.get(i);
			Entity entity = context.getOptionalParameter(contextKey);
			// An absent entity is skipped without counting. Under AND this makes the final check
			// fail, and under OR it simply cannot cause success.
			if(entity == null) {
				continue;
			}
			boolean predicateValue;
			// Pairing applies only to the two-key targets. Single-key targets never consult
			// otherPredicate.
			if(this.otherPredicate.isPresent() && this.targets.contextKeys.size() == 2) {
				// If both parents can be checked and there's another predicate...
				EntityPredicate otherPredicate = this.otherPredicate().get();
				// The state stays DEFAULT while no earlier parent matched anything or was present,
				// so the last branch then tests both predicates.
				if(otherParentSuccessfulPredicate == TriState.FALSE) {
					// The other parent matched the first predicate, so check this one against the other predicate.
					predicateValue = otherPredicate.matches(context.getLevel(), entity.position(), entity);
				}
				else if(otherParentSuccessfulPredicate == TriState.TRUE) {
					// Check this parent if the other has succeeded the second predicate (this one with the original predicate).
					predicateValue = this.predicate.matches(context.getLevel(), entity.position(), entity);
				} else {
					predicateValue = this.predicate.matches(context.getLevel(), entity.position(), entity);
					boolean otherPredicateValue = otherPredicate.matches(context.getLevel(), entity.position(), entity);
					// This is true whenever this parent matched at least one predicate. A parent
					// matching both is recorded as matching predicate, so the next parent must
					// match otherPredicate.
					if((predicateValue && otherPredicateValue) || (predicateValue != otherPredicateValue)) {
						// Remember which predicate this parent matched for the next one.
						otherParentSuccessfulPredicate = predicateValue ? TriState.FALSE : TriState.TRUE;
					}
					if(otherPredicateValue) {
						// Matching the other predicate also counts as a match.
						predicateValue = true;
					}
				}
			} else {
				predicateValue = this.predicate.matches(context.getLevel(), entity.position(), entity);
			}
			// Under OR, a parent matching either predicate returns here at once, so the pairing
			// only constrains BOTH_PARENTS.
			if(this.targets.logic == MultiValueOperator.OR && predicateValue) {
				return true;
			}
			if(predicateValue) {
				matches++;
			}
		}
        // Under OR this is reached only without any match and yields false, since every target has
        // at least one key. For example, BOTH_PARENTS with one matching parent gives 1 != 2, so
        // false.
        return matches == this.targets.contextKeys.size();
    }
	/**
	 * The predicate builder is built only when the returned builder is built.
	 */
	public static LootItemCondition.Builder breedEntityProperties(EntityPredicate.Builder predicate, BreedEntityPropertiesCondition.EntityTargets target) {
		return () -> new BreedEntityPropertiesCondition(predicate.build(), Optional.empty(), target);
	}

	/**
	 * If THIS_ENTITY matches predicate, OTHER_PARENT must match otherPredicate, and the reverse.
	 * Either parent may fill either role.
	 */
	public static LootItemCondition.Builder breedEntityProperties(EntityPredicate.Builder predicate, EntityPredicate.Builder otherPredicate, BreedEntityPropertiesCondition.EntityTargets target) {
		return () -> new BreedEntityPropertiesCondition(predicate.build(), Optional.of(otherPredicate.build()), target);
	}

	public enum EntityTargets implements StringRepresentable {
		BOTH_PARENTS("both_parents", MultiValueOperator.AND, LootContextParams.THIS_ENTITY, VariantLibContextKeys.OTHER_PARENT_ENTITY),
		EITHER_PARENT("either_parent", MultiValueOperator.OR, LootContextParams.THIS_ENTITY, VariantLibContextKeys.OTHER_PARENT_ENTITY),
		/**
		 * Single-key targets default to OR, which for one key means that entity must be present
		 * and match.
		 */
		OTHER_PARENT("other_parent", VariantLibContextKeys.OTHER_PARENT_ENTITY),
		/**
		 * This target is serialized as "love_cause", not as the constant's name.
		 */
		LOVE_PARTNER("love_cause", VariantLibContextKeys.LOVE_CAUSE_PLAYER);

		public static final Codec<EntityTargets> CODEC = StringRepresentable.fromEnum(EntityTargets::values);

		final String name;
		final MultiValueOperator logic;
		final List<ContextKey<? extends Entity>> contextKeys;

		EntityTargets(
				String name,
				ContextKey<? extends Entity> contextKey

		) {
			this(name, MultiValueOperator.OR, contextKey);
		}

		@SafeVarargs
		EntityTargets(
				String name,
				MultiValueOperator logic,
				ContextKey<? extends Entity>... contextKeys

		) {
			this.name = name;
			this.logic = logic;
			// Key order matters: the first present entity decides which predicate the second is
			// checked against.
			this.contextKeys = Arrays.asList(contextKeys);
		}

		@Override
		public @NotNull String getSerializedName() {
			return this.name;
		}
	}
}
