// Stand-in for Minecraft's Blocks: the two mushrooms a mooshroom carries, registered under minecraft ids.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Blocks {
    public static final Block RED_MUSHROOM = register("red_mushroom");
    public static final Block BROWN_MUSHROOM = register("brown_mushroom");

    private static Block register(String id) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(id), new Block());
    }
}
