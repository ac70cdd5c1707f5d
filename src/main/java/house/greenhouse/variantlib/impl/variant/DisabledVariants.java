/*
 * Keeps a static list of VariantLib variant registries that are switched off. load rebuilds it on
 * each call: it first marks every registry in VARIANT_LIB_VARIANT_REGISTRIES as disabled, then
 * re-enables those named in any pack's enabled_variants.json. The parsed files are read once per
 * load into jsonStack, shared by every potentiallyEnable call, and dropped when load ends. So
 * potentiallyEnable relies on load having reset jsonStack beforehand.
 */
package house.greenhouse.variantlib.impl.variant;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import house.greenhouse.variantlib.impl.VariantLib;
import house.greenhouse.variantlib.impl.VariantLibRegistryImpl;
import house.greenhouse.variantlib.impl.client.VariantLibClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import org.jetbrains.annotations.NotNull;

public class DisabledVariants {
    /**
     * Registries are removed on re-enable and looked up by contains, which is linear in the list
     * size.
     */
    private static final List<ResourceKey<? extends Registry<?>>> DISABLED_VARIANTS = new ArrayList<>();

    public static boolean contains(ResourceKey<? extends Registry<?>> resourceKey) {
        return DISABLED_VARIANTS.contains(resourceKey);
    }

    public static List<ResourceKey<? extends Registry<?>>> getDisabledVariants() {
        // List.copyOf gives an unmodifiable snapshot, so callers cannot change the shared list
        // through it.
        return List.copyOf(DISABLED_VARIANTS);
    }

    public static void setDisabledVariants(List<ResourceKey<? extends Registry<?>>> registries) {
        // The list is replaced outright, not merged. Duplicates in the argument are kept.
        DISABLED_VARIANTS.clear();
        DISABLED_VARIANTS.addAll(registries);
    }

    /**
     * A null value means no pack file has been parsed yet for the current load.
     */
    private static List<EnabledVariantsJson> jsonStack;

    public static void load(@NotNull ResourceManager resourceManager) {
        // Cleared first as well, in case an earlier load stopped before the clearing at its end.
        jsonStack = null;
        setDisabledVariants(VariantLibRegistryImpl.VARIANT_LIB_VARIANT_REGISTRIES);

        for (ResourceKey<? extends Registry<?>> registryKey : VariantLibRegistryImpl.VARIANT_LIB_VARIANT_REGISTRIES) {
            potentiallyEnable(resourceManager, registryKey);
        }

        jsonStack = null;
    }

    private static void potentiallyEnable(@NotNull ResourceManager resourceManager, @NotNull ResourceKey<? extends Registry<?>> registryKey) {
        if (jsonStack == null) {
            jsonStack = new ArrayList<>();

            // Each pack that supplies the file adds its own entry. The lists from all packs are
            // combined, so any one pack can enable a registry.
            for (Resource resource : resourceManager.getResourceStack(VariantLib.asResource("enabled_variants.json"))) {
                try (BufferedReader reader = resource.openAsReader()) {
                    JsonElement json = JsonParser.parseReader(reader);
                    // getOrThrow throws on a codec error; like a syntax error, it is logged and
                    // only that pack's file is skipped.
                    jsonStack.add(EnabledVariantsJson.CODEC.parse(JsonOps.INSTANCE, json).getOrThrow());
                } catch (IOException | JsonParseException | IllegalStateException ex) {
                    // A failing file is only logged. The other packs' files still count.
                    VariantLibClient.LOG.error("Failed to load enabled variants JSON from pack '{}'.", resource.sourcePackId(), ex);
                }
            }
        }

        for (EnabledVariantsJson json : jsonStack) {
            for (String value : json.values) {
                // Only the registry's path is compared and its namespace is ignored. For example,
                // "values": ["foo_variant"] re-enables a registry keyed anything:foo_variant.
                if (registryKey.location().getPath().equals(value)) {
                    DISABLED_VARIANTS.remove(registryKey);
                    // Returning after the first match stops the search, since the key is already
                    // removed.
                    return;
                }
            }
        }
    }

    /**
     * A file without "values" decodes to an empty list, so it enables nothing.
     */
    protected record EnabledVariantsJson(List<String> values) {
        public static final Codec<EnabledVariantsJson> CODEC = RecordCodecBuilder.create(inst -> inst.group(
                Codec.STRING.listOf().optionalFieldOf("values", Collections.emptyList()).forGetter(EnabledVariantsJson::values)
        ).apply(inst, EnabledVariantsJson::new));
    }
}
