// Stand-in for Minecraft's Holder: a direct value, or a registry reference that is bound once registered.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.registries.datamaps.DataMapType;
import org.jetbrains.annotations.Nullable;

/**
 * Unlike Minecraft's Holder, this stub has no way to ask whether a holder is in a tag.
 */
public interface Holder<T> {
    T value();

    boolean isBound();

    Optional<ResourceKey<T>> unwrapKey();

    default boolean is(ResourceKey<T> key) {
        return this.unwrapKey().orElse(null) == key;
    }

    // NeoForge's data maps: only registry references carry data.
    default <A> @Nullable A getData(DataMapType<T, A> type) {
        return null;
    }

    static <T> Holder<T> direct(T value) {
        return new Direct<>(value);
    }

    record Direct<T>(T value) implements Holder<T> {
        @Override
        public boolean isBound() {
            return true;
        }

        @Override
        public Optional<ResourceKey<T>> unwrapKey() {
            return Optional.empty();
        }
    }

    // Compared by identity: one reference per key and registry.
    class Reference<T> implements Holder<T> {
        private final MappedRegistry<T> owner;
        private final ResourceKey<T> key;
        private @Nullable T value;

        Reference(MappedRegistry<T> owner, ResourceKey<T> key) {
            this.owner = owner;
            this.key = key;
        }

        public ResourceKey<T> key() {
            return this.key;
        }

        @Override
        public T value() {
            if (this.value == null) throw new IllegalStateException("Trying to access unbound value '" + this.key + "' from registry " + this.owner);
            return this.value;
        }

        @Override
        public boolean isBound() {
            return this.value != null;
        }

        @Override
        public Optional<ResourceKey<T>> unwrapKey() {
            return Optional.of(this.key);
        }

        @Override
        public <A> @Nullable A getData(DataMapType<T, A> type) {
            return this.owner.getData(type, this.key);
        }

        void bindValue(T value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "Reference{" + this.key + "=" + this.value + "}";
        }
    }
}
