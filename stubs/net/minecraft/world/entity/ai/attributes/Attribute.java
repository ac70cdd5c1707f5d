// Stand-in for Minecraft's Attribute: named only as a holder's type; no attributes are kept here.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
}
