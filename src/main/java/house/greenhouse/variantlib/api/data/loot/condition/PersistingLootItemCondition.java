/*
 * Wraps another loot condition so that its outcome is worked out once per loot context and id,
 * then reused. The first test for an id runs the wrapped term and stores the boolean on the
 * context through the persistent-chance interface. Every later test with that id in the same
 * context reads the stored value instead.
 */
package house.greenhouse.variantlib.api.data.loot.condition;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import house.greenhouse.variantlib.impl.VariantLib;
import house.greenhouse.variantlib.impl.duck.Duck_LootContextPersistentChances;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditionType;

import org.jetbrains.annotations.NotNull;

/**
 * A loot item condition that "persists" its result using {@link Duck_LootContextPersistentChances}. Within a LootContext, the condition's result will be the same for every check with the same {@link #id}.
 */
public record PersistingLootItemCondition(
		ResourceLocation id,
		LootItemCondition condition
) implements LootItemCondition {

    public static final ResourceLocation ID = VariantLib.asResource("persisting");
    /**
     * The wrapped condition is read from the "term" field, while id names the slot where its
     * result is kept.
     */
    public static final MapCodec<PersistingLootItemCondition> CODEC = RecordCodecBuilder.mapCodec(
			inst -> inst.group(
				ResourceLocation.CODEC.fieldOf("id").forGetter(PersistingLootItemCondition::id),
				LootItemCondition.DIRECT_CODEC.fieldOf("term").forGetter(PersistingLootItemCondition::condition)
			).apply(inst, PersistingLootItemCondition::new)
	);

    public static final LootItemConditionType TYPE = new LootItemConditionType(CODEC);

	@Override
	public boolean test(LootContext context) {
        Duck_LootContextPersistentChances persistentChances = (Duck_LootContextPersistentChances) context;
		// Only an id with no stored value runs the wrapped test, so entries that share an id all
		// get the first one's result even if their terms differ. If the first yields true, the
		// second returns true without testing its own term.
		if(!persistentChances.variantlib$containsPersistentChance(this.id)) {
            persistentChances.variantlib$setPersistentChance(this.id, this.condition.test(context));
		}
        return persistentChances.variantlib$getPersistentChance(this.id);
	}
	@Override
	public @NotNull LootItemConditionType getType() {
        return TYPE;
	}
	public static LootItemCondition.Builder persisting(ResourceLocation id, LootItemCondition.Builder condition) {
		return () -> new PersistingLootItemCondition(id, condition.build());
	}
}
