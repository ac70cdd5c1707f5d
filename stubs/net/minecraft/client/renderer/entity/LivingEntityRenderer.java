// Stand-in for Minecraft's LivingEntityRenderer: the model, state extraction and render a mixin hooks; nothing is drawn here.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState, M extends EntityModel<? super S>> {
    protected M model;

    /**
     * Drops shadowRadius, which Minecraft's renderer keeps.
     */
    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        this.model = model;
    }

    public void extractRenderState(T entity, S state, float partialTick) {
    }

    public void render(S state, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
    }
}
