// Stand-in for Minecraft's EitherHolder: here always made from a holder, which it just keeps.
package net.minecraft.world.item;

import net.minecraft.core.Holder;

public record EitherHolder<T>(Holder<T> holder) {
}
