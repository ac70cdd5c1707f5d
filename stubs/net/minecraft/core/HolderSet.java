// Stand-in for Minecraft's HolderSet: a fixed list of holders, or a tag whose contents the registry binds.
package net.minecraft.core;

import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.tags.TagKey;
import org.jetbrains.annotations.Nullable;

public interface HolderSet<T> {
    Stream<Holder<T>> stream();

    /**
     * Scans the contents with equals, so an unbound tag throws here; Minecraft's tag sets ask the
     * holder's own tags instead.
     */
    default boolean contains(Holder<T> holder) {
        return this.stream().anyMatch(holder::equals);
    }

    default Optional<TagKey<T>> unwrapKey() {
        return Optional.empty();
    }

    @SafeVarargs
    static <T> HolderSet<T> direct(Holder<T>... holders) {
        return new Direct<>(List.of(holders));
    }

    static <T> HolderSet<T> direct(List<? extends Holder<T>> holders) {
        return new Direct<>(List.copyOf(holders));
    }

    static <T> HolderSet<T> empty() {
        return new Direct<>(List.of());
    }

    record Direct<T>(List<Holder<T>> contents) implements HolderSet<T> {
        @Override
        public Stream<Holder<T>> stream() {
            return this.contents.stream();
        }
    }

    // Made before the tag files load; sees whatever the registry binds later.
    final class Named<T> implements HolderSet<T> {
        private final TagKey<T> key;
        private @Nullable List<Holder<T>> contents;

        Named(TagKey<T> key) {
            this.key = key;
        }

        public TagKey<T> key() {
            return this.key;
        }

        boolean isBound() {
            return this.contents != null;
        }

        void bind(List<Holder<T>> contents) {
            this.contents = contents;
        }

        @Override
        public Stream<Holder<T>> stream() {
            if (this.contents == null) throw new IllegalStateException("Trying to access unbound tag '" + this.key + "'");
            return this.contents.stream();
        }

        @Override
        public Optional<TagKey<T>> unwrapKey() {
            return Optional.of(this.key);
        }
    }
}
