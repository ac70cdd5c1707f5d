// Stand-in for Minecraft's MappedRegistry: registers, looks up by key/id/value, holds holders, tags, aliases, bake callbacks and data maps.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.registries.callback.BakeCallback;
import net.neoforged.neoforge.registries.datamaps.DataMapType;
import org.jetbrains.annotations.Nullable;

public class MappedRegistry<T> implements WritableRegistry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final List<Holder.Reference<T>> byId = new ArrayList<>();
    // Also holds the unbound references handed out while loading.
    private final Map<ResourceKey<T>, Holder.Reference<T>> byKey = new HashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new LinkedHashMap<>();
    private final Map<ResourceLocation, ResourceLocation> aliases = new HashMap<>();
    private final List<BakeCallback<T>> callbacks = new ArrayList<>();
    private final Map<DataMapType<T, ?>, Map<ResourceKey<T>, ?>> dataMaps = new HashMap<>();
    private boolean frozen;

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return this.key;
    }

    @Override
    public Holder.Reference<T> register(ResourceKey<T> key, T value, RegistrationInfo info) {
        // The RegistrationInfo argument is ignored in this stub; Minecraft's registry stores one
        // per registered key.
        if (this.frozen) throw new IllegalStateException("Registry " + this + " is already frozen (trying to add key " + key + ")");
        if (this.byValue.containsKey(value)) throw new IllegalStateException("Adding duplicate value '" + value + "' to registry " + this);
        Holder.Reference<T> reference = this.byKey.computeIfAbsent(key, k -> new Holder.Reference<>(this, k));
        if (reference.isBound()) throw new IllegalStateException("Adding duplicate key '" + key + "' to registry " + this);
        reference.bindValue(value);
        this.byId.add(reference);
        this.byValue.put(value, reference);
        return reference;
    }

    @Override
    public ResourceLocation resolve(ResourceLocation id) {
        // Bounded so that a cycle of aliases cannot hang a lookup.
        for (int i = 0; i < 100 && this.aliases.containsKey(id); i++) id = this.aliases.get(id);
        return id;
    }

    private ResourceKey<T> resolve(ResourceKey<T> key) {
        return this.aliases.isEmpty() ? key : ResourceKey.create(this.key, this.resolve(key.location()));
    }

    @Override
    public void addAlias(ResourceLocation from, ResourceLocation to) {
        this.aliases.put(from, to);
    }

    @Override
    public Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
        return Optional.ofNullable(this.byKey.get(this.resolve(key))).filter(Holder.Reference::isBound);
    }

    @Override
    public Optional<HolderSet.Named<T>> get(TagKey<T> tag) {
        return Optional.ofNullable(this.tags.get(tag)).filter(HolderSet.Named::isBound);
    }

    @Override
    public HolderGetter<T> createRegistrationLookup() {
        MappedRegistry<T> registry = this;
        return new HolderGetter<>() {
            @Override
            public Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
                ResourceKey<T> resolved = registry.resolve(key);
                // Once frozen, an unknown key yields an empty Optional here, whereas Minecraft's
                // registration lookup throws since it can no longer create holders.
                if (!registry.frozen) registry.byKey.computeIfAbsent(resolved, k -> new Holder.Reference<>(registry, k));
                return Optional.ofNullable(registry.byKey.get(resolved));
            }

            @Override
            public Optional<HolderSet.Named<T>> get(TagKey<T> tag) {
                return registry.frozen ? registry.get(tag) : Optional.of(registry.tags.computeIfAbsent(tag, HolderSet.Named::new));
            }
        };
    }

    @Override
    public void bindTags(Map<TagKey<T>, List<Holder<T>>> newTags) {
        newTags.forEach((tag, holders) -> {
            this.tags.computeIfAbsent(tag, HolderSet.Named::new).bind(List.copyOf(holders));
        });
    }

    @Override
    public Registry<T> freeze() {
        if (this.frozen) return this;
        List<ResourceKey<T>> unbound = this.byKey.values().stream().filter(r -> !r.isBound()).map(Holder.Reference::key).toList();
        if (!unbound.isEmpty()) throw new IllegalStateException("Unbound values in registry " + this + ": " + unbound);
        List<TagKey<T>> unboundTags = this.tags.values().stream().filter(t -> !t.isBound()).map(HolderSet.Named::key).toList();
        if (!unboundTags.isEmpty()) throw new IllegalStateException("Unbound tags in registry " + this + ": " + unboundTags);
        this.frozen = true;
        this.callbacks.forEach(callback -> callback.onBake(this));
        return this;
    }

    @Override
    public void addCallback(BakeCallback<T> callback) {
        this.callbacks.add(callback);
    }

    // Filled by NeoForge's data map loader.
    public <A> void bindDataMap(DataMapType<T, A> type, Map<ResourceKey<T>, A> values) {
        this.dataMaps.put(type, Map.copyOf(values));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <A> @Nullable A getData(DataMapType<T, A> type, ResourceKey<T> key) {
        Map<ResourceKey<T>, ?> values = this.dataMaps.get(type);
        return values == null ? null : (A) values.get(this.resolve(key));
    }

    @Override
    public Stream<Holder.Reference<T>> listElements() {
        return List.copyOf(this.byId).stream();
    }

    @Override
    public @Nullable ResourceLocation getKey(T value) {
        Holder.Reference<T> reference = this.byValue.get(value);
        return reference == null ? null : reference.key().location();
    }

    @Override
    public Optional<ResourceKey<T>> getResourceKey(T value) {
        return Optional.ofNullable(this.byValue.get(value)).map(Holder.Reference::key);
    }

    @Override
    public int getId(@Nullable T value) {
        Holder.Reference<T> reference = this.byValue.get(value);
        return reference == null ? -1 : this.byId.indexOf(reference);
    }

    @Override
    public @Nullable T byId(int id) {
        return id >= 0 && id < this.byId.size() ? this.byId.get(id).value() : null;
    }

    @Override
    public @Nullable T getValue(@Nullable ResourceKey<T> key) {
        return key == null ? null : this.get(key).map(Holder.Reference::value).orElse(null);
    }

    @Override
    public @Nullable T getValue(@Nullable ResourceLocation id) {
        return id == null ? null : this.getValue(ResourceKey.create(this.key, id));
    }

    @Override
    public boolean containsKey(ResourceLocation id) {
        return this.getValue(id) != null;
    }

    @Override
    public Set<ResourceLocation> keySet() {
        // Builds a snapshot in registration order; Minecraft returns an unmodifiable live view of
        // its key map instead.
        Set<ResourceLocation> ids = new LinkedHashSet<>();
        this.byId.forEach(reference -> ids.add(reference.key().location()));
        return Collections.unmodifiableSet(ids);
    }

    @Override
    public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        // Likewise a snapshot here, where Minecraft gives a live unmodifiable view.
        Set<Map.Entry<ResourceKey<T>, T>> entries = new LinkedHashSet<>();
        this.byId.forEach(reference -> entries.add(Map.entry(reference.key(), reference.value())));
        return Collections.unmodifiableSet(entries);
    }

    @Override
    public Optional<Holder.Reference<T>> getAny() {
        return this.byId.stream().findFirst();
    }

    @Override
    public String toString() {
        return "Registry[" + this.key.location() + "]";
    }
}
