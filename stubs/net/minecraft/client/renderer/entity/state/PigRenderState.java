// Stand-in for Minecraft's PigRenderState: what the pig renderer draws from; nothing is drawn here.
package net.minecraft.client.renderer.entity.state;

public class PigRenderState extends LivingEntityRenderState {
}
