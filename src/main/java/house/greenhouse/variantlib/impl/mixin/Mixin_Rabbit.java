/*
 * Links Variant Lib rabbit variants to vanilla rabbits. The chosen variant is kept in an entity
 * attachment and read or changed through the variant holder API. A rabbit gets its variant at
 * spawn, where one spawn group shares a single variant through its group data, or at breeding,
 * where it inherits one from a parent. The variant can also be read or applied as a data
 * component. Calls to vanilla setVariant are intercepted so that the linked variant decides
 * whether the rabbit is evil and what it is named. On load, the stored variant reapplies its
 * hostility and name. When the rabbit variant registry is disabled, the hooks leave vanilla
 * behaviour alone.
 */
package house.greenhouse.variantlib.impl.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.injector.v2.WrapWithCondition;
import com.llamalad7.mixinextras.sugar.Local;

import house.greenhouse.variantlib.api.VariantLibAPI;
import house.greenhouse.variantlib.api.registry.VariantLibComponents;
import house.greenhouse.variantlib.api.registry.VariantLibRegistries;
import house.greenhouse.variantlib.api.variant.entity.VariantHolder;
import house.greenhouse.variantlib.api.variant.entity.rabbit.RabbitVariant;
import house.greenhouse.variantlib.api.variant.priority.SpawnPriorityProvider;
import house.greenhouse.variantlib.impl.VariantLib;
import house.greenhouse.variantlib.impl.VariantLibRegistryImpl;
import house.greenhouse.variantlib.impl.duck.Duck_VariantGroupData;
import house.greenhouse.variantlib.impl.registry.VariantLibAttachments;

import java.util.Objects;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.Rabbit;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.variant.SpawnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Rabbit.class)
public abstract class Mixin_Rabbit extends Animal {

    /**
     * Vanilla's attack-power modifier id. Because the +5 attack damage for hostile variants uses
     * this id, it replaces any modifier already under that id instead of stacking, and it can be
     * removed by the same id.
     */
    @Shadow @Final private static ResourceLocation EVIL_ATTACK_POWER_MODIFIER;
    /**
     * Stays false until the first setVariant call finishes with the registry enabled. Once it is
     * true, every later setVariant call clears the stored Variant Lib variant before vanilla sets
     * its own.
     */
    @Unique private boolean variantlib$initializedVariant = false;

    protected Mixin_Rabbit(EntityType<? extends Animal> entityType, Level level) {
        super(entityType, level);
    }

    @Shadow
    public abstract Rabbit.Variant getVariant();

