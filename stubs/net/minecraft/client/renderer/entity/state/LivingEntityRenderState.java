// Stand-in for Minecraft's LivingEntityRenderState: a living entity's render state, babies apart.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {
    public boolean isBaby;
}
