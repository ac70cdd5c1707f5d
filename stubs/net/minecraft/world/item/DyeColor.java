// Stand-in for Minecraft's DyeColor: the sixteen colours, by their serialized names.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

/**
 * Lacks Minecraft's numeric ids and colour values; only names remain.
 */
public enum DyeColor implements StringRepresentable {
    WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK, GRAY,
    LIGHT_GRAY, CYAN, PURPLE, BLUE, BROWN, GREEN, RED, BLACK;

    public static final Codec<DyeColor> CODEC = StringRepresentable.fromEnum(DyeColor::values);

    @Override
    public String getSerializedName() {
        return this.name().toLowerCase(Locale.ROOT);
    }
}
