/*
 * Turns vanilla ChickenVariant into a library variant and gives each instance extra data: breed
 * and conversion selectors, a non-enum model with texture, and custom fields. Once the class's
 * static initializer finishes, the disk and network codecs are replaced with wrapped versions that
 * also handle this extra data. Every chicken variant decoded afterwards passes through them. The
 * accessor pairs implement the duck interface through which the fields are read and set.
 */
package house.greenhouse.variantlib.impl.mixin;

import com.mojang.serialization.Codec;

import house.greenhouse.variantlib.api.data.field.CustomFieldType;
import house.greenhouse.variantlib.api.data.field.CustomFieldsCodec;
import house.greenhouse.variantlib.api.registry.VariantLibModelTypes;
import house.greenhouse.variantlib.api.variant.Variant;
import house.greenhouse.variantlib.api.variant.entity.chicken.model.ChickenVariantModel;
import house.greenhouse.variantlib.api.variant.priority.BreedPrioritySelectors;
import house.greenhouse.variantlib.api.variant.priority.ConversionPrioritySelectors;
import house.greenhouse.variantlib.impl.duck.Duck_MinecraftVariantExtraData;
import house.greenhouse.variantlib.impl.util.VariantLibCodecs;

import java.util.Map;

import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.ChickenVariant;
import net.minecraft.world.entity.variant.ModelAndTexture;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ChickenVariant.class)
public class Mixin_ChickenVariant implements Duck_MinecraftVariantExtraData<ChickenVariantModel>, Variant<Chicken> {
	@Mutable
	@Shadow
	@Final
	public static Codec<ChickenVariant> DIRECT_CODEC;

	@Mutable
	@Shadow
	@Final
	public static Codec<ChickenVariant> NETWORK_CODEC;

	/**
	 * Selectors start as EMPTY rather than null, while the model and custom fields stay null until
	 * something sets them.
	 */
	@Unique
	private BreedPrioritySelectors variantlib$breedSelectors = BreedPrioritySelectors.EMPTY;

	@Unique
	private ConversionPrioritySelectors variantlib$conversionSelectors = ConversionPrioritySelectors.EMPTY;

	@Unique
	private ModelAndTexture<ChickenVariantModel> variantlib$modelAndTexture;

	@Unique
	private Map<CustomFieldType<?>, Object> variantlib$customFields;

	/**
	 * Runs at the tail of the static initializer, after both vanilla codecs exist, so the wrappers
	 * can take the originals as their base. Both wrappers get the enum model codec, the library's
	 * chicken model codec, the enum-to-registry model table, NORMAL as the default enum model, the
	 * vanilla modelAndTexture getter and a custom fields codec for ChickenVariant. The network
	 * version uses the network form of that custom fields codec.
	 */
	@Inject(
			method = "<clinit>",
			at = @At("TAIL")
	)
	private static void variantlib$modifyChickenVariantCodecs(CallbackInfo ci) {
		DIRECT_CODEC = VariantLibCodecs.extraFieldVariantCodec(DIRECT_CODEC, ChickenVariant.ModelType.CODEC, ChickenVariantModel.CODEC, VariantLibModelTypes.CHICKEN_MODEL_ENUM_TO_REGISTRY, ChickenVariant.ModelType.NORMAL, ChickenVariant::modelAndTexture, CustomFieldsCodec.codec(ChickenVariant.class));
		NETWORK_CODEC = VariantLibCodecs.extraFieldVariantNetworkCodec(NETWORK_CODEC, ChickenVariant.ModelType.CODEC, ChickenVariantModel.CODEC, VariantLibModelTypes.CHICKEN_MODEL_ENUM_TO_REGISTRY, ChickenVariant.ModelType.NORMAL, ChickenVariant::modelAndTexture, CustomFieldsCodec.networkCodec(ChickenVariant.class));
	}

	@Override
	public BreedPrioritySelectors variantlib$breedSelectors() {
		return this.variantlib$breedSelectors;
	}

	@Override
	public void variantlib$setBreedSelectors(BreedPrioritySelectors value) {
		this.variantlib$breedSelectors = value;
	}

	@Override
	public ConversionPrioritySelectors variantlib$conversionSelectors() {
		return this.variantlib$conversionSelectors;
	}

	@Override
	public void variantlib$setConversionSelectors(ConversionPrioritySelectors value) {
		this.variantlib$conversionSelectors = value;
	}

	@Override
	public Map<CustomFieldType<?>, Object> variantlib$customFields() {
		return this.variantlib$customFields;
	}

	@Override
	public void variantlib$setCustomFields(Map<CustomFieldType<?>, Object> customFields) {
		this.variantlib$customFields = customFields;
	}

	@Override
	public ModelAndTexture<ChickenVariantModel> variantlib$getNonEnumModel() {
		return this.variantlib$modelAndTexture;
	}

	@Override
	public void variantlib$setNonEnumModel(ModelAndTexture<ChickenVariantModel> modelAndTexture) {
		this.variantlib$modelAndTexture = modelAndTexture;
	}
}
