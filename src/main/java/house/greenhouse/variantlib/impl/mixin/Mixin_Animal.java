/*
 * Lets animals of different classes breed when the library's breed priority picks a variant for
 * the pair, and reshapes the offspring of ordinary breeding. canMate is widened to true for such
 * pairs. spawnChildFromBreeding is taken over at its head to build the child from the picked
 * variant's entity type. When that hook does not cancel, the child made by getBreedOffspring is
 * passed through VariantLibAPI.breed. The shadowed members give the cross-type path the same love
 * reset and child finalizing that the vanilla class uses.
 */
package house.greenhouse.variantlib.impl.mixin;

import com.llamalad7.mixinextras.sugar.Local;
import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Unit;

import house.greenhouse.variantlib.api.VariantLibAPI;
import house.greenhouse.variantlib.api.data.loot.LootContextUtil;
import house.greenhouse.variantlib.api.event.VariantLibBreedEvents;
import house.greenhouse.variantlib.api.variant.GlobalVariant;
import house.greenhouse.variantlib.api.variant.entity.VariantHolder;
import house.greenhouse.variantlib.api.variant.priority.BreedPriorityProvider;
import house.greenhouse.variantlib.impl.VariantLib;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Animal.class)
public abstract class Mixin_Animal extends AgeableMob {

	protected Mixin_Animal(EntityType<? extends AgeableMob> entityType, Level level) {
		super(entityType, level);
	}

	@Shadow
	public abstract boolean isInLove();

	@Shadow
	public abstract void finalizeSpawnChildFromBreeding(ServerLevel level, Animal otherParent, @Nullable AgeableMob child);

	@Shadow
	public abstract void resetLove();

	@Shadow
	public abstract @Nullable ServerPlayer getLoveCause();

	/**
	 * Hooks the second return in canMate and can only turn the answer to true. Both animals must
	 * be in love on a server level and be of different entity types, and a breed variant must be
	 * picked for them. Otherwise the original result stands.
	 */
	@Inject(
		method = "canMate",
		at = @At(value = "RETURN", ordinal = 1),
		cancellable = true
	)
	private void variantlib$allowBreedingIfVariantsAllowIt(Animal otherAnimal, CallbackInfoReturnable<Boolean> cir) {
		if (this.isInLove() && otherAnimal.isInLove() && this.level() instanceof ServerLevel serverLevel) {
			if (this.getType() != otherAnimal.getType() && BreedPriorityProvider.pick(serverLevel.getRandom(), LootContextUtil.createBreedContext(serverLevel, this.position(), this, otherAnimal)).isPresent()) cir.setReturnValue(true);
		}
	}

	/**
	 * Runs before any vanilla breeding code and cancels it whenever this hook spawns, or rejects,
	 * an ageable child itself.
	 */
	@Inject(
		method = "spawnChildFromBreeding",
		at = @At("HEAD"),
		cancellable = true
	)
	private void variantlib$spawnDifferentParentTypeChild(ServerLevel level, Animal otherParent, CallbackInfo ci) {
		// Only pairs of different classes take this path. A fresh breed pick is drawn here with
		// the level's random, separate from the one made in canMate, and with no pick vanilla
		// breeding runs unchanged.
		if (otherParent.getClass() != ((Animal) (Object) this).getClass()) {
			Optional<GlobalVariant<?, ?>> breedVariant = BreedPriorityProvider.pick(level.getRandom(), LootContextUtil.createBreedContext(level, this.position(), (Animal) (Object) this, otherParent));
			if (breedVariant.isPresent()) {
				// The child is created from the picked variant's entity type with the BREEDING
				// reason and given that variant if it has a holder. It is then handed, together
				// with the love cause, to the MODIFY_BREED event, whose returned mob replaces it.
				Mob mob = breedVariant.get().type().getEntityType().create(level, EntitySpawnReason.BREEDING);
				VariantHolder<?, ?> variantHolder = VariantLibAPI.getVariantRaw(mob);
				if (variantHolder != null) variantHolder.setVariant((Holder) breedVariant.get().variant());
				mob = VariantLibBreedEvents.MODIFY_BREED.invoker().modifyBreedResult(mob, breedVariant.get(), (Animal) (Object) this, otherParent, this.getLoveCause());
				// A non-ageable result is dropped and vanilla breeding continues, since ci is not
				// cancelled on that path.
				if (mob instanceof AgeableMob ageableMob) {
					Either<AgeableMob, Unit> neoForgeEvent = VariantLib.getHelper().runNeoForgeSpawnChildEvent((Animal) (Object) this, otherParent, ageableMob);
					// A right value means the NeoForge event rejected the child: both parents
					// still get the 6000-tick cooldown (5 minutes at 20 ticks per second) and lose
					// love, and vanilla breeding is cancelled too.
					if (neoForgeEvent.right().isPresent()) {
						this.setAge(6000);
						otherParent.setAge(6000);
						this.resetLove();
						otherParent.resetLove();
						ci.cancel();
					} else {
						// The left side holds the child returned by the event. It is made a baby
						// at this parent's position with zero rotation, finalized through the
						// shadowed method, and added with its passengers. Vanilla is cancelled
						// even when that child is null.
						ageableMob = neoForgeEvent.left().orElseThrow();
						if (ageableMob != null) {
							ageableMob.setBaby(true);
							ageableMob.snapTo(this.getX(), this.getY(), this.getZ(), 0.0F, 0.0F);
							this.finalizeSpawnChildFromBreeding(level, otherParent, ageableMob);
							level.addFreshEntityWithPassengers(ageableMob);
						}
						ci.cancel();
					}
				}
			}
		}
	}

	/**
	 * Runs right after getBreedOffspring assigns the child. A child with a variant holder is
	 * replaced by VariantLibAPI.breed's result when that result is ageable; in any other case the
	 * vanilla child is kept.
	 */
	@ModifyVariable(
		method = "spawnChildFromBreeding",
		at = @At(value = "INVOKE_ASSIGN", target = "Lnet/minecraft/world/entity/animal/Animal;getBreedOffspring(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/world/entity/AgeableMob;)Lnet/minecraft/world/entity/AgeableMob;")
	)
	private AgeableMob variantlib$modifyChildVariant(AgeableMob original, @Local(argsOnly = true) ServerLevel serverLevel, @Local(argsOnly = true) Animal otherParent) {
		VariantHolder<?, ?> variantHolder = VariantLibAPI.getVariantRaw(original);
		if (variantHolder != null) {
			Mob mob = VariantLibAPI.breed(serverLevel, (Animal) (Object) this, otherParent, original);
			if (mob instanceof AgeableMob ageableMob) {
				return ageableMob;
			}
		}
		return original;
	}
}
