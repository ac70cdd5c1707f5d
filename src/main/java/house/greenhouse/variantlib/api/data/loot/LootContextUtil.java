package house.greenhouse.variantlib.api.data.loot;

import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

/**
 * Builds the loot contexts that breed and lightning selectors are tested against.
 */
public class LootContextUtil {
	/**
	 * A context with the BREED set. The love cause is the first parent's, if it is an animal.
	 */
	public static LootContext createBreedContext(ServerLevel level, Vec3 origin, Mob parent, Mob otherParent) {
		// Creating the params rejects a missing required parameter of the BREED set. A null love
		// cause is simply left out.
		LootParams params = new LootParams.Builder(level)
				.withParameter(LootContextParams.THIS_ENTITY, parent)
				.withParameter(LootContextParams.ORIGIN, origin)
				.withParameter(VariantLibContextKeys.OTHER_PARENT_ENTITY, otherParent)
				.withOptionalParameter(VariantLibContextKeys.LOVE_CAUSE_PLAYER, parent instanceof Animal animal ? animal.getLoveCause() : null)
				.create(VariantLibContextKeySets.BREED);
		return new LootContext.Builder(params).create(Optional.empty());
	}

	/**
	 * A context with the LIGHTNING_STRIKE set, at the mob's position.
	 */
	public static LootContext createLightningStrikeContext(ServerLevel level, Mob mob, LightningBolt bolt) {
		// The origin is the mob's position, not the bolt's.
		LootParams params = new LootParams.Builder(level)
				.withParameter(LootContextParams.THIS_ENTITY, mob)
				.withParameter(LootContextParams.ORIGIN, mob.position())
				.withParameter(VariantLibContextKeys.LIGHTNING_BOLT, bolt)
				.create(VariantLibContextKeySets.LIGHTNING_STRIKE);
		return new LootContext.Builder(params).create(Optional.empty());
	}
}
