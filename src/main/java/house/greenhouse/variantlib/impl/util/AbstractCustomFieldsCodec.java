package house.greenhouse.variantlib.impl.util;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;

import house.greenhouse.variantlib.api.data.field.CustomFieldType;
import house.greenhouse.variantlib.impl.VariantLibRegistryImpl;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Reads and writes the custom fields of a provider class. Each namespace gets one key of its own
 * in the surrounding object, holding that namespace's fields by their path, e.g.
 * {@code "mymod": {"glow": true}}. Fields that are absent are left out of the map.
 */
public abstract class AbstractCustomFieldsCodec extends MapCodec<Map<CustomFieldType<?>, Object>> {
    private final Class<?> providerClass;
    private final boolean network;

    /**
     * @param network whether this is the network form, which carries only synced fields
     */
    protected AbstractCustomFieldsCodec(Class<?> providerClass, boolean network) {
        this.providerClass = providerClass;
        this.network = network;
    }

    /**
     * Looked up on every use: the codecs are built in static initializers, before initializers
     * add their fields.
     */
    protected Map<String, List<CustomFieldType<?>>> getCustomFieldTypes(Class<?> providerClass) {
        return VariantLibRegistryImpl.getCustomFieldTypes(providerClass);
    }

    @Override
    public <T> Stream<T> keys(DynamicOps<T> ops) {
        // The keys reported are namespaces, not field paths, because namespaces are the top-level
        // entries this codec owns.
        return this.getCustomFieldTypes(this.providerClass).keySet().stream().map(ops::createString);
    }

    @Override
    public <T> DataResult<Map<CustomFieldType<?>, Object>> decode(DynamicOps<T> ops, MapLike<T> input) {
        Map<CustomFieldType<?>, Object> fields = new HashMap<>();
        for (Map.Entry<String, List<CustomFieldType<?>>> namespace : this.getCustomFieldTypes(this.providerClass).entrySet()) {
            T namespaceValue = input.get(namespace.getKey());
            // A missing namespace is not an error; its fields are simply left absent.
            if (namespaceValue == null) continue;
            DataResult<MapLike<T>> namespaceMap = ops.getMap(namespaceValue);
            // A namespace value that is not a map fails the whole decode.
            if (namespaceMap.isError()) return namespaceMap.map(map -> fields);
            for (CustomFieldType<?> fieldType : namespace.getValue()) {
                // The network form skips unsynced fields even when the data contains them.
                if (this.network && !fieldType.synced()) continue;
                T value = namespaceMap.getOrThrow().get(fieldType.key().getPath());
                // An absent field is left out of the map rather than stored as null.
                if (value == null) continue;
                DataResult<?> decoded = fieldType.codec().parse(ops, value);
                // The first bad field fails the decode, and the message names that field's key.
                if (decoded.isError()) return decoded.map(v -> fields).mapError(error -> "Custom field '" + fieldType.key() + "': " + error);
                fields.put(fieldType, decoded.getOrThrow());
            }
        }
        return DataResult.success(fields);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> RecordBuilder<T> encode(Map<CustomFieldType<?>, Object> input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
        // LinkedHashMap keeps namespaces in the order their first field appears in the input.
        Map<String, RecordBuilder<T>> namespaces = new LinkedHashMap<>();
        // Encoding writes every field in the input, registered or not, while decoding reads only
        // registered namespaces.
        for (Map.Entry<CustomFieldType<?>, Object> entry : input.entrySet()) {
            CustomFieldType<Object> fieldType = (CustomFieldType<Object>) entry.getKey();
            if (this.network && !fieldType.synced()) continue;
            namespaces.computeIfAbsent(fieldType.key().getNamespace(), namespace -> ops.mapBuilder())
                    .add(fieldType.key().getPath(), fieldType.codec().encodeStart(ops, entry.getValue()));
        }
        // Each namespace is written as one nested map under its name; a namespace with nothing to
        // write is never added.
        namespaces.forEach((namespace, builder) -> prefix.add(namespace, builder.build(ops.empty())));
        return prefix;
    }
}
