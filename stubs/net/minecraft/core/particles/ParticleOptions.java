// Stand-in for Minecraft's ParticleOptions: what a level is asked to show; nothing is drawn here.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
