// Stand-in for Minecraft's DifficultyInstance: passed to finalizeSpawn, read by nothing here.
package net.minecraft.world;

public class DifficultyInstance {
}
