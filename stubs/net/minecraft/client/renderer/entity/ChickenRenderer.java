// Stand-in for Minecraft's ChickenRenderer: only the texture lookup a mixin hooks; nothing is drawn here.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.ChickenRenderState;
import net.minecraft.resources.ResourceLocation;

/**
 * Returns null; Minecraft's renderer returns a texture.
 */
public class ChickenRenderer {
    public ResourceLocation getTextureLocation(ChickenRenderState state) {
        return null;
    }
}
