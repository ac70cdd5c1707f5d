/*
 * After AgeableMob.finalizeSpawn returns, rerolls the variant of a freshly spawned mooshroom from
 * the library's mooshroom registry. Other ageable mobs pass through untouched, as do mooshrooms
 * when that registry is disabled or the mob has no variant holder. The pick is weighted by each
 * entry's spawn priority for the spawn position. With no candidate, the mooshroom's current
 * vanilla variant is mapped into the registry instead.
 */
package house.greenhouse.variantlib.impl.mixin;

import house.greenhouse.variantlib.api.VariantLibAPI;
import house.greenhouse.variantlib.api.registry.VariantLibRegistries;
import house.greenhouse.variantlib.api.variant.entity.VariantHolder;
import house.greenhouse.variantlib.api.variant.entity.mooshroom.MooshroomVariant;
import house.greenhouse.variantlib.api.variant.priority.SpawnPriorityProvider;
import house.greenhouse.variantlib.impl.VariantLibRegistryImpl;

import net.minecraft.core.Holder;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.animal.MushroomCow;
import net.minecraft.world.entity.variant.SpawnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AgeableMob.class)
public class Mixin_AgeableMob extends PathfinderMob {

	/**
	 * Needed because PathfinderMob has no no-argument constructor. Extending it lets the injection
	 * call registryAccess, blockPosition and level on this.
	 */
	protected Mixin_AgeableMob(EntityType<? extends PathfinderMob> entityType, Level level) {
		super(entityType, level);
	}

	@Inject(
		method = "finalizeSpawn",
		at = @At("RETURN")
	)
	private void variantlib$modifyMooshroomSpawnVariant(ServerLevelAccessor serverLevel, DifficultyInstance difficulty, EntitySpawnReason spawnReason, SpawnGroupData groupData, CallbackInfoReturnable<SpawnGroupData> cir) {
		if ((Object) this instanceof MushroomCow mushroomCow) {
			VariantHolder<MushroomCow, MooshroomVariant> variantHolder = VariantLibAPI.getVariant(VariantLibRegistries.MOOSHROOM_VARIANT, mushroomCow);
			if (!VariantLibAPI.isEnabled(VariantLibRegistries.MOOSHROOM_VARIANT) || variantHolder == null) return;
			// Candidates are every element of the mooshroom registry, judged with the level's
			// random and a spawn context at the mob's block position.
			Holder<MooshroomVariant> variant = SpawnPriorityProvider.pick(this.registryAccess().lookupOrThrow(VariantLibRegistries.MOOSHROOM_VARIANT).listElements(), Holder.Reference::value, serverLevel.getRandom(), SpawnContext.create(serverLevel, this.blockPosition()))
				.map(ref -> (Holder<MooshroomVariant>) ref)
				.orElseGet(() -> VariantLibRegistryImpl.fromVanilla(VariantLibRegistries.MOOSHROOM_VARIANT, this.level().holderLookup(VariantLibRegistries.MOOSHROOM_VARIANT), mushroomCow.getVariant()));
			// If both the pick and the vanilla mapping yield nothing, the variant already set
			// during finalizeSpawn stays.
			if (variant != null) {
				variantHolder.setVariant(variant);
			}
		}
	}

}
