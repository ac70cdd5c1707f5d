/*
 * Hands mooshroom variant handling to VariantLib whenever the MOOSHROOM_VARIANT registry is
 * enabled, and otherwise leaves vanilla behaviour untouched. It does this by returning the
 * VariantLib variant as a data component and applying it from components, and by rewriting the
 * suspicious-stew colour check. It also picks the offspring's VariantLib variant from the parents
 * and cancels vanilla lightning handling. The two setVariant hooks cooperate through a flag, so
 * that only setVariant calls after the first one clear the stored VariantLib variant.
 */
package house.greenhouse.variantlib.impl.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.sugar.Local;

import house.greenhouse.variantlib.api.VariantLibAPI;
import house.greenhouse.variantlib.api.registry.VariantLibComponents;
import house.greenhouse.variantlib.api.registry.VariantLibRegistries;
import house.greenhouse.variantlib.api.variant.entity.VariantHolder;
import house.greenhouse.variantlib.api.variant.entity.mooshroom.MooshroomVariant;
import house.greenhouse.variantlib.impl.VariantLibRegistryImpl;
import house.greenhouse.variantlib.impl.registry.VariantLibAttachments;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.TriState;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.animal.AbstractCow;
import net.minecraft.world.entity.animal.MushroomCow;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(MushroomCow.class)
public abstract class Mixin_MushroomCow extends AbstractCow {
    @Shadow
    public abstract MushroomCow.Variant getVariant();

    /**
     * Stays false until a setVariant call completes with the registry enabled, so the first such
     * call never clears the attachment.
     */
    @Unique
    private boolean variantlib$initializedVariant = false;

    protected Mixin_MushroomCow(EntityType<? extends AbstractCow> entityType, Level level) {
        super(entityType, level);
    }

    @Inject(
            method = "setVariant",
            at = @At("HEAD")
    )
    private void variantlib$resetMooshroomVariant(MushroomCow.Variant variant, CallbackInfo ci) {
        // Once initialized, changing the vanilla variant discards the VariantLib variant stored in
        // the MOOSHROOM_VARIANT attachment.
        if (this.variantlib$initializedVariant) {
            VariantLibAttachments.MOOSHROOM_VARIANT.set(this, null);
        }
    }

    @Inject(
            method = "setVariant",
            at = @At("TAIL")
    )
    private void variantlib$setMooshroomInitialized(MushroomCow.Variant variant, CallbackInfo ci) {
        // Set from isEnabled instead of true, so with the registry disabled the flag stays false
        // and setVariant never clears the attachment.
        this.variantlib$initializedVariant = VariantLibAPI.isEnabled(VariantLibRegistries.MOOSHROOM_VARIANT);
    }

    @Inject(
            method = "get",
            at = @At("HEAD"),
            cancellable = true
    )
    private <T> void variantlib$getMooshroomVariantComponent(DataComponentType<? extends T> componentType, CallbackInfoReturnable<T> cir) {
        if (!VariantLibAPI.isEnabled(VariantLibRegistries.MOOSHROOM_VARIANT)) {
            return;
        }
        // The component type is compared by identity, and any other component falls through to
        // vanilla get.
        if (componentType == VariantLibComponents.MOOSHROOM_VARIANT) {
            VariantHolder<MushroomCow, MooshroomVariant> variantHolder = VariantLibAPI.getVariant(VariantLibRegistries.MOOSHROOM_VARIANT, MushroomCow.class.cast(this));
            // Without a holder, the call is left uncancelled and vanilla get produces the value.
            if (variantHolder == null) return;
            cir.setReturnValue(castComponentValue(componentType, variantHolder.getVariant()));
        }
    }

