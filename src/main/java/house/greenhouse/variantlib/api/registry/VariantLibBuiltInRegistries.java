/*
 * Creates the eight registries VariantLib owns, each from its key in VariantLibRegistries, as soon
 * as the class loads, and hands them to the loader through registerAll. Two hold types:
 * GLOBAL_VARIANT_TYPE is filled by VariantLibGlobalVariantTypes and CONVERSION_TYPE by
 * VariantLibConversionTypes, whose register helpers name these fields and so load this class
 * first. The other six map ids to the MapCodec of one animal's variant model, and the client looks
 * up model creators by their keys.
 */
package house.greenhouse.variantlib.api.registry;

import com.mojang.serialization.MapCodec;

import house.greenhouse.variantlib.api.variant.GlobalVariant;
import house.greenhouse.variantlib.api.variant.conversion.ConversionPrioritySelector;
import house.greenhouse.variantlib.api.variant.entity.chicken.model.ChickenVariantModel;
import house.greenhouse.variantlib.api.variant.entity.cow.model.CowVariantModel;
import house.greenhouse.variantlib.api.variant.entity.pig.model.PigVariantModel;
import house.greenhouse.variantlib.api.variant.entity.rabbit.model.RabbitVariantModel;
import house.greenhouse.variantlib.api.variant.entity.sheep.model.SheepVariantModel;
import house.greenhouse.variantlib.api.variant.entity.sheep.model.SheepWoolVariantModel;

import java.util.function.Consumer;

import net.minecraft.core.Registry;
import net.neoforged.neoforge.registries.RegistryBuilder;

import org.jetbrains.annotations.ApiStatus;

/**
 * VariantLib's built-in registries, one for each key in VariantLibRegistries apart from the
 * data-driven variant registries. They are created with the class, so entries can be registered
 * into them from static initializers before the loader adds them to the game.
 */
public class VariantLibBuiltInRegistries {
    /**
     * Entries are GlobalVariant.Type objects, keyed by the ids GlobalVariant.CODEC dispatches on.
     */
    public static final Registry<GlobalVariant.Type<?, ?>> GLOBAL_VARIANT_TYPE = new RegistryBuilder<>(VariantLibRegistries.GLOBAL_VARIANT_TYPE).create();
    public static final Registry<ConversionPrioritySelector.Type<?>> CONVERSION_TYPE = new RegistryBuilder<>(VariantLibRegistries.CONVERSION_TYPE).create();

    /**
     * Each model-type registry maps an id to the codec of one model shape.
     * VariantLibClientRegistryImpl.createModel falls back to the creator registered under such a
     * registry key when the variant's own registry has none for that codec.
     */
    public static final Registry<MapCodec<? extends CowVariantModel>> COW_MODEL_TYPE = new RegistryBuilder<>(VariantLibRegistries.COW_MODEL_TYPE).create();
    public static final Registry<MapCodec<? extends PigVariantModel>> PIG_MODEL_TYPE = new RegistryBuilder<>(VariantLibRegistries.PIG_MODEL_TYPE).create();
    public static final Registry<MapCodec<? extends ChickenVariantModel>> CHICKEN_MODEL_TYPE = new RegistryBuilder<>(VariantLibRegistries.CHICKEN_MODEL_TYPE).create();
    public static final Registry<MapCodec<? extends SheepVariantModel>> SHEEP_MODEL_TYPE = new RegistryBuilder<>(VariantLibRegistries.SHEEP_MODEL_TYPE).create();
    public static final Registry<MapCodec<? extends SheepWoolVariantModel>> SHEEP_WOOL_MODEL_TYPE = new RegistryBuilder<>(VariantLibRegistries.SHEEP_WOOL_MODEL_TYPE).create();
    public static final Registry<MapCodec<? extends RabbitVariantModel>> RABBIT_MODEL_TYPE = new RegistryBuilder<>(VariantLibRegistries.RABBIT_MODEL_TYPE).create();

    /**
     * Private and throwing, so no instance can be made even through reflection.
     */
    @ApiStatus.Internal
    private VariantLibBuiltInRegistries() {
        throw new UnsupportedOperationException(this.getClass().getCanonicalName() + "should not be initialized as it only contains static fields.");
    }

    /**
     * Hands every registry above to the loader.
     */
    @ApiStatus.Internal
    public static void registerAll(Consumer<Registry<?>> registrar) {
        // A registry field added above also needs an accept call here, or the loader is never
        // given it.
        registrar.accept(GLOBAL_VARIANT_TYPE);
        registrar.accept(CONVERSION_TYPE);
        registrar.accept(COW_MODEL_TYPE);
        registrar.accept(PIG_MODEL_TYPE);
        registrar.accept(CHICKEN_MODEL_TYPE);
        registrar.accept(SHEEP_MODEL_TYPE);
        registrar.accept(SHEEP_WOOL_MODEL_TYPE);
        registrar.accept(RABBIT_MODEL_TYPE);
    }
}
