// Stand-in for Minecraft's MushroomCowRenderer: only the texture lookup a mixin hooks; nothing is drawn here.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.MushroomCowRenderState;
import net.minecraft.resources.ResourceLocation;

/**
 * Returns null; Minecraft's renderer returns a texture.
 */
public class MushroomCowRenderer {
    public ResourceLocation getTextureLocation(MushroomCowRenderState state) {
        return null;
    }
}
