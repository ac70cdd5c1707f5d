// Stand-in for Minecraft's MushroomCowMushroomLayer: only the render a mixin hooks; nothing is drawn here.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.state.MushroomCowRenderState;

public class MushroomCowMushroomLayer {
    public void render(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, MushroomCowRenderState state, float yRot, float xRot) {
    }
}
