// Stand-in for Minecraft's SheepRenderer: only the texture lookup a mixin hooks; nothing is drawn here.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.SheepRenderState;
import net.minecraft.resources.ResourceLocation;

/**
 * Returns null; Minecraft's renderer returns a texture.
 */
public class SheepRenderer {
    public ResourceLocation getTextureLocation(SheepRenderState state) {
        return null;
    }
}
