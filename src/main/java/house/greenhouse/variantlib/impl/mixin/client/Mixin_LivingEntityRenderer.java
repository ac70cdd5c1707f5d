/*
 * Gives living-entity renderers per-variant models: each render state is tagged with the mob's
 * variant, and at render time the variant's model stands in for the renderer's own model.
 * Extraction copies the variant into the render state. At the start of render, the variant's model
 * is created once and cached, separately for adults and babies. If the model's class fits the
 * renderer's model type, it replaces the model field. Otherwise setupAnim and renderToBuffer are
 * redirected to it by the two wrappers. At the end of render, the original model and the redirect
 * are restored, so a swap lasts for one render call only.
 */
package house.greenhouse.variantlib.impl.mixin.client;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import house.greenhouse.variantlib.api.VariantLibAPI;
import house.greenhouse.variantlib.api.client.VariantLibClientAPI;
import house.greenhouse.variantlib.api.client.variant.ClientVariant;
import house.greenhouse.variantlib.api.variant.Variant;
import house.greenhouse.variantlib.api.variant.entity.VariantHolder;
import house.greenhouse.variantlib.api.variant.model.VariantModel;
import house.greenhouse.variantlib.impl.client.VariantLibClientRegistryImpl;
import house.greenhouse.variantlib.impl.client.duck.Duck_VariantHolderRenderState;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.variant.ModelAndTexture;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntityRenderer.class)
public class Mixin_LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState, M extends EntityModel<? super S>> {

    @Shadow protected M model;

    /**
     * Holds the renderer's original model while a swap is active. Non-null means the tail hook has
     * something to restore.
     */
    @Unique
    private M variantlib$capturedModel;
    /**
     * Saved at construction because the model set it supplies is needed later to build variant
     * models.
     */
    @Unique
    private EntityRendererProvider.Context variantlib$storedContext;
    /**
     * Caches adult models by variant model. An empty Optional records that createModel returned
     * null, so creation is not retried for that key.
     */
    @Unique
    private final Map<VariantModel, Optional<EntityModel<? super S>>> variantlib$models = new HashMap<>();
    /**
     * Baby counterpart of the adult cache, filled only when the render state is a baby.
     */
    @Unique
    private final Map<VariantModel, Optional<EntityModel<? super S>>> variantlib$babyModels = new HashMap<>();

    /**
     * Set when the variant model cannot be stored in the model field because its class is not the
     * renderer model's class or a subclass. The setupAnim and renderToBuffer wrappers then use it.
     */
    @Unique
    private EntityModel<? super S> variantlib$nonExtendedBaseModel;

    @Inject(
        method = "<init>",
        at = @At("TAIL")
    )
    private void variantlib$storeProviderContext(EntityRendererProvider.Context context, M model, float shadowRadius, CallbackInfo ci) {
        this.variantlib$storedContext = context;
    }

    @Inject(
            method = "extractRenderState(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/client/renderer/entity/state/LivingEntityRenderState;F)V",
            at = @At("TAIL")
    )
    private void variantlib$captureRenderStateVariant(T livingEntity, S livingEntityRenderState, float partialTick, CallbackInfo ci) {
        if (livingEntityRenderState instanceof Duck_VariantHolderRenderState duck && livingEntity instanceof Mob mob) {
            VariantHolder<?, ? extends Variant<?>> holder = VariantLibAPI.getVariantRaw(mob);
            if (holder != null) {
                duck.variantlib$setVariant(holder.getVariant());
            }
        }
    }

