// Stand-in for Minecraft's CowRenderState: what the cow renderer draws from; nothing is drawn here.
package net.minecraft.client.renderer.entity.state;

public class CowRenderState extends LivingEntityRenderState {
}
