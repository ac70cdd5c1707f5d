/*
 * Declares registry keys for the core type registries, the data-driven sheep, rabbit and mooshroom
 * variant registries, and the per-animal model-type codec registries. Every key comes from create,
 * which turns a path into an id through VariantLib.asResource. Creating a key only names a
 * registry. registerDynamicRegistries passes just the three variant keys, with their codecs, to
 * the function it is given.
 */
package house.greenhouse.variantlib.api.registry;

import com.mojang.serialization.MapCodec;

import house.greenhouse.variantlib.api.variant.GlobalVariant;
import house.greenhouse.variantlib.api.variant.conversion.ConversionPrioritySelector;
import house.greenhouse.variantlib.api.variant.entity.chicken.model.ChickenVariantModel;
import house.greenhouse.variantlib.api.variant.entity.cow.model.CowVariantModel;
import house.greenhouse.variantlib.api.variant.entity.mooshroom.MooshroomVariant;
import house.greenhouse.variantlib.api.variant.entity.pig.model.PigVariantModel;
import house.greenhouse.variantlib.api.variant.entity.rabbit.RabbitVariant;
import house.greenhouse.variantlib.api.variant.entity.rabbit.model.RabbitVariantModel;
import house.greenhouse.variantlib.api.variant.entity.sheep.SheepVariant;
import house.greenhouse.variantlib.api.variant.entity.sheep.model.SheepVariantModel;
import house.greenhouse.variantlib.api.variant.entity.sheep.model.SheepWoolVariantModel;
import house.greenhouse.variantlib.impl.VariantLib;
import house.greenhouse.variantlib.impl.util.DataPackRegistryFunction;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

import org.jetbrains.annotations.ApiStatus;

/**
 * A holder of static constants only; the private constructor throws.
 */
public class VariantLibRegistries {

    // core registries
    public static final ResourceKey<Registry<GlobalVariant.Type<?, ?>>> GLOBAL_VARIANT_TYPE = create("global_variant_type");
    public static final ResourceKey<Registry<ConversionPrioritySelector.Type<?>>> CONVERSION_TYPE = create("conversion_type");

    // variants
    public static final ResourceKey<Registry<SheepVariant>> SHEEP_VARIANT = create("sheep_variant");
    public static final ResourceKey<Registry<RabbitVariant>> RABBIT_VARIANT = create("rabbit_variant");
    public static final ResourceKey<Registry<MooshroomVariant>> MOOSHROOM_VARIANT = create("mooshroom_variant");

    // model types
    public static final ResourceKey<Registry<MapCodec<? extends CowVariantModel>>> COW_MODEL_TYPE = create("model_type/cow");
    /**
     * The model-type keys name registries whose entries are MapCodec instances, one per model
     * kind, matching the codecs that VariantLibModelTypes registers.
     */
    public static final ResourceKey<Registry<MapCodec<? extends PigVariantModel>>> PIG_MODEL_TYPE = create("model_type/pig");
    public static final ResourceKey<Registry<MapCodec<? extends ChickenVariantModel>>> CHICKEN_MODEL_TYPE = create("model_type/chicken");
    public static final ResourceKey<Registry<MapCodec<? extends SheepVariantModel>>> SHEEP_MODEL_TYPE = create("model_type/sheep");
    public static final ResourceKey<Registry<MapCodec<? extends SheepWoolVariantModel>>> SHEEP_WOOL_MODEL_TYPE = create("model_type/sheep_wool");
    public static final ResourceKey<Registry<MapCodec<? extends RabbitVariantModel>>> RABBIT_MODEL_TYPE = create("model_type/rabbit");

    @ApiStatus.Internal
    private VariantLibRegistries() {
        throw new UnsupportedOperationException(this.getClass().getCanonicalName() + "should not be initialized as it only contains static fields.");
    }

    /**
     * Passes only the sheep, rabbit and mooshroom variant keys, each with a direct codec and a
     * network codec; GLOBAL_VARIANT_TYPE, CONVERSION_TYPE and the model-type keys are not passed.
     */
    @ApiStatus.Internal
    public static void registerDynamicRegistries(DataPackRegistryFunction function) {
        function.register(SHEEP_VARIANT, SheepVariant.DIRECT_CODEC, SheepVariant.NETWORK_CODEC);

        function.register(RABBIT_VARIANT, RabbitVariant.DIRECT_CODEC, RabbitVariant.NETWORK_CODEC);

        function.register(MOOSHROOM_VARIANT, MooshroomVariant.DIRECT_CODEC, MooshroomVariant.NETWORK_CODEC);
    }

    /**
     * Generic in T so a single helper can return a correctly typed key for each field; paths may
     * contain slashes, as in "model_type/cow", giving a nested id.
     */
    private static <T> ResourceKey<Registry<T>> create(String path) {
        return ResourceKey.createRegistryKey(VariantLib.asResource(path));
    }
}
