package house.greenhouse.variantlib.api.data.field;

import com.mojang.serialization.MapCodec;

import house.greenhouse.variantlib.impl.util.AbstractCustomFieldsCodec;

import java.util.Map;

/**
 * Field codec for common variant data; custom field types are looked up in the common registry.
 */
public class CustomFieldsCodec extends AbstractCustomFieldsCodec {
	/**
	 * The network flag is fixed by codec() or networkCodec(), which are the only places that call
	 * this.
	 */
	protected CustomFieldsCodec(Class<?> providerClass, boolean network) {
		super(providerClass, network);
	}

	/**
	 * The class is not bounded by CustomFieldProvider, because vanilla variants only become
	 * providers through mixins.
	 */
	public static MapCodec<Map<CustomFieldType<?>, Object>> codec(Class<?> providerClass) {
		return new CustomFieldsCodec(providerClass, false);
	}

	/**
	 * Reads and writes only the synced fields.
	 */
	public static MapCodec<Map<CustomFieldType<?>, Object>> networkCodec(Class<?> providerClass) {
		return new CustomFieldsCodec(providerClass, true);
	}
}
