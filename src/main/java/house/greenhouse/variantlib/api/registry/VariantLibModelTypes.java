/*
 * Registers the built-in cow, pig, chicken, sheep, sheep wool and rabbit model codecs under short
 * ids such as "normal" in the default namespace. It then builds maps from the vanilla cow, pig and
 * chicken ModelType enums to model objects. Java runs static initializers in textual order, so the
 * field registrations finish before the static block scans each registry. The scan keeps any
 * registered codec that decodes from an empty map into an enum-backed model. Every enum constant
 * still unmapped gets a generated model, whose unit codec is registered under an id derived from
 * its serialized name.
 */
package house.greenhouse.variantlib.api.registry;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;

import house.greenhouse.variantlib.api.variant.entity.chicken.model.ChickenEnumVariantModel;
import house.greenhouse.variantlib.api.variant.entity.chicken.model.ChickenVariantModel;
import house.greenhouse.variantlib.api.variant.entity.chicken.model.ColdChickenVariantModel;
import house.greenhouse.variantlib.api.variant.entity.chicken.model.NormalChickenVariantModel;
import house.greenhouse.variantlib.api.variant.entity.cow.model.ColdCowVariantModel;
import house.greenhouse.variantlib.api.variant.entity.cow.model.CowEnumVariantModel;
import house.greenhouse.variantlib.api.variant.entity.cow.model.CowVariantModel;
import house.greenhouse.variantlib.api.variant.entity.cow.model.NormalCowVariantModel;
import house.greenhouse.variantlib.api.variant.entity.cow.model.WarmCowVariantModel;
import house.greenhouse.variantlib.api.variant.entity.pig.model.ColdPigVariantModel;
import house.greenhouse.variantlib.api.variant.entity.pig.model.NormalPigVariantModel;
import house.greenhouse.variantlib.api.variant.entity.pig.model.PigEnumVariantModel;
import house.greenhouse.variantlib.api.variant.entity.pig.model.PigVariantModel;
import house.greenhouse.variantlib.api.variant.entity.rabbit.model.NormalRabbitVariantModel;
import house.greenhouse.variantlib.api.variant.entity.sheep.model.NormalSheepVariantModel;
import house.greenhouse.variantlib.api.variant.entity.sheep.model.NormalSheepWoolVariantModel;
import house.greenhouse.variantlib.impl.VariantLib;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.ChickenVariant;
import net.minecraft.world.entity.animal.CowVariant;
import net.minecraft.world.entity.animal.PigVariant;

import org.jetbrains.annotations.ApiStatus;

public class VariantLibModelTypes {

    // cow
    public static final Map<CowVariant.ModelType, CowVariantModel> COW_MODEL_ENUM_TO_REGISTRY;

    // pig
    public static final Map<PigVariant.ModelType, PigVariantModel> PIG_MODEL_ENUM_TO_REGISTRY;

    // chicken
    public static final Map<ChickenVariant.ModelType, ChickenVariantModel> CHICKEN_MODEL_ENUM_TO_REGISTRY;

