// Stand-in for Minecraft's EntityRenderState: the base of the render states; nothing is drawn here.
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {
}
