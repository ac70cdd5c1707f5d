// Stand-in for Minecraft's ShearsItem: the mod only tests for it with instanceof.
package net.minecraft.world.item;

public class ShearsItem extends Item {
}
