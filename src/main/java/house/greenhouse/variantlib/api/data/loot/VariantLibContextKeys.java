package house.greenhouse.variantlib.api.data.loot;

import house.greenhouse.variantlib.impl.VariantLib;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.context.ContextKey;
import net.minecraft.world.entity.Entity;

/**
 * Loot context parameters added by VariantLib.
 */
public class VariantLibContextKeys {
	/**
	 * The parent that is not THIS_ENTITY when two animals breed.
	 */
	public static final ContextKey<Entity> OTHER_PARENT_ENTITY = new ContextKey<>(VariantLib.asResource("other_parent_entity"));
	/**
	 * The player who caused the breeding, when there is one.
	 */
	public static final ContextKey<ServerPlayer> LOVE_CAUSE_PLAYER = new ContextKey<>(VariantLib.asResource("love_cause_player"));
	/**
	 * The bolt that struck THIS_ENTITY.
	 */
	public static final ContextKey<Entity> LIGHTNING_BOLT = new ContextKey<>(VariantLib.asResource("lightning_bolt"));
}
