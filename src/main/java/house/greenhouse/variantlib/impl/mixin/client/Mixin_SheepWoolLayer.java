/*
 * Replaces the sheep wool layer's model and texture with those chosen by the sheep variant. The
 * constructor hook keeps the layer's model set so that later render calls can build variant models
 * from it. Two caches on each layer instance, one for adult and one for baby models, hold each
 * built model keyed by its variant model. Both render hooks share those caches and resolve things
 * in the same order: the client variant's wool model and asset win over the common variant's when
 * they are non-null. One hook rewrites the model and texture arguments of the coloured cutout copy
 * render; the other wraps the direct renderToBuffer call and redraws it into an outline buffer.
 */
package house.greenhouse.variantlib.impl.mixin.client;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import house.greenhouse.variantlib.api.VariantLibAPI;
import house.greenhouse.variantlib.api.client.VariantLibClientAPI;
import house.greenhouse.variantlib.api.client.variant.VariantLibClientVariantTypes;
import house.greenhouse.variantlib.api.client.variant.sheep.SheepClientVariant;
import house.greenhouse.variantlib.api.registry.VariantLibRegistries;
import house.greenhouse.variantlib.api.variant.entity.sheep.SheepVariant;
import house.greenhouse.variantlib.api.variant.entity.sheep.model.SheepWoolVariantModel;
import house.greenhouse.variantlib.api.variant.model.VariantModel;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.SheepModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.SheepWoolLayer;
import net.minecraft.client.renderer.entity.state.SheepRenderState;
import net.minecraft.core.ClientAsset;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

/**
 * Mixin to allow using different models for sheep wool.
 */
@Mixin(SheepWoolLayer.class)
public class Mixin_SheepWoolLayer {
    /**
     * Filled by the constructor hook before any render call can reach the hooks below, which hand
     * it to model creation.
     */
    @Unique
    private EntityModelSet variantlib$storedModelSet;

    /**
     * Adult wool models per variant model. An empty Optional records that model creation returned
     * null, so that outcome is cached too and creation is not retried on later calls.
     */
    @Unique
    private final Map<VariantModel, Optional<EntityModel<? super SheepRenderState>>> variantlib$models = new HashMap<>();

    /**
     * Baby counterpart of the adult cache, kept apart because model creation receives the baby
     * flag and so builds a separate model for each age.
     */
    @Unique
    private final Map<VariantModel, Optional<EntityModel<? super SheepRenderState>>> variantlib$babyModels = new HashMap<>();