    // variants
    public static final MapCodec<NormalCowVariantModel> NORMAL_COW = Registry.register(VariantLibBuiltInRegistries.COW_MODEL_TYPE, ResourceLocation.withDefaultNamespace("normal"), NormalCowVariantModel.CODEC);
    /**
     * Cold and warm share COW_MODEL_TYPE with NORMAL_COW, so their ids must differ; "normal" can
     * recur below only because each animal registers into its own registry.
     */
    public static final MapCodec<ColdCowVariantModel> COLD_COW = Registry.register(VariantLibBuiltInRegistries.COW_MODEL_TYPE, ResourceLocation.withDefaultNamespace("cold"), ColdCowVariantModel.CODEC);
    public static final MapCodec<WarmCowVariantModel> WARM_COW = Registry.register(VariantLibBuiltInRegistries.COW_MODEL_TYPE, ResourceLocation.withDefaultNamespace("warm"), WarmCowVariantModel.CODEC);
    public static final MapCodec<NormalPigVariantModel> NORMAL_PIG = Registry.register(VariantLibBuiltInRegistries.PIG_MODEL_TYPE, ResourceLocation.withDefaultNamespace("normal"), NormalPigVariantModel.CODEC);
    public static final MapCodec<ColdPigVariantModel> COLD_PIG = Registry.register(VariantLibBuiltInRegistries.PIG_MODEL_TYPE, ResourceLocation.withDefaultNamespace("cold"), ColdPigVariantModel.CODEC);
    public static final MapCodec<NormalChickenVariantModel> NORMAL_CHICKEN = Registry.register(VariantLibBuiltInRegistries.CHICKEN_MODEL_TYPE, ResourceLocation.withDefaultNamespace("normal"), NormalChickenVariantModel.CODEC);
    public static final MapCodec<ColdChickenVariantModel> COLD_CHICKEN = Registry.register(VariantLibBuiltInRegistries.CHICKEN_MODEL_TYPE, ResourceLocation.withDefaultNamespace("cold"), ColdChickenVariantModel.CODEC);
    /**
     * Sheep, sheep wool and rabbit codecs are only registered; the static block builds enum maps
     * for cow, pig and chicken alone.
     */
    public static final MapCodec<NormalSheepVariantModel> NORMAL_SHEEP = Registry.register(VariantLibBuiltInRegistries.SHEEP_MODEL_TYPE, ResourceLocation.withDefaultNamespace("normal"), NormalSheepVariantModel.CODEC);
    public static final MapCodec<NormalSheepWoolVariantModel> NORMAL_SHEEP_WOOL = Registry.register(VariantLibBuiltInRegistries.SHEEP_WOOL_MODEL_TYPE, ResourceLocation.withDefaultNamespace("normal"), NormalSheepWoolVariantModel.CODEC);
    public static final MapCodec<NormalRabbitVariantModel> NORMAL_RABBIT = Registry.register(VariantLibBuiltInRegistries.RABBIT_MODEL_TYPE, ResourceLocation.withDefaultNamespace("normal"), NormalRabbitVariantModel.CODEC);

    /**
     * Every attempt to construct this class throws, so it is used only through its static members.
     */
    @ApiStatus.Internal
    private VariantLibModelTypes() {
        throw new UnsupportedOperationException(this.getClass().getCanonicalName() + "should not be initialized as it only contains static fields.");
    }

    /**
     * The body is empty: calling it only forces this class to initialize, which runs the field
     * registrations and the static block once.
     */
    @ApiStatus.Internal
    public static void registerAll() {}

