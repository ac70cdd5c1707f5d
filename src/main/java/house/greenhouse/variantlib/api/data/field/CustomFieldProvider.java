package house.greenhouse.variantlib.api.data.field;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Something that carries custom field values, keyed by their field type.
 */
public interface CustomFieldProvider {
	Map<CustomFieldType<?>, Object> customFields();

	/**
	 * Returns null when this provider holds no value for the type.
	 */
	@SuppressWarnings("unchecked")
	default <T> @Nullable T getCustomField(CustomFieldType<T> customFieldType) {
		// The cast is unchecked. It holds only while each value is stored under its own field
		// type.
		return (T) this.customFields().get(customFieldType);
	}
}
