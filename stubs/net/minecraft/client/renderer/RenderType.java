// Stand-in for Minecraft's RenderType: the outline type a mixin asks for; nothing is drawn here.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    /**
     * A new object each call; Minecraft's caches one per texture.
     */
    public static RenderType outline(ResourceLocation texture) {
        return new RenderType();
    }
}
