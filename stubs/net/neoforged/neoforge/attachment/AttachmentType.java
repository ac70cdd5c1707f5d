// Stand-in for NeoForge's AttachmentType: the key of one kind of entity data; Entity keeps the values.
package net.neoforged.neoforge.attachment;

import com.mojang.serialization.Codec;
import java.util.function.Supplier;

public final class AttachmentType<T> {
    // Entities are neither saved nor given default data here, so the default and the codec are not kept.
    public static <T> Builder<T> builder(Supplier<T> defaultValueSupplier) {
        return new Builder<>();
    }

    public static class Builder<T> {
        public Builder<T> serialize(Codec<T> codec) {
            return this;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>();
        }
    }
}
