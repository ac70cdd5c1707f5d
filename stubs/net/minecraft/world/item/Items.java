// Stand-in for Minecraft's Items: shears, and wool for shearing loot, registered under minecraft ids.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Items {
    public static final Item SHEARS = register("shears", new ShearsItem());
    public static final Item BLACK_WOOL = register("black_wool", new Item());

    private static Item register(String id, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(id), item);
    }
}
