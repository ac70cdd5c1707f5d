// Stand-in for Minecraft's AttributeInstance: declared for the rabbit mixin only; nothing is kept.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.ResourceLocation;

public class AttributeInstance {
    public void setBaseValue(double baseValue) {
    }

    public void addOrUpdateTransientModifier(AttributeModifier modifier) {
    }

    public void removeModifier(ResourceLocation id) {
    }
}
