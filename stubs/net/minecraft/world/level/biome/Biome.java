// Stand-in for Minecraft's Biome: a type for holders and tags only.
package net.minecraft.world.level.biome;

public class Biome {
}
