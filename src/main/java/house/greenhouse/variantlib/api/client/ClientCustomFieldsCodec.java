/*
 * Builds the map codec that reads and writes the custom fields of a client-side field provider
 * class. AbstractCustomFieldsCodec does the encoding and decoding and asks getCustomFieldTypes for
 * the field types allowed on the provider class. This subclass answers that question from
 * VariantLibClientRegistryImpl. codec() is the public way to get an instance.
 */
package house.greenhouse.variantlib.api.client;

import com.mojang.serialization.MapCodec;

import house.greenhouse.variantlib.api.data.field.CustomFieldProvider;
import house.greenhouse.variantlib.api.data.field.CustomFieldType;
import house.greenhouse.variantlib.impl.client.VariantLibClientRegistryImpl;
import house.greenhouse.variantlib.impl.util.AbstractCustomFieldsCodec;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.ApiStatus;

public class ClientCustomFieldsCodec extends AbstractCustomFieldsCodec {
	protected ClientCustomFieldsCodec(Class<? extends CustomFieldProvider> providerClass) {
		super(providerClass, false);
	}

	public static MapCodec<Map<CustomFieldType<?>, Object>> codec(Class<? extends CustomFieldProvider> providerClass) {
		return new ClientCustomFieldsCodec(providerClass);
	}

	@Override
	@ApiStatus.Internal
	protected Map<String, List<CustomFieldType<?>>> getCustomFieldTypes(Class<?> providerClass) {
		// Rejects any class that does not implement CustomFieldProvider with an
		// IllegalArgumentException, before the registry is consulted.
		if (!CustomFieldProvider.class.isAssignableFrom(providerClass))
			throw new IllegalArgumentException("Class '" + providerClass.getName() + "' does not support custom fields.");
		return VariantLibClientRegistryImpl.getCustomFieldTypes(providerClass);
	}
}