    /**
     * Runs just before the call to AbstractCow.applyImplicitComponents.
     * applyImplicitComponentIfPresent then routes the component to applyImplicitComponent, where
     * the hook below stores it.
     */
    @Inject(
            method = "applyImplicitComponents",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/entity/animal/AbstractCow;applyImplicitComponents(Lnet/minecraft/core/component/DataComponentGetter;)V"
            )
    )
    private void variantlib$applyMooshroomVariantComponentS(DataComponentGetter getter, CallbackInfo ci) {
        if (!VariantLibAPI.isEnabled(VariantLibRegistries.MOOSHROOM_VARIANT)) {
            return;
        }
        applyImplicitComponentIfPresent(getter, VariantLibComponents.MOOSHROOM_VARIANT);
    }

    @Inject(
            method = "applyImplicitComponent",
            at = @At("HEAD"),
            cancellable = true
    )
    private <T> void variantlib$applyMooshroomVariantComponent(DataComponentType<T> componentType, T value, CallbackInfoReturnable<Boolean> cir) {
        if (!VariantLibAPI.isEnabled(VariantLibRegistries.MOOSHROOM_VARIANT)) {
            return;
        }
        // Returning true cancels vanilla handling and marks the component as applied; other types,
        // or a missing holder, fall through to vanilla.
        if (componentType == VariantLibComponents.MOOSHROOM_VARIANT) {
            VariantHolder<MushroomCow, MooshroomVariant> variantHolder = VariantLibAPI.getVariant(VariantLibRegistries.MOOSHROOM_VARIANT, MushroomCow.class.cast(this));
            if (variantHolder == null) return;
            variantHolder.setVariant(castComponentValue(VariantLibComponents.MOOSHROOM_VARIANT, value));
            cir.setReturnValue(true);
        }
    }

    /**
     * Replacing the BROWN constant that mobInteract compares against changes which mooshrooms take
     * the suspicious-stew path, without touching the rest of the interaction.
     */
    @ModifyExpressionValue(
            method = "mobInteract",
            at = @At(
                    value = "FIELD",
                    target = "Lnet/minecraft/world/entity/animal/MushroomCow$Variant;BROWN:Lnet/minecraft/world/entity/animal/MushroomCow$Variant;"
            )
    )
    private MushroomCow.Variant variantlib$allowSuspiciousStewInteractions(MushroomCow.Variant original) {
        if (!VariantLibAPI.isEnabled(VariantLibRegistries.MOOSHROOM_VARIANT)) {
            return original;
        }
        // The vanilla mapping is looked up before the holder checks below; when it is missing or
        // unbound, the VariantLib variant alone decides.
        VariantHolder<MushroomCow, MooshroomVariant> variantHolder = VariantLibAPI.getVariant(VariantLibRegistries.MOOSHROOM_VARIANT, MushroomCow.class.cast(this));
        Holder<MooshroomVariant> vanilla = VariantLibRegistryImpl.fromVanilla(VariantLibRegistries.MOOSHROOM_VARIANT, level().holderLookup(VariantLibRegistries.MOOSHROOM_VARIANT), this.getVariant());
        // With no holder, or an unbound variant, the original BROWN is kept and vanilla behaviour
        // applies.
        if (variantHolder == null || !variantHolder.getVariant().isBound()) return original;
        // The VariantLib variant's eatsFlowers decides the outcome when the vanilla mapping is
        // missing or unbound, or when the variant sets it. For example, with a RED cow that does
        // not eat flowers, BROWN is returned, so RED == BROWN fails.
        if (vanilla == null || !vanilla.isBound() || variantHolder.getVariant().value().eatsFlowers() != TriState.DEFAULT) {
            // toBoolean(false) treats DEFAULT as false, which only matters here when the vanilla
            // mapping is missing or unbound. Returning the cow's own variant makes the comparison
            // succeed, so a flower-eating RED cow passes.
            if (variantHolder.getVariant().value().eatsFlowers().toBoolean(false)) {
                return this.getVariant();
            } else {
                // Returning the opposite colour forces the comparison to fail; for example, a
                // BROWN cow gets RED, and BROWN == RED is false.
                return this.getVariant() == MushroomCow.Variant.RED ? MushroomCow.Variant.BROWN : MushroomCow.Variant.RED;
            }
        } else {
            // Reached only when the vanilla mapping is bound and eatsFlowers is DEFAULT, so
            // vanilla's BROWN check stands.
            return original;
        }
    }

    @Inject(
            method = "getBreedOffspring(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/world/entity/AgeableMob;)Lnet/minecraft/world/entity/animal/MushroomCow;",
        at = @At("RETURN")
    )
    private void variantlib$setFallbackMooshroomBreedOffspring(ServerLevel level, AgeableMob otherParent, CallbackInfoReturnable<MushroomCow> cir, @Local MushroomCow mooshroom) {
        if (!VariantLibAPI.isEnabled(VariantLibRegistries.MOOSHROOM_VARIANT)) return;
        VariantHolder<MushroomCow, MooshroomVariant> variantHolder = VariantLibAPI.getVariant(VariantLibRegistries.MOOSHROOM_VARIANT, mooshroom);
        if (variantHolder == null) return;

        VariantHolder<MushroomCow, MooshroomVariant> parentVariantHolder = VariantLibAPI.getVariant(VariantLibRegistries.MOOSHROOM_VARIANT, MushroomCow.class.cast(this));
        // The other parent only contributes if it is also a MushroomCow; any other mob gives null
        // here.
        VariantHolder<MushroomCow, MooshroomVariant> otherVariantHolder = otherParent instanceof MushroomCow otherMooshroom ? VariantLibAPI.getVariant(VariantLibRegistries.MOOSHROOM_VARIANT, otherMooshroom) : null;

        // When this parent has no holder, the offspring's variant is set to null whatever the
        // other parent has.
        Holder<MooshroomVariant> variant = null;
        if (parentVariantHolder != null) {
            // With both holders present, nextBoolean gives an even split, where false keeps this
            // parent's variant and true takes the other's; with only this parent's holder, its
            // variant is always used.
            if (otherVariantHolder == null || !level.random.nextBoolean()) {
                variant = parentVariantHolder.getVariant();
            } else {
                variant = otherVariantHolder.getVariant();
            }
        }
        variantHolder.setVariant(variant);
    }

    @Inject(
            method = "thunderHit",
            at = @At("HEAD"),
            cancellable = true
    )
    private void variantlib$makeVariantLibHandleMooshroomConversion(ServerLevel level, LightningBolt lightning, CallbackInfo ci) {
        if (!VariantLibAPI.isEnabled(VariantLibRegistries.MOOSHROOM_VARIANT)) return;
        ci.cancel();
    }
}
