// Stand-in for Minecraft's RabbitRenderState: what the rabbit renderer draws from; nothing is drawn here.
package net.minecraft.client.renderer.entity.state;

public class RabbitRenderState extends LivingEntityRenderState {
}
