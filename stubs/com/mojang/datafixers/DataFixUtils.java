// Stand-in for Mojang's datafixer helpers: only the Optional helper this mod calls.
package com.mojang.datafixers;

import java.util.Optional;
import java.util.function.Supplier;

public final class DataFixUtils {
    // The supplier runs only when the optional is empty.
    public static <T> T orElseGet(Optional<? extends T> optional, Supplier<? extends T> other) {
        return optional.isPresent() ? optional.get() : other.get();
    }
}