    /**
     * Runs at the end of the constructor and captures the model set argument the vanilla
     * constructor received.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void variantlib$storeModelSet(RenderLayerParent<SheepRenderState, SheepModel> renderer, EntityModelSet modelSet, CallbackInfo ci) {
        variantlib$storedModelSet = modelSet;
    }

    /**
     * Swap sheep wool model and outline texture based on variant when the sheep is invisible
     */
    @WrapOperation(method = "render(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;ILnet/minecraft/client/renderer/entity/state/SheepRenderState;FF)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/model/EntityModel;renderToBuffer(Lcom/mojang/blaze3d/vertex/PoseStack;Lcom/mojang/blaze3d/vertex/VertexConsumer;III)V"))
    private void variantlib$modifySheepWoolWhenInvisible(EntityModel<SheepRenderState> instance, PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int packedColor, Operation<Void> original, @Local(argsOnly = true) MultiBufferSource bufferSource, @Local(argsOnly = true) SheepRenderState state) {
        // With the sheep registry disabled, the call goes through with its original arguments,
        // including the vanilla buffer.
        if (!VariantLibAPI.isEnabled(VariantLibRegistries.SHEEP_VARIANT)) {
            original.call(instance, poseStack, vertexConsumer, packedLight, packedOverlay, packedColor);
            return;
        }

        Holder<SheepVariant> variant = VariantLibClientAPI.getVariantFromRenderState(VariantLibRegistries.SHEEP_VARIANT, state);
        if (variant != null && variant.isBound()) {

            SheepWoolVariantModel woolVariantModel = variant.value().woolModelAndTexture().model();
            SheepClientVariant clientVariant = VariantLibClientAPI.getClientVariant(VariantLibClientVariantTypes.SHEEP, state);
            // The client-side wool model overrides the common one only when it is not null; the
            // chosen model is also the cache key.
            if (clientVariant != null && clientVariant.woolModelAndTexture().model() != null) woolVariantModel = clientVariant.woolModelAndTexture().model();

            // Cache hit test against the map for the sheep's age. For a baby, the first clause
            // reduces to babyModels holding the key and the second is true; for an adult it is the
            // reverse. A hit leaves both caches untouched.
            if ((!state.isBaby || variantlib$babyModels.containsKey(woolVariantModel)) && (state.isBaby || variantlib$models.containsKey(woolVariantModel))) {
            } else {
                // Built at most once per key and age. A null result is stored as empty below, so
                // later calls fall back to the vanilla model without rebuilding.
                EntityModel<? super SheepRenderState> model = VariantLibClientAPI.createModel(woolVariantModel, VariantLibRegistries.SHEEP_VARIANT, variantlib$storedModelSet, state.isBaby);
                if (state.isBaby) {
                    variantlib$babyModels.put(woolVariantModel, model == null ? Optional.empty() : Optional.of(model));
                } else {
                    variantlib$models.put(woolVariantModel, model == null ? Optional.empty() : Optional.of(model));
                }
            }

            // Never null here, because the branch above guarantees the key is in the chosen map.
            Optional<EntityModel<? super SheepRenderState>> newModel = state.isBaby ? variantlib$babyModels.get(woolVariantModel) : variantlib$models.get(woolVariantModel);

            // The default texture is the variant's wool asset; a non-null client wool asset
            // replaces it.
            ResourceLocation texturePath = variant.value().woolModelAndTexture().asset().texturePath();

            if (clientVariant != null) {
                ClientAsset asset = clientVariant.woolModelAndTexture().asset();
                if (asset != null) texturePath = asset.texturePath();
            }

            // The incoming vertexConsumer is replaced by an outline buffer for the resolved
            // texture. An empty cache entry keeps the vanilla wool model, which vanilla has posed.
            newModel.ifPresent(model -> model.setupAnim(state));
            // Light, overlay and colour pass through unchanged; only the model and the buffer
            // differ from the vanilla call.
            original.call(newModel.orElse(instance), poseStack, bufferSource.getBuffer(RenderType.outline(texturePath)), packedLight, packedOverlay, packedColor);
        } else {
            // With a missing or unbound variant, the vanilla model draws into the vanilla buffer.
            original.call(instance, poseStack, vertexConsumer, packedLight, packedOverlay, packedColor);
        }
    }

    /**
     * Swap sheep wool model based on variant
     */
    @ModifyArgs(method = "render(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;ILnet/minecraft/client/renderer/entity/state/SheepRenderState;FF)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/entity/layers/SheepWoolLayer;coloredCutoutModelCopyLayerRender(Lnet/minecraft/client/model/EntityModel;Lnet/minecraft/resources/ResourceLocation;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;ILnet/minecraft/client/renderer/entity/state/LivingEntityRenderState;I)V"))
    private void variantlib$modifySheepWool(Args args, @Local(argsOnly = true) SheepRenderState state) {
        // Returning without touching args leaves the vanilla model and texture in place.
        if (!VariantLibAPI.isEnabled(VariantLibRegistries.SHEEP_VARIANT)) {
            return;
        }

        Holder<SheepVariant> variant = VariantLibClientAPI.getVariantFromRenderState(VariantLibRegistries.SHEEP_VARIANT, state);
        // With a missing or unbound variant, none of the arguments change.
        if (variant != null && variant.isBound()) {

            SheepWoolVariantModel woolVariantModel = variant.value().woolModelAndTexture().model();
            SheepClientVariant clientVariant = VariantLibClientAPI.getClientVariant(VariantLibClientVariantTypes.SHEEP, state);
            // The same override rule applies as in the outline hook: a non-null client wool model
            // wins.
            if (clientVariant != null && clientVariant.woolModelAndTexture().model() != null) woolVariantModel = clientVariant.woolModelAndTexture().model();

            // This is the same age-specific cache check and fill as in the outline hook. Both
            // hooks share the maps, so a model built by either one is reused by the other.
            if ((!state.isBaby || variantlib$babyModels.containsKey(woolVariantModel)) && (state.isBaby || variantlib$models.containsKey(woolVariantModel))) {
            } else {
                EntityModel<? super SheepRenderState> model = VariantLibClientAPI.createModel(woolVariantModel, VariantLibRegistries.SHEEP_VARIANT, variantlib$storedModelSet, state.isBaby);
                if (state.isBaby) {
                    variantlib$babyModels.put(woolVariantModel, model == null ? Optional.empty() : Optional.of(model));
                } else {
                    variantlib$models.put(woolVariantModel, model == null ? Optional.empty() : Optional.of(model));
                }
            }

            Optional<EntityModel<? super SheepRenderState>> newModel = state.isBaby ? variantlib$babyModels.get(woolVariantModel) : variantlib$models.get(woolVariantModel);

            // Index 0 is the model parameter of coloredCutoutModelCopyLayerRender; an empty cache
            // entry leaves the vanilla wool model there.
            newModel.ifPresent(entityModel -> args.set(0, entityModel));

            ResourceLocation texturePath = variant.value().woolModelAndTexture().asset().texturePath();


            if (clientVariant != null) {
                ClientAsset asset = clientVariant.woolModelAndTexture().asset();
                if (asset != null) texturePath = asset.texturePath();
            }

            // Index 1 is the texture parameter. It is replaced whenever the variant resolves, even
            // when the model is kept.
            args.set(1, texturePath);
        }
    }
}
