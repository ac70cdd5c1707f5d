// Stand-in for Minecraft's Goal: the base of the AI goals the mixins name; no AI runs here.
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
}
