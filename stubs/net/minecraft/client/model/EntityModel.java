// Stand-in for Minecraft's EntityModel: the two calls the renderer mixin wraps; nothing is drawn here.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

public abstract class EntityModel<S extends EntityRenderState> {
    // Takes any render state, not S: a mixin passes a living render state to a model of an unknown state type.
    public void setupAnim(EntityRenderState state) {
    }

    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
    }
}
