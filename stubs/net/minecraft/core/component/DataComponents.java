// Stand-in for Minecraft's DataComponents: the variant components this mod names, registered under minecraft ids.
package net.minecraft.core.component;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.ChickenVariant;
import net.minecraft.world.entity.animal.CowVariant;
import net.minecraft.world.entity.animal.PigVariant;
import net.minecraft.world.item.EitherHolder;

public class DataComponents {
    // No item or entity stores components here, so they carry no codecs.
    public static final DataComponentType<Holder<CowVariant>> COW_VARIANT = register("cow/variant");
    public static final DataComponentType<Holder<PigVariant>> PIG_VARIANT = register("pig/variant");
    public static final DataComponentType<EitherHolder<ChickenVariant>> CHICKEN_VARIANT = register("chicken/variant");

    private static <T> DataComponentType<T> register(String path) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, ResourceLocation.withDefaultNamespace(path), DataComponentType.<T>builder().build());
    }
}
