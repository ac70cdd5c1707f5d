// Stand-in for Minecraft's ChickenRenderState: what the chicken renderer draws from; nothing is drawn here.
package net.minecraft.client.renderer.entity.state;

public class ChickenRenderState extends LivingEntityRenderState {
}
