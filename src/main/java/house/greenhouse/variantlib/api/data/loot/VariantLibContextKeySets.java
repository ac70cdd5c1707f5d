package house.greenhouse.variantlib.api.data.loot;

import net.minecraft.util.context.ContextKeySet;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/**
 * Parameter sets of the loot contexts VariantLib builds in LootContextUtil.
 */
public class VariantLibContextKeySets {
	/**
	 * THIS_ENTITY is the first parent; the love cause is absent when no player fed the parent.
	 */
	public static final ContextKeySet BREED = new ContextKeySet.Builder()
			.required(LootContextParams.THIS_ENTITY)
			.required(LootContextParams.ORIGIN)
			.required(VariantLibContextKeys.OTHER_PARENT_ENTITY)
			.optional(VariantLibContextKeys.LOVE_CAUSE_PLAYER)
			.build();
	/**
	 * THIS_ENTITY is the struck mob.
	 */
	public static final ContextKeySet LIGHTNING_STRIKE = new ContextKeySet.Builder()
			.required(LootContextParams.THIS_ENTITY)
			.required(LootContextParams.ORIGIN)
			.required(VariantLibContextKeys.LIGHTNING_BOLT)
			.build();
}
