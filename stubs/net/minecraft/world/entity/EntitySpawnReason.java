// Stand-in for Minecraft's EntitySpawnReason: the reasons the mod and the example host spawn with.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    NATURAL,
    BREEDING,
    CONVERSION,
    EVENT
}
