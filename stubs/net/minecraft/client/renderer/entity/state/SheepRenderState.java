// Stand-in for Minecraft's SheepRenderState: what the sheep renderer draws from; nothing is drawn here.
package net.minecraft.client.renderer.entity.state;

public class SheepRenderState extends LivingEntityRenderState {
}
