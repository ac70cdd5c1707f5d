// Stand-in for Minecraft's ParticleTypes: the one particle this mod shows.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final SimpleParticleType EXPLOSION = new SimpleParticleType();
}
