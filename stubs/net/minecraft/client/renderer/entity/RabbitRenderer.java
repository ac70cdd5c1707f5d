// Stand-in for Minecraft's RabbitRenderer: only the texture lookup a mixin hooks; nothing is drawn here.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.RabbitRenderState;
import net.minecraft.resources.ResourceLocation;

/**
 * Returns null; Minecraft's renderer returns a texture.
 */
public class RabbitRenderer {
    public ResourceLocation getTextureLocation(RabbitRenderState state) {
        return null;
    }
}