    @Inject(
            method = "readAdditionalSaveData",
            at = @At("TAIL")
    )
    private void variantlib$readRabbitVariant(CompoundTag compound, CallbackInfo ci) {
        // With the registry disabled, a variant that was stored while it was enabled is dropped,
        // so loading keeps no leftover holder.
        if (!VariantLibAPI.isEnabled(VariantLibRegistries.RABBIT_VARIANT)) {
            VariantLibAttachments.RABBIT_VARIANT.set(this, null);
            return;
        }
        // A null attachment leaves the rabbit exactly as vanilla loading left it.
        Holder<RabbitVariant> variant = VariantLibAttachments.RABBIT_VARIANT.get(this);
        if (variant != null) {
            // Hostility that is not decided counts as not hostile here. A hostile variant gets
            // armour base 8, melee and target goals against players and wolves, and +5 attack
            // damage.
            if (variant.value().hostile().toBoolean(false)) {
                Objects.requireNonNull(this.getAttribute(Attributes.ARMOR)).setBaseValue(8.0);
                this.goalSelector.addGoal(4, new MeleeAttackGoal(this, 1.4, true));
                this.targetSelector.addGoal(1, new HurtByTargetGoal(this).setAlertOthers());
                this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
                this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Wolf.class, true));
                Objects.requireNonNull(this.getAttribute(Attributes.ATTACK_DAMAGE)).addOrUpdateTransientModifier(new AttributeModifier(EVIL_ATTACK_POWER_MODIFIER, 5.0, AttributeModifier.Operation.ADD_VALUE));
            } else {
                // A variant that is not hostile drops any attack bonus held under the shared
                // modifier id.
                Objects.requireNonNull(this.getAttribute(Attributes.ATTACK_DAMAGE)).removeModifier(EVIL_ATTACK_POWER_MODIFIER);
            }
            // A name the rabbit already carries takes priority over the variant's own name.
            if (!this.hasCustomName() && variant.value().customName() != null) {
                this.setCustomName(variant.value().customName());
            }
        }
    }

    //region Variant setting
    @Inject(
            method = "setVariant",
            at = @At("HEAD")
    )
    private void variantlib$resetRabbitVariant(Rabbit.Variant variant, CallbackInfo ci) {
        // The first call runs before the flag is set, so it keeps whatever variant is stored.
        // Later calls clear it so that an old Variant Lib variant does not hide a vanilla variant
        // change.
        if (variantlib$initializedVariant) {
            VariantLibAttachments.RABBIT_VARIANT.set(this, null);
        }
    }

    @Inject(
            method = "setVariant",
            at = @At("TAIL")
    )
    private void variantlib$setRabbitInitialized(Rabbit.Variant variant, CallbackInfo ci) {
        // This runs at the tail, so the reset at the head of the same call still sees the old
        // flag. With the registry disabled the flag stays false, and the stored variant is never
        // cleared here.
        variantlib$initializedVariant = VariantLibAPI.isEnabled(VariantLibRegistries.RABBIT_VARIANT);
    }

    // Lets the matching Variant Lib variant's hostility decide whether vanilla treats the rabbit as evil.
    @ModifyExpressionValue(
            method = "setVariant",
            at = @At(value = "FIELD", target = "Lnet/minecraft/world/entity/animal/Rabbit$Variant;EVIL:Lnet/minecraft/world/entity/animal/Rabbit$Variant;")
    )
    private Rabbit.Variant variantlib$setToEvil(Rabbit.Variant original, @Local(argsOnly = true) Rabbit.Variant variant) {
        if (!VariantLibAPI.isEnabled(VariantLibRegistries.RABBIT_VARIANT)) {
            return original;
        }
        // The linked variant comes from the vanilla variant being set, not from the attachment.
        Holder<RabbitVariant> variantLib = VariantLibRegistryImpl.fromVanilla(
                VariantLibRegistries.RABBIT_VARIANT,
                this.level().holderLookup(VariantLibRegistries.RABBIT_VARIANT),
                variant
        );
        // With no bound linked variant, vanilla keeps its own EVIL comparison.
        if (variantLib == null || !variantLib.isBound()) {
            return original;
        }
        // Returning the argument itself makes setVariant's check against EVIL match, and returning
        // any other constant makes it fail. When hostility is not decided, it falls back to
        // whether the argument is EVIL. For example, EVIL with an undecided variant stays evil,
        // and BROWN with a hostile variant returns BROWN, so the rabbit is treated as evil.
        if (variantLib.value().hostile().toBoolean(variant == original)) {
            return variant;
        }
        // If the argument is EVIL, BROWN is returned so the check fails. Otherwise the unchanged
        // EVIL already differs from the argument.
        return variant == original ? Rabbit.Variant.BROWN : original;
    }

    @WrapWithCondition(
            method = "setVariant",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/animal/Rabbit;setCustomName(Lnet/minecraft/network/chat/Component;)V")
    )
    private boolean variantlib$cancelEvilRabbitName(Rabbit instance, Component component, @Local(argsOnly = true) Rabbit.Variant variant) {
        if (!VariantLibAPI.isEnabled(VariantLibRegistries.RABBIT_VARIANT)) {
            return true;
        }
        Holder<RabbitVariant> variantLib = VariantLibRegistryImpl.fromVanilla(
                VariantLibRegistries.RABBIT_VARIANT,
                this.level().holderLookup(VariantLibRegistries.RABBIT_VARIANT),
                variant
        );
        // Vanilla's name is applied only when no bound Variant Lib variant matches. Otherwise the
        // tail hook below sets the name.
        return variantLib == null || !variantLib.isBound();
    }

    @Inject(
            method = "setVariant",
            at = @At("TAIL")
    )
    private void variantlib$setRabbitName(Rabbit.Variant variant, CallbackInfo ci) {
        if (!VariantLibAPI.isEnabled(VariantLibRegistries.RABBIT_VARIANT)) {
            return;
        }
        Holder<RabbitVariant> variantLib = VariantLibRegistryImpl.fromVanilla(
                VariantLibRegistries.RABBIT_VARIANT,
                this.level().holderLookup(VariantLibRegistries.RABBIT_VARIANT),
                variant
        );
        // The name is skipped when the rabbit already has one or when the linked variant defines
        // none.
        if (!this.hasCustomName() && variantLib != null && variantLib.isBound()) {
            if (variantLib.value().customName() == null) {
                return;
            }
            this.setCustomName(variantLib.value().customName());
        }
    }
    //endregion

    //region Data components
    @Inject(
        method = "get",
        at = @At("HEAD"),
        cancellable = true
    )
    private <T> void variantlib$getRabbitVariantComponent(DataComponentType<? extends T> componentType, CallbackInfoReturnable<T> cir) {
        if (!VariantLibAPI.isEnabled(VariantLibRegistries.RABBIT_VARIANT)) {
            return;
        }
        // Other component types go on to vanilla. The bare holder is returned, cast to the
        // requested type.
        if (componentType == VariantLibComponents.RABBIT_VARIANT) {
            VariantHolder<Rabbit, RabbitVariant> variantHolder = VariantLibAPI.getVariant(VariantLibRegistries.RABBIT_VARIANT, (Rabbit) (Object) this);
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
    private void variantlib$applyRabbitVariantComponentS(DataComponentGetter getter, CallbackInfo ci) {
        if (!VariantLibAPI.isEnabled(VariantLibRegistries.RABBIT_VARIANT)) {
            return;
        }
        // This runs just before the call into Animal, so the rabbit variant component is applied
        // together with the inherited ones.
        applyImplicitComponentIfPresent(getter, VariantLibComponents.RABBIT_VARIANT);
    }

    @Inject(
            method = "applyImplicitComponent",
            at = @At(value = "HEAD"),
            cancellable = true
    )
    private <T> void variantlib$applyRabbitVariantComponent(DataComponentType<T> componentType, T value, CallbackInfoReturnable<Boolean> cir) {
        if (!VariantLibAPI.isEnabled(VariantLibRegistries.RABBIT_VARIANT)) {
            return;
        }
        if (componentType == VariantLibComponents.RABBIT_VARIANT) {
            // A rabbit without a variant holder goes on to vanilla handling.
            VariantHolder<Rabbit, RabbitVariant> variantHolder = VariantLibAPI.getVariant(VariantLibRegistries.RABBIT_VARIANT, (Rabbit) (Object) this);
            if (variantHolder == null) {
                return;
            }
            variantHolder.setVariant(castComponentValue(VariantLibComponents.RABBIT_VARIANT, value));
            // Returning true cancels vanilla handling and reports the component as applied.
            cir.setReturnValue(true);
        }
    }
    //endregion

    @Inject(
            method = "finalizeSpawn",
            at = @At(
                    value = "RETURN"
            )
    )
    private void variantlib$modifyRabbitSpawnVariant(ServerLevelAccessor serverLevel, DifficultyInstance difficulty, EntitySpawnReason spawnReason, SpawnGroupData groupData, CallbackInfoReturnable<SpawnGroupData> cir) {
        // The holder is fetched before the enabled check. Both the holder and the enabled registry
        // are required.
        VariantHolder<Rabbit, RabbitVariant> variantHolder = VariantLibAPI.getVariant(VariantLibRegistries.RABBIT_VARIANT, (Rabbit) (Object) this);
        if (!VariantLibAPI.isEnabled(VariantLibRegistries.RABBIT_VARIANT) || variantHolder == null) {
            return;
        }
        Holder<RabbitVariant> variant;
        // Group data that already carries a variant makes every later member of the group take the
        // same variant as the first.
        if (groupData instanceof Duck_VariantGroupData variantGroupData && variantGroupData.variantlib$getVariant(VariantLibRegistries.RABBIT_VARIANT) != null) {
            variant = variantGroupData.variantlib$getVariant(VariantLibRegistries.RABBIT_VARIANT);
        } else {
            // Otherwise a variant is picked by spawn priority for this position. If there is no
            // candidate, the variant linked to the rabbit's vanilla variant is used, and that can
            // be null.
            variant = SpawnPriorityProvider.pick(
                    this.registryAccess().lookupOrThrow(VariantLibRegistries.RABBIT_VARIANT).listElements(), Holder.Reference::value, serverLevel.getRandom(), SpawnContext.create(serverLevel, this.blockPosition())
            ).map(ref -> (Holder<RabbitVariant>) ref).orElseGet(() -> VariantLibRegistryImpl.fromVanilla(VariantLibRegistries.RABBIT_VARIANT, this.level().holderLookup(VariantLibRegistries.RABBIT_VARIANT), this.getVariant()));
        }
        // The first rabbit of a group records its variant here, so later members take the branch
        // above. A null variant is recorded too.
        if (groupData instanceof Duck_VariantGroupData rabbitGroupData && rabbitGroupData.variantlib$getVariant(VariantLibRegistries.RABBIT_VARIANT) == null) rabbitGroupData.variantlib$setVariant(variant);
        // With no variant at all, the holder keeps what it had and a warning names the vanilla
        // variant.
        if (variant == null) {
            VariantLib.LOG.warn("Vanilla Rabbit variant '{}' does not have an associated Variant Lib variant.", this.getVariant().getSerializedName());
            return;
        }
        variantHolder.setVariant(variant);
    }

    @Inject(
            method = "getBreedOffspring(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/world/entity/AgeableMob;)Lnet/minecraft/world/entity/animal/Rabbit;",
            at = @At("RETURN")
    )
    private void variantlib$setFallbackRabbitBreedOffspring(ServerLevel level, AgeableMob otherParent, CallbackInfoReturnable<Rabbit> cir, @Local Rabbit rabbit) {
        // The local captured here is the offspring that the vanilla method is returning.
        VariantHolder<Rabbit, RabbitVariant> variantHolder = VariantLibAPI.getVariant(VariantLibRegistries.RABBIT_VARIANT, rabbit);
        if (!VariantLibAPI.isEnabled(VariantLibRegistries.RABBIT_VARIANT) || variantHolder == null) {
            return;
        }
        VariantHolder<Rabbit, RabbitVariant> parentVariantHolder = VariantLibAPI.getVariant(VariantLibRegistries.RABBIT_VARIANT, (Rabbit) (Object) this);
        VariantHolder<Rabbit, RabbitVariant> otherVariantHolder = otherParent instanceof Rabbit otherRabbit ? VariantLibAPI.getVariant(VariantLibRegistries.RABBIT_VARIANT, otherRabbit) : null;
        Holder<RabbitVariant> variant = null;
        if (parentVariantHolder != null) {
            // Each parent has an even chance. The other parent's variant is used when nextBoolean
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
