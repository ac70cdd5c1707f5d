/*
 * Swaps the sheep undercoat layer's model and texture for those of the sheep variant. The
 * constructor hook keeps the layer's model set. The single render hook uses it to build an entity
 * model for the variant's body model and caches the result per variant model in separate adult and
 * baby maps. It then rewrites the model and texture arguments of the coloured cutout copy render
 * call; anything that fails to resolve leaves the vanilla arguments as they are.
 */
package house.greenhouse.variantlib.impl.mixin.client;

import com.llamalad7.mixinextras.sugar.Local;

import house.greenhouse.variantlib.api.VariantLibAPI;
import house.greenhouse.variantlib.api.client.VariantLibClientAPI;
import house.greenhouse.variantlib.api.client.variant.VariantLibClientVariantTypes;
import house.greenhouse.variantlib.api.client.variant.sheep.SheepClientVariant;
import house.greenhouse.variantlib.api.registry.VariantLibRegistries;
import house.greenhouse.variantlib.api.variant.entity.sheep.SheepVariant;
import house.greenhouse.variantlib.api.variant.entity.sheep.model.SheepVariantModel;
import house.greenhouse.variantlib.api.variant.model.VariantModel;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.SheepModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.SheepWoolUndercoatLayer;
import net.minecraft.client.renderer.entity.state.SheepRenderState;
import net.minecraft.core.ClientAsset;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.variant.ModelAndTexture;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

@Mixin(SheepWoolUndercoatLayer.class)
public class Mixin_SheepWoolUndercoatLayer {
    /**
     * Model set captured by the constructor hook and later passed to model creation.
     */
    @Unique
    private EntityModelSet variantlib$storedModelSet;

    /**
     * Adult cache. An empty Optional records a model that could not be created, which stops
     * repeated creation attempts.
     */
    @Unique
    private final Map<VariantModel, Optional<EntityModel<? super SheepRenderState>>> variantlib$models = new HashMap<>();

    /**
     * Baby cache, kept separate because model creation takes the baby flag.
     */
    @Unique
    private final Map<VariantModel, Optional<EntityModel<? super SheepRenderState>>> variantlib$babyModels = new HashMap<>();

    /**
     * Runs after the vanilla constructor body, so the model set is stored before any render call.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void variantlib$storeModelSet(RenderLayerParent<SheepRenderState, SheepModel> renderer, EntityModelSet modelSet, CallbackInfo ci) {
        variantlib$storedModelSet = modelSet;
    }

    /**
     * Modify sheep undercoat model and texture based on variant
     */
    @ModifyArgs(method = "render(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;ILnet/minecraft/client/renderer/entity/state/SheepRenderState;FF)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/entity/layers/SheepWoolUndercoatLayer;coloredCutoutModelCopyLayerRender(Lnet/minecraft/client/model/EntityModel;Lnet/minecraft/resources/ResourceLocation;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;ILnet/minecraft/client/renderer/entity/state/LivingEntityRenderState;I)V"))
    private void variantlib$modifySheepWoolUndercoat(Args args, @Local(argsOnly = true) SheepRenderState state) {
        if (!VariantLibAPI.isEnabled(VariantLibRegistries.SHEEP_VARIANT)) {
            return;
        }

        Holder<SheepVariant> variant = VariantLibClientAPI.getVariantFromRenderState(VariantLibRegistries.SHEEP_VARIANT, state);
        if (variant != null && variant.isBound()) {
            // Unlike the wool layer, the undercoat uses the sheep body model from the variant's
            // model-and-texture pair rather than a wool model. A null pair leaves all arguments
            // unchanged.
            ModelAndTexture<SheepVariantModel> variantModelAndTexture = VariantLibClientAPI.getModelAndTexture(VariantLibClientVariantTypes.SHEEP, state);
            if (variantModelAndTexture != null) {
                SheepVariantModel variantModel = variantModelAndTexture.model();
                // Cache check for the map matching the sheep's age: a baby needs its key in
                // babyModels, an adult in models. On a miss the model is built once and stored,
                // with null becoming an empty Optional.
                if ((!state.isBaby || variantlib$babyModels.containsKey(variantModel)) && (state.isBaby || variantlib$models.containsKey(variantModel))) {
                } else {
                    EntityModel<? super SheepRenderState> model = VariantLibClientAPI.createModel(variantModel, VariantLibRegistries.SHEEP_VARIANT, variantlib$storedModelSet, state.isBaby);
                    if (state.isBaby) {
                        variantlib$babyModels.put(variantModel, model == null ? Optional.empty() : Optional.of(model));
                    } else {
                        variantlib$models.put(variantModel, model == null ? Optional.empty() : Optional.of(model));
                    }
                }

                Optional<EntityModel<? super SheepRenderState>> newModel = state.isBaby ? variantlib$babyModels.get(variantModel) : variantlib$models.get(variantModel);
                // Argument 0 is the model; with an empty entry the vanilla undercoat model is
                // kept.
                newModel.ifPresent(entityModel -> args.set(0, entityModel));

                // The default is the variant's undercoat texture. A non-null undercoat asset on the
                // client variant replaces it below.
                ResourceLocation texturePath = variant.value().undercoatTexture().texturePath();

                SheepClientVariant clientVariant = VariantLibClientAPI.getClientVariant(VariantLibClientVariantTypes.SHEEP, state);
                if (clientVariant != null) {
                    ClientAsset asset = clientVariant.undercoatTexture();
                    if (asset != null) texturePath = asset.texturePath();
                }

                // Argument 1 is the texture, replaced whenever the model-and-texture pair was
                // found, even if the model was not swapped.
                args.set(1, texturePath);
            }
        }
    }
}
