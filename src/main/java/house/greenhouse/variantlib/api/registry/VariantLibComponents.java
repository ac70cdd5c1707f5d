package house.greenhouse.variantlib.api.registry;

import com.mojang.serialization.Codec;

import house.greenhouse.variantlib.api.variant.entity.mooshroom.MooshroomVariant;
import house.greenhouse.variantlib.api.variant.entity.rabbit.RabbitVariant;
import house.greenhouse.variantlib.api.variant.entity.sheep.SheepVariant;
import house.greenhouse.variantlib.impl.VariantLib;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

import org.jetbrains.annotations.ApiStatus;

/**
 * Data components that carry a variant of VariantLib's own registries, as vanilla's components
 * carry cow, pig and chicken variants.
 */
public class VariantLibComponents {
    /**
     * VariantLibGlobalVariantTypes reads these fields, so loading that class registers these
     * components too, even before registerAll is called.
     */
    public static final DataComponentType<Holder<SheepVariant>> SHEEP_VARIANT = register("sheep/variant", SheepVariant.CODEC, SheepVariant.STREAM_CODEC);
    public static final DataComponentType<Holder<RabbitVariant>> RABBIT_VARIANT = register("rabbit/variant", RabbitVariant.CODEC, RabbitVariant.STREAM_CODEC);
    public static final DataComponentType<Holder<MooshroomVariant>> MOOSHROOM_VARIANT = register("mooshroom/variant", MooshroomVariant.CODEC, MooshroomVariant.STREAM_CODEC);

    /**
     * Reflection or subclassing cannot create an instance; the constructor always throws.
     */
    @ApiStatus.Internal
    private VariantLibComponents() {
        throw new UnsupportedOperationException(this.getClass().getCanonicalName() + "should not be initialized as it only contains static fields.");
    }

    /**
     * Empty on purpose: calling it loads the class, so the static fields register before the data
     * component registry is frozen.
     */
    @ApiStatus.Internal
    public static void registerAll() {}

    /**
     * The path is relative to VariantLib's namespace, such as "sheep/variant".
     */
    private static <T> DataComponentType<T> register(String path, Codec<T> codec, StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
        // Each component is both persistent and network-synchronized, so the variant is saved with
        // item data and also reaches clients.
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, VariantLib.asResource(path), DataComponentType.<T>builder().persistent(codec).networkSynchronized(streamCodec).build());
    }
}