    @Inject(
        method = "render(Lnet/minecraft/client/renderer/entity/state/LivingEntityRenderState;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V",
        at = @At("HEAD")
    )
    private void variantlib$modifyVariantModel(S livingState, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, CallbackInfo ci) {
        if (livingState instanceof Duck_VariantHolderRenderState duck && duck.variantlib$getVariant() != null) {
            // The registry variant's model-and-texture is the default. A client variant, if one
            // exists for the state, overrides it.
            ModelAndTexture<? extends VariantModel> modelAndTexture = VariantLibClientAPI.getModelAndTextureRaw(duck.variantlib$getVariant());
            ClientVariant<VariantModel> clientVariant = VariantLibClientRegistryImpl.getClientVariantRaw(livingState);
            if (clientVariant != null) {
                modelAndTexture = VariantLibClientAPI.getClientVariantModelAndTexture(clientVariant);
            }
            // Neither source gave a model, so rendering stops with an error naming the variant's
            // registry.
            if (modelAndTexture == null) {
                throw new NullPointerException("Variant from registry '" + duck.variantlib$getVariant().unwrapKey().orElseThrow().registryKey().location() + "' does not have an associated model. If the responsible developer is not implementing Variant Lib's CustomVariant interface within their variant, they probably should.");
            }

            // && binds tighter than ||, so this reads (baby and not yet in the baby cache) or
            // (adult and not yet in the adult cache). For example, a baby whose model is cached
            // only as an adult still gets a baby model built.
            if (livingState.isBaby && !this.variantlib$babyModels.containsKey(modelAndTexture.model()) || !livingState.isBaby && !this.variantlib$models.containsKey(modelAndTexture.model())) {
                Optional<? extends ResourceKey<?>> resourceKey = duck.variantlib$getVariant().unwrapKey();
                // A holder with no key returns before anything is cached or swapped. Vanilla
                // renders with its own model, and the next frame tries again.
                if (resourceKey.isEmpty()) return;
                // The model is built from the variant model, the variant's registry key, the
                // stored model set and the baby flag. A null result is cached as empty.
                EntityModel<? super S> model = VariantLibClientAPI.createModel(modelAndTexture.model(), resourceKey.get().registryKey(), this.variantlib$storedContext.getModelSet(), livingState.isBaby);

                if (livingState.isBaby) {
                    this.variantlib$babyModels.put(modelAndTexture.model(), model == null ? Optional.empty() : Optional.of(model));
                } else {
                    this.variantlib$models.put(modelAndTexture.model(), model == null ? Optional.empty() : Optional.of(model));
                }
            }

            // Swap the model out if any has been created previously
            if (livingState.isBaby) {
                // The lookup cannot return null here, because the block above either filled this
                // key or returned.
                this.variantlib$babyModels.get(modelAndTexture.model()).ifPresent((m) -> {
                    // The original is saved before any change so the tail hook can put it back.
                    // This happens for both branches below.
                    variantlib$capturedModel = this.model;

                    // If it extends the baseline model, swap it in fully
                    if (this.model.getClass().isAssignableFrom(m.getClass())) {
                        this.model = (M) m;
                        // Otherwise store it out for later
                    } else {
                        // The model field is left alone. Only the wrapped calls below use m.
                        variantlib$nonExtendedBaseModel = m;
                    }
                });
            } else {
                this.variantlib$models.get(modelAndTexture.model()).ifPresent((m) -> {
                    variantlib$capturedModel = this.model;

                    // If it extends the baseline model, swap it in fully
                    if (this.model.getClass().isAssignableFrom(m.getClass())) {
                        this.model = (M) m;
                        // Otherwise store it out for later
                    } else {
                        variantlib$nonExtendedBaseModel = m;
                    }
                });
            }
        }
    }

    @WrapOperation(
        method = "render(Lnet/minecraft/client/renderer/entity/state/LivingEntityRenderState;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/client/model/EntityModel;setupAnim(Lnet/minecraft/client/renderer/entity/state/EntityRenderState;)V")
    )
    private void variantlib$swapOutModelSetupAnim(EntityModel<S> entityModel, EntityRenderState state, Operation<Void> original) {
        if (variantlib$nonExtendedBaseModel == null) {
            original.call(entityModel, state);
        } else {
            variantlib$nonExtendedBaseModel.setupAnim((S) state);
        }
    }

    @WrapOperation(
        method = "render(Lnet/minecraft/client/renderer/entity/state/LivingEntityRenderState;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/client/model/EntityModel;renderToBuffer(Lcom/mojang/blaze3d/vertex/PoseStack;Lcom/mojang/blaze3d/vertex/VertexConsumer;III)V")
    )
    private void variantlib$swapOutModelToBuffer(EntityModel<S> entityModel, PoseStack pose, VertexConsumer buffer, int packedLight, int packedOverlay, int color, Operation<Void> original) {
        if (variantlib$nonExtendedBaseModel == null) {
            original.call(entityModel, pose, buffer, packedLight, packedOverlay, color);
        } else {
            variantlib$nonExtendedBaseModel.renderToBuffer(pose, buffer, packedLight, packedOverlay, color);
        }
    }

    @Inject(
        method = "render(Lnet/minecraft/client/renderer/entity/state/LivingEntityRenderState;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V",
        at = @At("TAIL")
    )
    private void variantlib$resetVariantModel(S state, PoseStack poseStack, MultiBufferSource buffer, int packedLight, CallbackInfo ci) {
        // Guarded by capturedModel because every swap branch sets it. Both the restore and the
        // redirect are undone together, leaving the next render to start clean.
        if (variantlib$capturedModel != null) {
            this.model = variantlib$capturedModel;
            variantlib$capturedModel = null;
            variantlib$nonExtendedBaseModel = null;
        }
    }

}
