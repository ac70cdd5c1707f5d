// Stand-in for Minecraft's PigRenderer: only the texture lookup a mixin hooks; nothing is drawn here.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.PigRenderState;
import net.minecraft.resources.ResourceLocation;

/**
 * Returns null; Minecraft's renderer returns a texture.
 */
public class PigRenderer {
    public ResourceLocation getTextureLocation(PigRenderState state) {
        return null;
    }
}
