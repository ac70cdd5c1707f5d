/*
 * Swaps PigVariant's two static codecs, once at class initialization, for wrapped versions built
 * by VariantLibCodecs from the vanilla codec, the vanilla model enum, the VariantLib pig model
 * codec and a custom-fields codec. It also gives every PigVariant instance extra storage for breed
 * selectors, conversion selectors, a non-enum model and a custom-field map. That storage is
 * reached through the Duck_MinecraftVariantExtraData getter/setter pairs and the Variant<Pig>
 * view. The getters only return what the matching setter last stored, or the field's initial
 * value.
 */
package house.greenhouse.variantlib.impl.mixin;

import com.mojang.serialization.Codec;

import house.greenhouse.variantlib.api.data.field.CustomFieldType;
import house.greenhouse.variantlib.api.data.field.CustomFieldsCodec;
import house.greenhouse.variantlib.api.registry.VariantLibModelTypes;
import house.greenhouse.variantlib.api.variant.Variant;
import house.greenhouse.variantlib.api.variant.entity.pig.model.PigVariantModel;
import house.greenhouse.variantlib.api.variant.priority.BreedPrioritySelectors;
import house.greenhouse.variantlib.api.variant.priority.ConversionPrioritySelectors;
import house.greenhouse.variantlib.impl.duck.Duck_MinecraftVariantExtraData;
import house.greenhouse.variantlib.impl.util.VariantLibCodecs;

import java.util.Map;

import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.PigVariant;
import net.minecraft.world.entity.variant.ModelAndTexture;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PigVariant.class)
public class Mixin_PigVariant implements Duck_MinecraftVariantExtraData<PigVariantModel>, Variant<Pig> {
    @Shadow
    @Mutable
    @Final
    public static Codec<PigVariant> DIRECT_CODEC;

    /**
     * Shadowed and made mutable for the same reason as DIRECT_CODEC, so the network form can be
     * replaced too.
     */
    @Shadow
    @Mutable
    @Final
    public static Codec<PigVariant> NETWORK_CODEC;

    /**
     * Both selector fields start as EMPTY, so a variant whose selectors were never set returns
     * EMPTY rather than null.
     */
    @Unique
    private BreedPrioritySelectors variantlib$breedSelectors = BreedPrioritySelectors.EMPTY;
    @Unique
    private ConversionPrioritySelectors variantlib$conversionSelectors = ConversionPrioritySelectors.EMPTY;
    /**
     * No initializer, so this stays null until variantlib$setNonEnumModel is called.
     */
    @Unique
    private ModelAndTexture<PigVariantModel> variantlib$modelAndTexture;
    /**
     * Also starts null; it holds whatever map the setter is given and makes no copy.
     */
    @Unique
    private Map<CustomFieldType<?>, Object> variantlib$customFields;

    /**
     * TAIL of <clinit> runs after vanilla has assigned both codecs, so the originals exist and can
     * be passed in for wrapping; at HEAD they would still be null.
     */
    @Inject(
            method = "<clinit>",
            at = @At("TAIL")
    )
    private static void variantlib$modifyPigVariantCodecs(CallbackInfo ci) {
        // Arguments in order: the vanilla codec, the vanilla ModelType codec, the VariantLib model
        // codec, the enum-to-registry model mapping, NORMAL as the default enum value, the
        // accessor for the vanilla model and texture, and a custom-field codec bound to
        // PigVariant.
        DIRECT_CODEC = VariantLibCodecs.extraFieldVariantCodec(
                DIRECT_CODEC,
                PigVariant.ModelType.CODEC,
                PigVariantModel.CODEC,
                VariantLibModelTypes.PIG_MODEL_ENUM_TO_REGISTRY,
                PigVariant.ModelType.NORMAL,
                PigVariant::modelAndTexture,
                CustomFieldsCodec.codec(PigVariant.class)
        );
        // Takes the same arguments as DIRECT_CODEC except for the last one, which uses the network
        // form of the custom-field codec.
        NETWORK_CODEC = VariantLibCodecs.extraFieldVariantNetworkCodec(
                NETWORK_CODEC,
                PigVariant.ModelType.CODEC,
                PigVariantModel.CODEC,
                VariantLibModelTypes.PIG_MODEL_ENUM_TO_REGISTRY,
                PigVariant.ModelType.NORMAL,
                PigVariant::modelAndTexture,
                CustomFieldsCodec.networkCodec(PigVariant.class)
        );
    }

    @Override
    public BreedPrioritySelectors variantlib$breedSelectors() {
        return this.variantlib$breedSelectors;
    }

    /**
     * Plain assignment with no checks; passing null replaces the EMPTY default with null.
     */
    @Override
    public void variantlib$setBreedSelectors(BreedPrioritySelectors value) {
        this.variantlib$breedSelectors = value;
    }

    @Override
    public ConversionPrioritySelectors variantlib$conversionSelectors() {
        return this.variantlib$conversionSelectors;
    }

    /**
     * Same as the breed setter: no validation, and null overwrites EMPTY.
     */
    @Override
    public void variantlib$setConversionSelectors(ConversionPrioritySelectors value) {
        this.variantlib$conversionSelectors = value;
    }

    @Override
    public Map<CustomFieldType<?>, Object> variantlib$customFields() {
        return this.variantlib$customFields;
    }

    /**
     * Stores the caller's map by reference, so later changes to that map are visible through the
     * getter.
     */
    @Override
    public void variantlib$setCustomFields(Map<CustomFieldType<?>, Object> customFields) {
        this.variantlib$customFields = customFields;
    }

    /**
     * Returns null until a model has been stored through variantlib$setNonEnumModel.
     */
    @Override
    public ModelAndTexture<PigVariantModel> variantlib$getNonEnumModel() {
        return this.variantlib$modelAndTexture;
    }

    @Override
    public void variantlib$setNonEnumModel(ModelAndTexture<PigVariantModel> modelAndTexture) {
        this.variantlib$modelAndTexture = modelAndTexture;
    }
}
