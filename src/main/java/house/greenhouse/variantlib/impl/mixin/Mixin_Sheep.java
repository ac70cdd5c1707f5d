/*
 * Links Variant Lib sheep variants to vanilla sheep through the variant holder API. The variant is
 * exposed and applied as a data component, chosen at spawn, and inherited at breeding. At spawn, a
 * group shares one variant through its group data, and the variant the sheep ends up with can then
 * pick its wool colour. The hooks only act while the sheep variant registry is enabled and the
 * sheep has a variant holder.
 */
package house.greenhouse.variantlib.impl.mixin;

import com.llamalad7.mixinextras.sugar.Local;

import house.greenhouse.variantlib.api.VariantLibAPI;
import house.greenhouse.variantlib.api.registry.VariantLibComponents;
import house.greenhouse.variantlib.api.registry.VariantLibRegistries;
import house.greenhouse.variantlib.api.variant.entity.VariantHolder;
import house.greenhouse.variantlib.api.variant.entity.sheep.SheepVariant;
import house.greenhouse.variantlib.api.variant.priority.SpawnPriorityProvider;
import house.greenhouse.variantlib.api.variant.priority.WoolColorPriorityProvider;
import house.greenhouse.variantlib.impl.duck.Duck_VariantGroupData;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.minecraft.world.entity.variant.SpawnContext;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Sheep.class)
public abstract class Mixin_Sheep extends Animal {

    protected Mixin_Sheep(EntityType<? extends Animal> entityType, Level level) {
        super(entityType, level);
    }

    @Shadow
    public abstract void setColor(DyeColor color);

    @Inject(
            method = "get",
            at = @At("HEAD"),
            cancellable = true
    )
    private <T> void variantlib$getSheepVariantComponent(DataComponentType<? extends T> componentType, CallbackInfoReturnable<T> cir) {
        // Sheep variants are exposed through the sheep variant component as the bare holder. Other
        // component types, and sheep without a holder, fall through to vanilla.
        if (!VariantLibAPI.isEnabled(VariantLibRegistries.SHEEP_VARIANT)) {
            return;
        }
        // Only the sheep variant component is answered here; every other type goes on to vanilla.
        if (componentType == VariantLibComponents.SHEEP_VARIANT) {
            VariantHolder<Sheep, SheepVariant> variantHolder = VariantLibAPI.getVariant(VariantLibRegistries.SHEEP_VARIANT, (Sheep) (Object) this);
            if (variantHolder == null) {
                return;
            }
            cir.setReturnValue(castComponentValue(componentType, variantHolder.getVariant()));
        }
    }

    @Inject(
            method = "applyImplicitComponents",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/animal/Animal;applyImplicitComponents(Lnet/minecraft/core/component/DataComponentGetter;)V")
    )
    private void variantlib$applySheepVariantComponents(DataComponentGetter getter, CallbackInfo ci) {
        if (!VariantLibAPI.isEnabled(VariantLibRegistries.SHEEP_VARIANT)) {
            return;
        }
        // This runs just before the call into Animal, so the sheep variant component is applied
        // together with the inherited components.
        applyImplicitComponentIfPresent(getter, VariantLibComponents.SHEEP_VARIANT);
    }

    @Inject(
            method = "applyImplicitComponent",
            at = @At(value = "HEAD"),
            cancellable = true
    )
    private <T> void variantlib$applySheepVariantComponent(DataComponentType<T> componentType, T value, CallbackInfoReturnable<Boolean> cir) {
        if (!VariantLibAPI.isEnabled(VariantLibRegistries.SHEEP_VARIANT)) {
            return;
        }
        if (componentType == VariantLibComponents.SHEEP_VARIANT) {
            // A sheep without a holder leaves the component to vanilla.
            VariantHolder<Sheep, SheepVariant> variantHolder = VariantLibAPI.getVariant(VariantLibRegistries.SHEEP_VARIANT, (Sheep) (Object) this);
            if (variantHolder == null) {
                return;
            }
            variantHolder.setVariant(castComponentValue(VariantLibComponents.SHEEP_VARIANT, value));
            // Returning true cancels vanilla handling and reports the component as applied.
            cir.setReturnValue(true);
        }
    }

