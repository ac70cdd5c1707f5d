// Stand-in for Minecraft's MushroomCowRenderState: what the mooshroom renderer draws from; nothing is drawn here.
package net.minecraft.client.renderer.entity.state;

public class MushroomCowRenderState extends LivingEntityRenderState {
}
