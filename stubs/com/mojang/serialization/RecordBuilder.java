// Stand-in for Mojang's codec library: collects the fields a MapCodec writes, then merges them into a map.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

public interface RecordBuilder<T> {
    DynamicOps<T> ops();

    RecordBuilder<T> add(T key, DataResult<T> value);

    // Keeps the result's error (if any) so build reports it.
    RecordBuilder<T> withErrorsFrom(DataResult<?> result);

    DataResult<T> build(T prefix);

    default RecordBuilder<T> add(String key, DataResult<T> value) {
        return add(ops().createString(key), value);
    }

    final class MapBuilder<T> implements RecordBuilder<T> {
        private final DynamicOps<T> ops;
        private final Map<T, T> entries = new LinkedHashMap<>();
        private String error;

        public MapBuilder(DynamicOps<T> ops) {
            this.ops = ops;
        }

        @Override
        public DynamicOps<T> ops() {
            return ops;
        }

        @Override
        public RecordBuilder<T> add(T key, DataResult<T> value) {
            // A partial value is still written, so the built map shows as much as could be encoded.
            value.resultOrPartial().ifPresent(v -> entries.put(key, v));
            return withErrorsFrom(value);
        }

        @Override
        public RecordBuilder<T> withErrorsFrom(DataResult<?> result) {
            result.error().ifPresent(e -> error = join(error, e.message()));
            return this;
        }

        /**
         * Entries and errors are kept after build here, unlike the library's builder, which starts
         * afresh after each build.
         */
        @Override
        public DataResult<T> build(T prefix) {
            // An empty prefix starts a fresh map, so a record with no fields written is still a map.
            T start = Objects.equals(prefix, ops.empty()) ? ops.createMap(Stream.empty()) : prefix;
            DataResult<T> merged = ops.mergeToMap(start, entries);
            if (error == null) {
                return merged;
            }
            String message = join(error, merged.error().map(DataResult.Error::message).orElse(null));
            return DataResult.error(() -> message, merged.resultOrPartial().orElse(null));
        }

        private static String join(String a, String b) {
            return a == null ? b : b == null ? a : a + "; " + b;
        }
    }
}
