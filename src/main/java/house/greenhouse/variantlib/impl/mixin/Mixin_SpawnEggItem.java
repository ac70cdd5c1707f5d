/*
 * Routes spawn-egg offspring through Variant Lib breeding. After vanilla creates a baby from a
 * clicked mob, the baby is replaced by the result of breeding that mob with itself, when the mob
 * is ageable and the baby has a variant holder.
 */
package house.greenhouse.variantlib.impl.mixin;

import com.llamalad7.mixinextras.sugar.Local;

import house.greenhouse.variantlib.api.VariantLibAPI;
import house.greenhouse.variantlib.api.variant.entity.VariantHolder;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.SpawnEggItem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(SpawnEggItem.class)
public class Mixin_SpawnEggItem {

    /**
     * Ordinal 1 picks the second Mob-typed local, and the hook runs right after getBreedOffspring
     * stores its result.
     */
    @ModifyVariable(
            method = "spawnOffspringFromSpawnEgg",
            at = @At(
                    value = "INVOKE_ASSIGN",
                    target = "Lnet/minecraft/world/entity/AgeableMob;getBreedOffspring(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/world/entity/AgeableMob;)Lnet/minecraft/world/entity/AgeableMob;"
            ),
            ordinal = 1
    )
    private Mob variantlib$modifySpawnEggOffspringVariant(Mob original, @Local(argsOnly = true) Mob origin, @Local(argsOnly = true) ServerLevel serverLevel) {
        // Non-ageable mobs, and offspring without a variant holder, keep vanilla's result.
        if (origin instanceof AgeableMob) {
            VariantHolder<?, ?> variantHolder = VariantLibAPI.getVariantRaw(original);
            if (variantHolder != null) {
                // The clicked mob stands in for both parents. A null result keeps vanilla's
                // offspring.
                Mob mob = VariantLibAPI.breed(serverLevel, origin, origin, original);
                if (mob != null) {
                    return mob;
                }
            }
        }
        return original;
    }

}
