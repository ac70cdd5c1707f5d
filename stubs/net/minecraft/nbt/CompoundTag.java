// Stand-in for Minecraft's CompoundTag: named only as a parameter type; entities are not saved here.
package net.minecraft.nbt;

public class CompoundTag {
}
