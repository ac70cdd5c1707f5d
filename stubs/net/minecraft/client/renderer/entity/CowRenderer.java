// Stand-in for Minecraft's CowRenderer: only the texture lookup a mixin hooks; nothing is drawn here.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.CowRenderState;
import net.minecraft.resources.ResourceLocation;

/**
 * Returns null; Minecraft's renderer returns a texture.
 */
public class CowRenderer {
    public ResourceLocation getTextureLocation(CowRenderState state) {
        return null;
    }
}
