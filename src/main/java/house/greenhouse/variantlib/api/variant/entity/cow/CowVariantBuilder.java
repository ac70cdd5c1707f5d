/*
 * Assembles a vanilla CowVariant from a library model and texture, plus optional spawn, breed,
 * conversion and custom-field settings. The setters return the builder for chaining and may be
 * called in any order before build. build derives the enum model type that the vanilla record
 * needs from the library model. It then attaches the library model, breed selectors, conversions
 * and custom fields to the new variant through the extra-data interface.
 */
package house.greenhouse.variantlib.api.variant.entity.cow;

import house.greenhouse.variantlib.api.data.field.CustomFieldType;
import house.greenhouse.variantlib.api.variant.entity.cow.model.CowEnumVariantModel;
import house.greenhouse.variantlib.api.variant.entity.cow.model.CowVariantModel;
import house.greenhouse.variantlib.api.variant.priority.BreedPrioritySelectors;
import house.greenhouse.variantlib.api.variant.priority.ConversionPrioritySelectors;
import house.greenhouse.variantlib.impl.duck.Duck_MinecraftVariantExtraData;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.animal.CowVariant;
import net.minecraft.world.entity.variant.ModelAndTexture;
import net.minecraft.world.entity.variant.SpawnPrioritySelectors;

public class CowVariantBuilder {
	private final ModelAndTexture<CowVariantModel> modelAndTexture;
	/**
	 * Each selector field starts as EMPTY, so build works when its setter is never called; calling
	 * a setter twice keeps only the last value.
	 */
	private SpawnPrioritySelectors spawnConditions = SpawnPrioritySelectors.EMPTY;
	private BreedPrioritySelectors breedConditions = BreedPrioritySelectors.EMPTY;
	private ConversionPrioritySelectors conversions = ConversionPrioritySelectors.EMPTY;
	/**
	 * Keyed by field type, so setting the same type twice replaces the earlier value rather than
	 * failing.
	 */
	private final Map<CustomFieldType<?>, Object> customFields = new HashMap<>();

	public static CowVariantBuilder builder(ModelAndTexture<CowVariantModel> modelAndTexture) {
		return new CowVariantBuilder(modelAndTexture);
	}

	protected CowVariantBuilder(ModelAndTexture<CowVariantModel> modelAndTexture) {
		this.modelAndTexture = modelAndTexture;
	}

	public CowVariantBuilder spawnConditions(SpawnPrioritySelectors spawnConditions) {
		this.spawnConditions = spawnConditions;
		return this;
	}

	public CowVariantBuilder breedConditions(BreedPrioritySelectors breedConditions) {
		this.breedConditions = breedConditions;
		return this;
	}

	public CowVariantBuilder conversions(ConversionPrioritySelectors conversions) {
		this.conversions = conversions;
		return this;
	}

	/**
	 * T ties the value's type to the field type at compile time, though the map stores it as
	 * Object.
	 */
	public <T> CowVariantBuilder customField(CustomFieldType<T> fieldType, T value) {
		this.customFields.put(fieldType, value);
		return this;
	}

	public CowVariant build() {
		// Vanilla only knows the enum model types; non-enum models fall back to NORMAL and are stored separately
		ModelAndTexture<CowVariant.ModelType> originalModelAndTexture = this.modelAndTexture.model() instanceof CowEnumVariantModel enumVariantModel ?
				new ModelAndTexture<>(enumVariantModel.enumValue(), this.modelAndTexture.asset()) :
				new ModelAndTexture<>(CowVariant.ModelType.NORMAL, this.modelAndTexture.asset());
		// Only the spawn conditions fit the vanilla constructor; breed, conversion and custom data
		// are attached afterwards.
		CowVariant variant = new CowVariant(originalModelAndTexture, this.spawnConditions);
		// The cast goes through Object because the compiler rejects a direct cast from CowVariant
		// to this interface. At runtime it succeeds only if the variant implements it.
		Duck_MinecraftVariantExtraData<CowVariantModel> extraData = (Duck_MinecraftVariantExtraData<CowVariantModel>) (Object) variant;
		// The full library model is stored even for enum models, so the original model object is
		// kept alongside the derived enum type.
		extraData.variantlib$setNonEnumModel(this.modelAndTexture);
		extraData.variantlib$setBreedSelectors(this.breedConditions);
		extraData.variantlib$setConversionSelectors(this.conversions);
		extraData.variantlib$setCustomFields(this.customFields);

		return variant;
	}
}