    static {
        // Builder for COW_MODEL_ENUM_TO_REGISTRY; after both loops it holds one entry for every
        // CowVariant.ModelType constant.
        Map<CowVariant.ModelType, CowVariantModel> cowModelEnumToRegistryBuilder = new HashMap<>();
        for (Map.Entry<ResourceKey<MapCodec<? extends CowVariantModel>>, MapCodec<? extends CowVariantModel>> entry : VariantLibBuiltInRegistries.COW_MODEL_TYPE.entrySet()) {
            // Each registered codec is decoded against an empty JSON map; codecs that need no
            // fields, such as unit codecs, succeed, while codecs with required fields yield an
            // error and are skipped.
            DataResult<? extends CowVariantModel> variantModel = entry.getValue().decode(JsonOps.INSTANCE, MapLike.forMap(Collections.emptyMap(), JsonOps.INSTANCE));
            // isError is tested first so getOrThrow cannot throw here; successful results that are
            // not CowEnumVariantModel are also ignored.
            if (variantModel.isError() || !(variantModel.getOrThrow() instanceof CowEnumVariantModel enumVariantModel))
                continue;
            // If two registered codecs report the same enum value, the one iterated later replaces
            // the earlier in the map.
            cowModelEnumToRegistryBuilder.put(enumVariantModel.enumValue(), enumVariantModel);
        }
        // Second pass: any constant not claimed by a registered codec gets a generated model, so
        // the map ends up covering the whole enum.
        for (CowVariant.ModelType type : CowVariant.ModelType.values()) {
            if (cowModelEnumToRegistryBuilder.containsKey(type))
                continue;
            String name = type.getSerializedName().toLowerCase(Locale.ROOT);
            // tryParse returns null for strings that are not valid ids and puts a colon-free name
            // in the "minecraft" namespace; a name like "examplemod:big" keeps its own namespace
            // and skips the fallback.
            ResourceLocation parsedResource = ResourceLocation.tryParse(name);
            if (parsedResource == null || parsedResource.getNamespace().equals("minecraft")) {
                // The fallback splits at the first underscore only: "examplemod_big_spotted"
                // becomes namespace "examplemod" with path "big_spotted".
                String[] splitName = name.toLowerCase(Locale.ROOT).split("_", 2);
                if (splitName.length == 2) {
                    parsedResource = ResourceLocation.fromNamespaceAndPath(splitName[0], splitName[1]);
                } else {
                    // A name with no underscore, such as "shaggy", becomes minecraft:shaggy, and a
                    // warning records the chosen id.
                    parsedResource = ResourceLocation.withDefaultNamespace(splitName[0]);
                    VariantLib.LOG.warn("Cow variant model type enum value '{}' is not prefixed with a mod id. This is bad practice and should be corrected. Defaulting the mapped value to '{}'.", type.name(), parsedResource);
                }
            }
            // Anonymous model bound to this one constant; the loop variable is effectively final
            // in each iteration, so each instance captures its own type.
            CowEnumVariantModel cowModel = new CowEnumVariantModel() {
                @Override
                public CowVariant.ModelType enumValue() {
                    return type;
                }

                @Override
                public MapCodec<? extends CowVariantModel> getCodec() {
                    // A unit codec decodes any input to this same instance and writes no fields
                    // when encoding, so the registry entry always yields the object stored in the
                    // map.
                    return MapCodec.unit(this);
                }
            };
            cowModelEnumToRegistryBuilder.put(type, cowModel);
            // The model goes into the map and its codec into the registry under the derived id, so
            // data naming that id decodes to the same object the map returns.
            Registry.register(VariantLibBuiltInRegistries.COW_MODEL_TYPE, parsedResource, cowModel.getCodec());
        }
        // Map.copyOf yields an unmodifiable map that rejects null keys and values, so the public
        // field cannot change after initialization.
        COW_MODEL_ENUM_TO_REGISTRY = Map.copyOf(cowModelEnumToRegistryBuilder);

        // Pig pass: the same scan-then-fill steps as for cows, run against PIG_MODEL_TYPE and
        // PigVariant.ModelType.
        Map<PigVariant.ModelType, PigVariantModel> pigModelEnumToRegistryBuilder = new HashMap<>();
        for (Map.Entry<ResourceKey<MapCodec<? extends PigVariantModel>>, MapCodec<? extends PigVariantModel>> entry : VariantLibBuiltInRegistries.PIG_MODEL_TYPE.entrySet()) {
            DataResult<? extends PigVariantModel> variantModel = entry.getValue().decode(JsonOps.INSTANCE, MapLike.forMap(Collections.emptyMap(), JsonOps.INSTANCE));
            if (variantModel.isError() || !(variantModel.getOrThrow() instanceof PigEnumVariantModel enumVariantModel))
                continue;
            pigModelEnumToRegistryBuilder.put(enumVariantModel.enumValue(), enumVariantModel);
        }
        for (PigVariant.ModelType type : PigVariant.ModelType.values()) {
            if (pigModelEnumToRegistryBuilder.containsKey(type))
                continue;
            String name = type.getSerializedName().toLowerCase(Locale.ROOT);
            ResourceLocation parsedResource = ResourceLocation.tryParse(name);
            // Same namespace fallback as for cows, e.g. "examplemod_curly" becomes
            // examplemod:curly.
            if (parsedResource == null || parsedResource.getNamespace().equals("minecraft")) {
                String[] splitName = name.toLowerCase(Locale.ROOT).split("_", 2);
                if (splitName.length == 2) {
                    parsedResource = ResourceLocation.fromNamespaceAndPath(splitName[0], splitName[1]);
                } else {
                    parsedResource = ResourceLocation.withDefaultNamespace(splitName[0]);
                    VariantLib.LOG.warn("Pig variant model type enum value '{}' is not prefixed with a mod id. This is bad practice and should be corrected. Defaulting the mapped value to '{}'.", type.name(), parsedResource);
                }
            }
            PigEnumVariantModel pigModel = new PigEnumVariantModel() {
                @Override
                public PigVariant.ModelType enumValue() {
                    return type;
                }

                @Override
                public MapCodec<? extends PigVariantModel> getCodec() {
                    return MapCodec.unit(this);
                }
            };
            pigModelEnumToRegistryBuilder.put(type, pigModel);
            Registry.register(VariantLibBuiltInRegistries.PIG_MODEL_TYPE, parsedResource, pigModel.getCodec());
        }
        // From here every PigVariant.ModelType constant is a key in the frozen pig map.
        PIG_MODEL_ENUM_TO_REGISTRY = Map.copyOf(pigModelEnumToRegistryBuilder);

        // Chicken pass, identical in shape, run against CHICKEN_MODEL_TYPE and
        // ChickenVariant.ModelType.
        Map<ChickenVariant.ModelType, ChickenVariantModel> chickenModelEnumToRegistryBuilder = new HashMap<>();
        for (Map.Entry<ResourceKey<MapCodec<? extends ChickenVariantModel>>, MapCodec<? extends ChickenVariantModel>> entry : VariantLibBuiltInRegistries.CHICKEN_MODEL_TYPE.entrySet()) {
            DataResult<? extends ChickenVariantModel> variantModel = entry.getValue().decode(JsonOps.INSTANCE, MapLike.forMap(Collections.emptyMap(), JsonOps.INSTANCE));
            if (variantModel.isError() || !(variantModel.getOrThrow() instanceof ChickenEnumVariantModel enumVariantModel))
                continue;
            chickenModelEnumToRegistryBuilder.put(enumVariantModel.enumValue(), enumVariantModel);
        }
        for (ChickenVariant.ModelType type : ChickenVariant.ModelType.values()) {
            if (chickenModelEnumToRegistryBuilder.containsKey(type))
                continue;
            String name = type.getSerializedName().toLowerCase(Locale.ROOT);
            ResourceLocation parsedResource = ResourceLocation.tryParse(name);
            if (parsedResource == null || parsedResource.getNamespace().equals("minecraft")) {
                String[] splitName = name.toLowerCase(Locale.ROOT).split("_", 2);
                if (splitName.length == 2) {
                    parsedResource = ResourceLocation.fromNamespaceAndPath(splitName[0], splitName[1]);
                } else {
                    parsedResource = ResourceLocation.withDefaultNamespace(splitName[0]);
                    VariantLib.LOG.warn("Chicken variant model type enum value '{}' is not prefixed with a mod id. This is bad practice and should be corrected. Defaulting the mapped value to '{}'.", type.name(), parsedResource);
                }
            }
            ChickenEnumVariantModel chickenModel = new ChickenEnumVariantModel() {
                @Override
                public ChickenVariant.ModelType enumValue() {
                    return type;
                }

                @Override
                public MapCodec<? extends ChickenVariantModel> getCodec() {
                    // As with cows and pigs, the unit codec makes the registered entry decode back
                    // to this exact instance.
                    return MapCodec.unit(this);
                }
            };
            chickenModelEnumToRegistryBuilder.put(type, chickenModel);
            Registry.register(VariantLibBuiltInRegistries.CHICKEN_MODEL_TYPE, parsedResource, chickenModel.getCodec());
        }
        // The chicken map is set last; all three final maps are assigned before class
        // initialization completes.
        CHICKEN_MODEL_ENUM_TO_REGISTRY = Map.copyOf(chickenModelEnumToRegistryBuilder);
    }
}
