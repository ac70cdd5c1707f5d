/*
 * Abstract base for client-side variant data: a priority, an optional model and texture, an
 * optional condition and custom fields. Instances come from the fluent Builder or from a codec
 * built on codecStart, and validate() rejects incomplete ones. Subclasses implement merge; the
 * protected merge helpers give the per-field rules. Priority takes the larger value, model and
 * texture merge through OptionalModelAndTexture, conditions are ANDed, and custom fields merge per
 * type.
 */
package house.greenhouse.variantlib.api.client.variant;

import com.mojang.datafixers.Products;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import house.greenhouse.variantlib.api.client.ClientCustomFieldsCodec;
import house.greenhouse.variantlib.api.client.variant.condition.AllOfClientVariantCondition;
import house.greenhouse.variantlib.api.client.variant.condition.ClientVariantCondition;
import house.greenhouse.variantlib.api.data.OptionalModelAndTexture;
import house.greenhouse.variantlib.api.data.field.CustomFieldProvider;
import house.greenhouse.variantlib.api.data.field.CustomFieldType;
import house.greenhouse.variantlib.api.variant.model.VariantModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.ClientAsset;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.entity.variant.ModelAndTexture;

import org.jetbrains.annotations.Nullable;

public abstract class ClientVariant<M extends VariantModel> implements CustomFieldProvider {
	/**
	 * Holds -1 when the priority field was absent on decode, which validate() then rejects.
	 */
	private final int priority;
	private final OptionalModelAndTexture<M> modelAndTexture;
	private final @Nullable ClientVariantCondition condition;
	/**
	 * Stored as the given map reference, not a copy.
	 */
	private final Map<CustomFieldType<?>, Object> customFields;

	public ClientVariant(int priority, OptionalModelAndTexture<M> modelAndTexture, @Nullable ClientVariantCondition condition, Map<CustomFieldType<?>, Object> customFields) {
		this.priority = priority;
		this.modelAndTexture = modelAndTexture;
		this.condition = condition;
		this.customFields = customFields;
	}

	public int priority() {
		return this.priority;
	}

	public OptionalModelAndTexture<M> modelAndTexture() {
		return this.modelAndTexture;
	}

	public @Nullable ClientVariantCondition condition() {
		return this.condition;
	}

	@Override
	public Map<CustomFieldType<?>, Object> customFields() {
		return this.customFields;
	}

	/**
	 * Combines this variant with an original one; the mergePriority, mergeModelAndTexture,
	 * mergeConditions and mergeCustomFields helpers provide each field's rule.
	 */
	public abstract ClientVariant<M> merge(ClientVariant<M> original);

	public static abstract class Builder<B extends Builder<B, V, M>, V extends ClientVariant<M>, M extends VariantModel> {
		protected final int priority;
		/**
		 * Both parts start as null, so a builder that never gets a model or texture fails
		 * validate().
		 */
		protected OptionalModelAndTexture<M> modelAndTexture = new OptionalModelAndTexture<>(null, null);
		/**
		 * A condition builder is kept rather than a built condition, so repeated withCondition
		 * calls can be combined before build.
		 */
		protected ClientVariantCondition.@Nullable Builder condition;
		protected Map<CustomFieldType<?>, Object> customFields = new HashMap<>();

		/**
		 * A null modelAndTexture leaves both parts empty, for withModel and withTexture to fill
		 * in.
		 */
		protected Builder(int priority, ModelAndTexture<M> modelAndTexture) {
			this.priority = priority;
			if (modelAndTexture != null)
				this.modelAndTexture = new OptionalModelAndTexture<>(modelAndTexture.model(), modelAndTexture.asset());
		}

		public abstract V build();

		public B withModel(M model) {
			this.modelAndTexture = new OptionalModelAndTexture<>(model, this.modelAndTexture.asset());
			return (B) this;
		}

		public B withTexture(ClientAsset asset) {
			this.modelAndTexture = new OptionalModelAndTexture<>(this.modelAndTexture.model(), asset);
			return (B) this;
		}