    @ModifyVariable(
            method = "finalizeSpawn",
            at = @At("RETURN"),
            argsOnly = true
    )
    private SpawnGroupData variantlib$modifySheepSpawnVariant(SpawnGroupData original, @Local(argsOnly = true) ServerLevelAccessor serverLevel) {
        // The holder is fetched before the enabled check. Either failing returns the group data
        // unchanged.
        VariantHolder<Sheep, SheepVariant> variantHolder = VariantLibAPI.getVariant(VariantLibRegistries.SHEEP_VARIANT, (Sheep) (Object) this);
        if (!VariantLibAPI.isEnabled(VariantLibRegistries.SHEEP_VARIANT) || variantHolder == null) {
            return original;
        }
        // Null group data is replaced by a fresh ageable-mob group data. This hook hands that
        // value back as the parameter's new value at return.
        if (original == null) {
            original = new AgeableMob.AgeableMobGroupData(true);
        }
        Holder<SheepVariant> variant;
        // A variant already in the group data makes later group members share the first member's
        // variant.
        if (original instanceof Duck_VariantGroupData variantGroupData && variantGroupData.variantlib$getVariant(VariantLibRegistries.SHEEP_VARIANT) != null) {
            variant = variantGroupData.variantlib$getVariant(VariantLibRegistries.SHEEP_VARIANT);
        } else {
            // Unlike the rabbit hook, there is no vanilla fallback: if no candidate fits this
            // position, the variant is null.
            variant = SpawnPriorityProvider.pick(
                    this.registryAccess().lookupOrThrow(VariantLibRegistries.SHEEP_VARIANT).listElements(), Holder.Reference::value, serverLevel.getRandom(), SpawnContext.create(serverLevel, this.blockPosition())
            ).orElse(null);
        }
        // The first member records its pick, which can be null, so later members of the group
        // reuse it.
        if (original instanceof Duck_VariantGroupData variantGroupData && variantGroupData.variantlib$getVariant(VariantLibRegistries.SHEEP_VARIANT) == null) {
            variantGroupData.variantlib$setVariant(variant);
        }
        // A null variant leaves the holder's current variant in place.
        if (variant != null) {
            variantHolder.setVariant(variant);
        }
        // The wool colour is chosen from whichever variant the holder now has, for example a
        // group's shared variant. An empty result keeps vanilla's colour.
        Optional<DyeColor> color = WoolColorPriorityProvider.pick(
                variantHolder.getVariant().value(), serverLevel.getRandom(), SpawnContext.create(serverLevel, this.blockPosition())
        );
        color.ifPresent(this::setColor);
        return original;
    }

    @Inject(
            method = "getBreedOffspring(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/world/entity/AgeableMob;)Lnet/minecraft/world/entity/animal/sheep/Sheep;",
            at = @At("RETURN")
    )
    private void variantlib$setFallbackSheepBreedOffspring(ServerLevel level, AgeableMob otherParent, CallbackInfoReturnable<Sheep> cir, @Local Sheep sheep) {
        if (!VariantLibAPI.isEnabled(VariantLibRegistries.SHEEP_VARIANT)) {
            return;
        }
        // The offspring captured here is the sheep that vanilla is returning.
        VariantHolder<Sheep, SheepVariant> variantHolder = VariantLibAPI.getVariant(VariantLibRegistries.SHEEP_VARIANT, sheep);
        if (variantHolder == null) {
            return;
        }
        VariantHolder<Sheep, SheepVariant> parentVariantHolder = VariantLibAPI.getVariant(VariantLibRegistries.SHEEP_VARIANT, (Sheep) (Object) this);
        VariantHolder<Sheep, SheepVariant> otherVariantHolder = otherParent instanceof Sheep otherSheep ? VariantLibAPI.getVariant(VariantLibRegistries.SHEEP_VARIANT, otherSheep) : null;
        Holder<SheepVariant> variant = null;
        if (parentVariantHolder != null) {
            // Each parent has an even chance. The other parent's variant is taken when nextBoolean
            // is true and that parent has a holder; otherwise this parent's variant is used.
            if (otherVariantHolder != null && level.random.nextBoolean()) {
                variant = otherVariantHolder.getVariant();
            } else {
                variant = parentVariantHolder.getVariant();
            }
        }
        // If this parent has no holder, the offspring's variant is set to null.
        variantHolder.setVariant(variant);
    }

}
