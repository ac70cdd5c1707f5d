package house.greenhouse.variantlib.impl.client;

import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import house.greenhouse.variantlib.api.client.VariantLibClientRegistry;
import house.greenhouse.variantlib.api.client.event.VariantLibClientVariantEvents;
import house.greenhouse.variantlib.api.client.variant.ClientVariant;
import house.greenhouse.variantlib.api.client.variant.ClientVariantType;
import house.greenhouse.variantlib.api.client.variant.condition.ClientVariantCondition;
import house.greenhouse.variantlib.api.data.field.CustomFieldProvider;
import house.greenhouse.variantlib.api.data.field.CustomFieldType;
import house.greenhouse.variantlib.api.variant.Variant;
import house.greenhouse.variantlib.api.variant.model.VariantModel;
import house.greenhouse.variantlib.impl.VariantLib;
import house.greenhouse.variantlib.impl.client.duck.Duck_VariantHolderRenderState;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import org.jetbrains.annotations.Nullable;

/**
 * The client registry. Like the common one, every table is a static, unsynchronized map shared
 * through INSTANCE and the static accessors.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class VariantLibClientRegistryImpl implements VariantLibClientRegistry {
    public static final VariantLibClientRegistryImpl INSTANCE = new VariantLibClientRegistryImpl();

    // Linked, so reloads and raw lookups visit types in registration order; a type added twice is
    // kept once.
    private static final Set<ClientVariantType<?, ?, ?>> CLIENT_VARIANT_TYPES = new LinkedHashSet<>();
    private static final Map<ClientVariantType<?, ?, ?>, Set<String>> CLIENT_VARIANT_PATH_ALIASES = new HashMap<>();
    private static final Map<ResourceLocation, MapCodec<? extends ClientVariantCondition>> CONDITION_CODECS = new HashMap<>();
    private static final Set<String> CONDITION_NAMESPACE_ALIASES = new HashSet<>();
    private static final Map<Class<?>, Map<String, List<CustomFieldType<?>>>> CUSTOM_FIELD_TYPES = new HashMap<>();
    /**
     * Keyed by a model type registry (general creators) or a variant registry (specific ones);
     * the two kinds of key never coincide.
     */
    private static final Map<ResourceKey<?>, Map<MapCodec<?>, ModelCreator<?, ?>>> MODEL_CREATORS = new HashMap<>();
    /**
     * Per variant key, its client variants with extensions merged and invalid ones left out.
     * Replaced as a whole on each resource reload.
     */
    private static Map<ResourceKey<?>, List<ClientVariant<?>>> clientVariants = Map.of();

    @Override
    public <V, M extends VariantModel, C extends ClientVariant<M>> void registerClientVariantType(ClientVariantType<V, M, C> clientVariantType) {
        CLIENT_VARIANT_TYPES.add(clientVariantType);
    }

    @Override
    public void registerClientVariantCondition(ResourceLocation type, MapCodec<? extends ClientVariantCondition> codec) {
        CONDITION_CODECS.put(type, codec);
    }

    @Override
    public void addClientVariantPathAlias(ClientVariantType<?, ?, ?> clientVariantType, String alias) {
        CLIENT_VARIANT_PATH_ALIASES.computeIfAbsent(clientVariantType, type -> new HashSet<>()).add(alias);
    }

    @Override
    public void addClientVariantConditionNamespaceAlias(String alias) {
        CONDITION_NAMESPACE_ALIASES.add(alias);
    }

    @Override
    public <T> void addCustomField(Class<? extends CustomFieldProvider> clazz, CustomFieldType<T> type) {
        // Grouped by the field key's namespace, as in the common registry.
        CUSTOM_FIELD_TYPES
                .computeIfAbsent(clazz, c -> new HashMap<>())
                .computeIfAbsent(type.key().getNamespace(), namespace -> new ArrayList<>())
                .add(type);
    }

    @Override
    public <VM extends VariantModel, M extends EntityModel<?>> void registerModelCreator(ResourceKey<? extends Registry<? extends MapCodec<? extends VariantModel>>> key, MapCodec<VM> typeCodec, ModelCreator<M, VM> modelCreator) {
        // General creator, keyed by the model type registry; used only when the variant's registry
        // has none for this codec.
        MODEL_CREATORS.computeIfAbsent(key, k -> new HashMap<>()).put(typeCodec, modelCreator);
    }

    @Override
    public <V, M extends EntityModel<?>, VM extends VariantModel> void registerSpecificModelCreator(ResourceKey<? extends Registry<V>> key, MapCodec<VM> variantModelCodec, ModelCreator<M, VM> modelCreator) {
        // Specific creator, keyed by the variant registry; createModel tries these first.
        MODEL_CREATORS.computeIfAbsent(key, k -> new HashMap<>()).put(variantModelCodec, modelCreator);
    }

    public static Set<ClientVariantType<?, ?, ?>> getClientVariantTypes() {
        return Collections.unmodifiableSet(CLIENT_VARIANT_TYPES);
    }

    public static Set<String> clientVariantPathAliases(ClientVariantType<?, ?, ?> clientVariantType) {
        return CLIENT_VARIANT_PATH_ALIASES.getOrDefault(clientVariantType, Collections.emptySet());
    }

    /**
     * An id in an aliased namespace stands for the same path in the variantlib namespace.
     */
    public static DataResult<MapCodec<? extends ClientVariantCondition>> getClientVariantCondition(ResourceLocation id) {
        MapCodec<? extends ClientVariantCondition> codec = CONDITION_CODECS.get(id);
        // An exact id always wins; the alias fallback is tried only for unknown ids. With alias
        // "example", example:foo finds foo under VariantLib's namespace.
        if (codec == null && CONDITION_NAMESPACE_ALIASES.contains(id.getNamespace()))
            codec = CONDITION_CODECS.get(VariantLib.asResource(id.getPath()));
        return codec != null ? DataResult.success(codec) : DataResult.error(() -> "Unknown client variant condition type '" + id + "'.");
    }

    public static DataResult<ResourceLocation> getClientVariantConditionId(MapCodec<? extends ClientVariantCondition> codec) {
        // Compared by identity, so the codec must be the very instance registered; if one codec
        // sits under two ids, either id may come back.
        for (Map.Entry<ResourceLocation, MapCodec<? extends ClientVariantCondition>> entry : CONDITION_CODECS.entrySet())
            if (entry.getValue() == codec)
                return DataResult.success(entry.getKey());
        return DataResult.error(() -> "Unregistered client variant condition type " + codec + ".");
    }

    public static Map<String, List<CustomFieldType<?>>> getCustomFieldTypes(Class<?> clazz) {
        // Looked up by exact class, so fields added for a superclass are not found for its
        // subclasses.
        return CUSTOM_FIELD_TYPES.getOrDefault(clazz, Collections.emptyMap());
    }

    /**
     * A creator for this model's type in the variant's own registry wins over the general one for
     * the model type registry; null when neither exists or the creator gives none.
     */
    public static <V, M extends EntityModel<?>> @Nullable M createModel(ResourceKey<? extends Registry<? extends MapCodec<? extends VariantModel>>> typeRegistryKey, VariantModel model, ResourceKey<? extends Registry<V>> variantRegistry, EntityModelSet modelSet, boolean baby) {
        ModelCreator creator = MODEL_CREATORS.getOrDefault(variantRegistry, Map.of()).get(model.getCodec());
        if (creator == null)
            creator = MODEL_CREATORS.getOrDefault(typeRegistryKey, Map.of()).get(model.getCodec());
        // The creator's model type is not checked against M; a mismatch shows up as a
        // ClassCastException at the caller.
        return creator == null ? null : (M) creator.createModel(model, modelSet, baby);
    }

    /**
     * The render state's variant slot is filled by a mixin; without it there is no variant and so
     * no client variant.
     */
    public static <V extends Variant<?>, M extends VariantModel, C extends ClientVariant<M>, T extends ClientVariantType<V, M, C>> @Nullable C getClientVariant(T clientVariantType, LivingEntityRenderState renderState) {
        return getClientVariant(clientVariantType, renderState instanceof Duck_VariantHolderRenderState duck ? duck.variantlib$getVariant() : null, renderState);
    }

    /**
     * For whichever registered type reads the registry of the render state's variant.
     */
    public static @Nullable ClientVariant<VariantModel> getClientVariantRaw(LivingEntityRenderState renderState) {
        Holder<?> holder = renderState instanceof Duck_VariantHolderRenderState duck ? duck.variantlib$getVariant() : null;
        // A holder with no key, such as a direct one, has no registry to match and gives null.
        ResourceKey<?> key = holder == null ? null : holder.unwrapKey().orElse(null);
        if (key == null)
            return null;
        // The first registered type for the registry is used; a later type for the same registry
        // is never reached here.
        for (ClientVariantType<?, ?, ?> type : CLIENT_VARIANT_TYPES)
            if (type.registry().equals(key.registryKey()))
                return (ClientVariant<VariantModel>) getClientVariant((ClientVariantType) type, holder, renderState);
        return null;
    }

    /**
     * Among the variant's client variants whose condition passes, the highest priority wins (on a
     * tie, the one from the later pack); the events may then veto or replace it.
     */
    public static <V extends Variant<?>, M extends VariantModel, C extends ClientVariant<M>, T extends ClientVariantType<V, M, C>> @Nullable C getClientVariant(T clientVariantType, @Nullable Holder<?> variantHolder, LivingEntityRenderState renderState) {
        ResourceKey<?> key = variantHolder == null ? null : variantHolder.unwrapKey().orElse(null);
        if (key == null || !key.registryKey().equals(clientVariantType.registry()))
            return null;
        C chosen = null;
        for (ClientVariant<?> candidate : clientVariants.getOrDefault(key, List.of()))
            if ((candidate.condition() == null || candidate.condition().test(renderState)) && (chosen == null || candidate.priority() >= chosen.priority()))
                chosen = (C) candidate;
        // A refusal clears the choice, but MODIFY_CLIENT_VARIANT still runs with null and can
        // supply a variant anyway.
        if (chosen != null && !VariantLibClientVariantEvents.ALLOW_CLIENT_VARIANTS.invoker().shouldAllowClientVariant(variantHolder, clientVariantType, chosen, renderState))
            chosen = null;
        return (C) VariantLibClientVariantEvents.MODIFY_CLIENT_VARIANT.invoker().modifyClientVariant(variantHolder, clientVariantType, chosen, renderState);
    }

    /**
     * Reads every client variant file of every registered type. Files are keyed by where they lie,
     * so they load before any world, and with it the variant registries, exists:
     * assets/<entry ns>/variantlib/client_variants/[<registry ns>/]<registry path>/<entry path>.json,
     * then the same under each path alias instead of "variantlib", in that order. The registry
     * namespace is a folder only when it is neither minecraft, variantlib nor the entry's own, as
     * for variant extensions.
     */
    public static void loadClientVariants(ResourceManager resourceManager) {
        // Built in a new map and swapped in at the end, so clientVariants is never half-filled and
        // files removed from the packs vanish at the next reload.
        Map<ResourceKey<?>, List<ClientVariant<?>>> loaded = new HashMap<>();
        for (ClientVariantType<?, ?, ?> type : CLIENT_VARIANT_TYPES) {
            ResourceLocation registry = type.registry().location();
            Map<ResourceKey<?>, List<ClientVariant>> merged = new LinkedHashMap<>();
            // The default folder comes first; the aliases follow in their set's iteration order.
            for (String folder : Stream.concat(Stream.of("variantlib"), clientVariantPathAliases(type).stream()).toList()) {
                String directory = folder + "/client_variants/";
                resourceManager.listResourceStacks(directory, file -> file.getPath().endsWith(".json")).forEach((file, stack) -> {
                    // Example: minecraft:cow_variant gives "cow_variant/"; a registry example:foo
                    // gives "example/foo/" for files in another namespace but "foo/" for files in
                    // namespace example.
                    String registryFolder = registry.getNamespace().equals("minecraft") || registry.getNamespace().equals("variantlib") ||
                            registry.getNamespace().equals(file.getNamespace()) ? registry.getPath() + "/" : registry.getNamespace() + "/" + registry.getPath() + "/";
                    // Strips the folder and the .json suffix:
                    // variantlib/client_variants/cow_variant/warm.json gives cow_variant/warm.
                    String path = file.getPath().substring(directory.length(), file.getPath().length() - ".json".length());
                    // Files under another registry's folder belong to another type and are skipped
                    // here.
                    if (!path.startsWith(registryFolder)) return;
                    ResourceKey<?> key = ResourceKey.create((ResourceKey) type.registry(), ResourceLocation.fromNamespaceAndPath(file.getNamespace(), path.substring(registryFolder.length())));
                    List<ClientVariant> variants = merged.computeIfAbsent(key, k -> new ArrayList<>());
                    // The stack holds this file from every pack that has it, in pack order, which
                    // is what makes later packs win ties.
                    for (Resource resource : stack) {
                        try (BufferedReader reader = resource.openAsReader()) {
                            ClientVariant variant = type.codec().parse(JsonOps.INSTANCE, JsonParser.parseReader(reader)).getOrThrow();
                            // An extension (priority -1) merges onto the full variant read before it.
                            if (variant.priority() == -1 && !variants.isEmpty())
                                variants.set(variants.size() - 1, variant.merge(variants.get(variants.size() - 1)));
                            else
                                variants.add(variant);
                        } catch (Exception ex) {
                            VariantLibClient.LOG.error("Failed to load client variant '{}' from pack '{}'.", file, resource.sourcePackId(), ex);
                        }
                    }
                });
            }
            // Validation waits until every folder is read, so an extension in an alias folder can
            // complete a variant from the default folder first.
            merged.forEach((key, variants) -> loaded.put(key, validate(key, variants)));
        }
        clientVariants = loaded;
    }

    // Keeps the merged order, so priority ties still go to the later entry, and one invalid
    // variant does not drop the rest.
    private static List<ClientVariant<?>> validate(ResourceKey<?> key, List<ClientVariant> merged) {
        List<ClientVariant<?>> valid = new ArrayList<>();
        for (ClientVariant<?> variant : merged) {
            try {
                variant.validate();
                valid.add(variant);
            } catch (Exception ex) {
                // The message says which field is missing; a stack trace would add nothing.
                VariantLibClient.LOG.error("Invalid client variant for '{}' in registry '{}': {}", key.location(), key.registryKey().location(), ex.getMessage());
            }
        }
        return valid;
    }
}
