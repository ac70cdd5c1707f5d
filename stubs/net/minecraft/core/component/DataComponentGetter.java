// Stand-in for Minecraft's DataComponentGetter: named only as a parameter type; nothing reads components here.
package net.minecraft.core.component;

public interface DataComponentGetter {
}
