/*
 * Widens the breed goal's partner search to nearby animals of other classes that can be bred with
 * this one. Extra candidates must pass the goal's partner targeting and get a breed variant pick
 * for the pair. When any are found, they come first in the returned list, ahead of the candidates
 * the vanilla search returned.
 */
package house.greenhouse.variantlib.impl.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import house.greenhouse.variantlib.api.data.loot.LootContextUtil;
import house.greenhouse.variantlib.api.variant.priority.BreedPriorityProvider;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.animal.Animal;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(BreedGoal.class)
public class Mixin_BreedGoal {

	@Shadow
	@Final
	protected ServerLevel level;

	@Shadow
	@Final
	private static TargetingConditions PARTNER_TARGETING;

	@Shadow
	@Final
	protected Animal animal;

	@Shadow
	@Final
	private Class<? extends Animal> partnerClass;

	@ModifyExpressionValue(
		method = "getFreePartner",
		at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/server/level/ServerLevel;getNearbyEntities(Ljava/lang/Class;Lnet/minecraft/world/entity/ai/targeting/TargetingConditions;Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/phys/AABB;)Ljava/util/List;"
		)
	)
	private List<? extends Animal> variantlib$allowOtherEntityBreedingPartners(List<? extends Animal> original) {
		// The search box is the animal's bounding box grown by 8 blocks on every side.
		List<Animal> additionalAnimals = this.level.getEntitiesOfClass(
			Animal.class,
			this.animal.getBoundingBox().inflate(8.0),
			otherAnimal -> {
				// Instances of the goal's partner class are skipped because the original list
				// already covers that class, so they are not added a second time.
				if (!this.partnerClass.isInstance(otherAnimal) && PARTNER_TARGETING.test(this.level, this.animal, otherAnimal)) {
					return BreedPriorityProvider.pick(this.level.getRandom(), LootContextUtil.createBreedContext(this.level, this.animal.position(), this.animal, otherAnimal)).isPresent();
				} else return false;
			}
		);
		// With no extra candidates the original list is returned as it is.
		if (!additionalAnimals.isEmpty()) {
			additionalAnimals.addAll(original);
			return additionalAnimals;
		} else return original;
	}
}
