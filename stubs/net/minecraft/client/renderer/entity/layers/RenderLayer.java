// Stand-in for Minecraft's RenderLayer: the base of the layers, with the copy-render call the sheep mixins hook.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.ResourceLocation;

public abstract class RenderLayer<S extends EntityRenderState, M extends EntityModel<? super S>> {
    protected RenderLayer(RenderLayerParent<S, M> renderer) {
    }

    /**
     * Draws nothing here; Minecraft's poses the model from the state and draws it tinted.
     */
    protected static <S extends LivingEntityRenderState> void coloredCutoutModelCopyLayerRender(EntityModel<S> model, ResourceLocation texture, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, S state, int color) {
    }
}