		public B withCondition(ClientVariantCondition.Builder condition) {
			// A second call ANDs the new condition onto the existing one instead of replacing it.
			if (this.condition != null)
				this.condition = this.condition.and(condition);
			else
				this.condition = condition;
			return (B) this;
		}

		/**
		 * Setting the same type again replaces the earlier value, because the fields live in a
		 * HashMap.
		 */
		public <T> B witHCustomField(CustomFieldType<T> type, T value) {
			this.customFields.put(type, value);
			return (B) this;
		}

		protected ClientVariantCondition buildCondition() {
			// Gives null when no condition was ever added.
			return this.condition != null ? this.condition.build() : null;
		}
	}

	protected static <M extends VariantModel, V extends ClientVariant<M>> Products.P4<RecordCodecBuilder.Mu<V>, Integer, OptionalModelAndTexture<M>, Optional<ClientVariantCondition>, Map<CustomFieldType<?>, Object>> codecStart(RecordCodecBuilder.Instance<V> instance, Codec<M> modelCodec, M defaultModel, Class<V> thisClass) {
		// A missing priority decodes as -1, while NON_NEGATIVE_INT rejects an explicit negative
		// value. This way validate() can tell that the field is missing. The condition is read as
		// an Optional through getCondition.
		return instance.group(
			ExtraCodecs.NON_NEGATIVE_INT.optionalFieldOf("priority", -1).forGetter(ClientVariant::priority),
			OptionalModelAndTexture.codec(modelCodec, defaultModel).forGetter(ClientVariant::modelAndTexture),
			ClientVariantCondition.CODEC.optionalFieldOf("condition").forGetter(ClientVariant::getCondition),
			ClientCustomFieldsCodec.codec(thisClass).forGetter(ClientVariant::customFields)
		);
	}

	protected Optional<ClientVariantCondition> getCondition() {
		return Optional.ofNullable(this.condition());
	}

	/**
	 * Checks run in order, so only the first problem found is thrown.
	 */
	public void validate() throws Exception {
		if (this.priority() < 0)
			throw new IllegalStateException("Client variant does not have a valid 'priority' field.");
		if (this.modelAndTexture().model() == null)
			throw new IllegalStateException("Client variant does not have a valid 'model' field.");
		if (this.modelAndTexture().asset() == null)
			throw new IllegalStateException("Client variant does not have a valid 'asset_id' field.");
	}

	protected int mergePriority(int original) {
		// For example, this priority 3 and original 5 give 5. An unset -1 loses to any valid
		// priority.
		return Math.max(this.priority(), original);
	}

	protected OptionalModelAndTexture<M> mergeModelAndTexture(OptionalModelAndTexture<M> original) {
		// The original is the receiver and this variant's parts are the argument; how each part is
		// combined is decided by OptionalModelAndTexture.merge.
		return original.merge(this.modelAndTexture);
	}

	protected ClientVariantCondition mergeConditions(ClientVariantCondition original) {
		// When both conditions exist, an AllOf is built with the original first. When only one
		// exists, it is returned as is, and when neither exists the result is null.
		if (original != null && this.condition != null)
			return new AllOfClientVariantCondition(List.of(original, this.condition));
		if (this.condition != null)
			return this.condition;
		return original;
	}

	protected Map<CustomFieldType<?>, Object> mergeCustomFields(Map<CustomFieldType<?>, Object> original) {
		Map<CustomFieldType<?>, Object> newMap = new HashMap<>();

		// Walks every key from both maps; a key in both appears twice and is simply computed and
		// put again. For example, original {A:1} and this {A:2, B:3} give A = A.merge(1, 2) and B
		// = 3. The raw cast lets merge accept Object values.
		for (CustomFieldType<?> customField : Stream.concat(original.keySet().stream(), this.customFields().keySet().stream()).toList()) {
			Object originalValue = original.get(customField);
			Object newValue = this.customFields().get(customField);
			Object finalValue;
			// A null value counts as absent, so the other side's value is kept without calling
			// merge.
			if (originalValue != null && newValue != null)
				finalValue = ((CustomFieldType) customField).merge(originalValue, newValue);
			else
				finalValue = newValue != null ? newValue : originalValue;
			newMap.put(customField, finalValue);
		}

		return newMap;
	}
}
