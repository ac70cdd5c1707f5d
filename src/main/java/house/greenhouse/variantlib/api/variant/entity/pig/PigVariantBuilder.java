/*
 * Assembles a vanilla PigVariant from a model-and-texture plus optional spawn, breed and
 * conversion selectors and custom fields. The setters only record values. build() maps the model
 * onto the vanilla model enum, then writes the remaining data through the variant's extra-data
 * interface, so callers set everything before calling build().
 */
package house.greenhouse.variantlib.api.variant.entity.pig;

import house.greenhouse.variantlib.api.data.field.CustomFieldType;
import house.greenhouse.variantlib.api.variant.entity.pig.model.PigEnumVariantModel;
import house.greenhouse.variantlib.api.variant.entity.pig.model.PigVariantModel;
import house.greenhouse.variantlib.api.variant.priority.BreedPrioritySelectors;
import house.greenhouse.variantlib.api.variant.priority.ConversionPrioritySelectors;
import house.greenhouse.variantlib.impl.duck.Duck_MinecraftVariantExtraData;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.animal.PigVariant;
import net.minecraft.world.entity.variant.ModelAndTexture;
import net.minecraft.world.entity.variant.SpawnPrioritySelectors;

public class PigVariantBuilder {
	private final ModelAndTexture<PigVariantModel> modelAndTexture;
	/**
	 * Each selector field starts as EMPTY, so a kind of condition that is never set is built with
	 * no selectors.
	 */
	private SpawnPrioritySelectors spawnConditions = SpawnPrioritySelectors.EMPTY;
	private BreedPrioritySelectors breedConditions = BreedPrioritySelectors.EMPTY;
	private ConversionPrioritySelectors conversions = ConversionPrioritySelectors.EMPTY;
	private final Map<CustomFieldType<?>, Object> customFields = new HashMap<>();

	public static PigVariantBuilder builder(ModelAndTexture<PigVariantModel> modelAndTexture) {
		return new PigVariantBuilder(modelAndTexture);
	}

	protected PigVariantBuilder(ModelAndTexture<PigVariantModel> modelAndTexture) {
		this.modelAndTexture = modelAndTexture;
	}

	public PigVariantBuilder spawnConditions(SpawnPrioritySelectors spawnConditions) {
		this.spawnConditions = spawnConditions;
		return this;
	}

	public PigVariantBuilder breedConditions(BreedPrioritySelectors breedConditions) {
		this.breedConditions = breedConditions;
		return this;
	}

	public PigVariantBuilder conversions(ConversionPrioritySelectors conversions) {
		this.conversions = conversions;
		return this;
	}

	public <T> PigVariantBuilder customField(CustomFieldType<T> fieldType, T value) {
		// A second call with the same field type replaces the earlier value, since the map is a
		// HashMap.
		this.customFields.put(fieldType, value);
		return this;
	}

	public PigVariant build() {
		// Vanilla only accepts its model enum. An enum-backed model such as ColdPigVariantModel
		// becomes COLD with the same asset, and any other model becomes NORMAL while the full
		// model is stored below through setNonEnumModel.
		ModelAndTexture<PigVariant.ModelType> originalModelAndTexture = modelAndTexture.model() instanceof PigEnumVariantModel enumVariantModel ? new ModelAndTexture<>(enumVariantModel.enumValue(), modelAndTexture.asset()) : new ModelAndTexture<>(PigVariant.ModelType.NORMAL, modelAndTexture.asset());
		PigVariant variant = new PigVariant(originalModelAndTexture, spawnConditions);
		//noinspection unchecked
		Duck_MinecraftVariantExtraData<PigVariantModel> extraData = (Duck_MinecraftVariantExtraData<PigVariantModel>) (Object) variant;
		extraData.variantlib$setNonEnumModel(modelAndTexture);
		extraData.variantlib$setBreedSelectors(breedConditions);
		extraData.variantlib$setConversionSelectors(conversions);
		extraData.variantlib$setCustomFields(customFields);
		return variant;
	}
}
