// Stand-in for Mojang's codec library: a read-only view of a map in some DynamicOps format.
package com.mojang.serialization;

import java.util.Map;

public interface MapLike<T> {
    // Null when the key is absent.
    T get(T key);

    T get(String key);

    static <T> MapLike<T> forMap(Map<T, T> map, DynamicOps<T> ops) {
        return new MapLike<>() {
            @Override
            public T get(T key) {
                return map.get(key);
            }

            @Override
            public T get(String key) {
                return map.get(ops.createString(key));
            }

            @Override
            public String toString() {
                return "MapLike[" + map + "]";
            }
        };
    }
}
