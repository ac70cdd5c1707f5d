// Stand-in for Minecraft's SheepWoolUndercoatLayer: the constructor and render a mixin hooks; nothing is drawn here.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.SheepModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.SheepRenderState;

public class SheepWoolUndercoatLayer extends RenderLayer<SheepRenderState, SheepModel> {
    public SheepWoolUndercoatLayer(RenderLayerParent<SheepRenderState, SheepModel> renderer, EntityModelSet modelSet) {
        super(renderer);
    }

    /**
     * Draws nothing here, unlike Minecraft, which draws the sheep's undercoat.
     */
    public void render(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, SheepRenderState state, float yRot, float xRot) {
    }
}
