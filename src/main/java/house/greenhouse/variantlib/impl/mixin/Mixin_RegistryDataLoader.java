package house.greenhouse.variantlib.impl.mixin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.sugar.Local;
import com.mojang.serialization.Codec;

import house.greenhouse.variantlib.api.variant.Variant;
import house.greenhouse.variantlib.impl.VariantLibRegistryImpl;
import house.greenhouse.variantlib.impl.util.VariantLibCapturedRegistry;
import house.greenhouse.variantlib.impl.variant.VariantExtensionLoader;

import java.io.Reader;
import java.util.Map;

import net.minecraft.core.RegistrationInfo;
import net.minecraft.core.Registry;
import net.minecraft.core.WritableRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Joins VariantLib to the loading of each data-pack registry: entries are decoded, registered, and
 * then the registry's tags are loaded, all in loadContentsFromManager.
 */
@Mixin(RegistryDataLoader.class)
public class Mixin_RegistryDataLoader {

    /**
     * Captured at HEAD so the tag load at the end of this method can tell which registries exist;
     * Mixin_TagLoader reads the lookup and clears it after that load.
     */
    @Inject(
            method = "loadContentsFromManager",
            at = @At("HEAD")
    )
    private static void variantlib$captureRegistryInfoLookup(ResourceManager resourceManager, RegistryOps.RegistryInfoLookup lookup, WritableRegistry<?> registry, Codec<?> codec, Map<ResourceKey<?>, Exception> errors, CallbackInfo ci) {
        // The field is static, so it holds one registry's lookup at a time, and loads of different
        // registries must not overlap.
        VariantLibCapturedRegistry.capturedRegistryInfoLookup = lookup;
    }

    /**
     * Passes each decoded entry through its variant extensions before it is registered, with the
     * same resource manager and ops it was decoded with.
     */
    @SuppressWarnings("unchecked")
    @ModifyArg(
            method = "loadContentsFromManager",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/core/WritableRegistry;register(Lnet/minecraft/resources/ResourceKey;Ljava/lang/Object;Lnet/minecraft/core/RegistrationInfo;)Lnet/minecraft/core/Holder$Reference;"
            ),
            index = 1
    )
    private static Object variantlib$applyVariantExtensions(Object value,
                                                            @Local(argsOnly = true) ResourceManager resourceManager,
                                                            @Local RegistryOps<JsonElement> ops,
                                                            @Local ResourceKey<?> key) {
        // Only variants can be extended; entries of other data-pack registries are left as decoded.
        if (value instanceof Variant<?> variant) {
            // The key and value come from the same entry, so a value that decoded to a variant
            // comes with its variant registry key, and the cast holds.
            return VariantExtensionLoader.modify(resourceManager, ops, (ResourceKey<Variant<?>>) key, variant);
        }
        // Non-variant entries go on to register as the same object.
        return value;
    }

    /**
     * Entries under a namespace alias's folder, data/<ns>/<alias>/<registry path>/, where datagen
     * writes them, are decoded, extended and registered like the registry's own, before its tags.
     */
    @SuppressWarnings("unchecked")
    @Inject(
            method = "loadContentsFromManager",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/tags/TagLoader;loadTagsForRegistry(Lnet/minecraft/server/packs/resources/ResourceManager;Lnet/minecraft/core/WritableRegistry;)V"
            )
    )
    private static <E> void variantlib$loadAliasedEntries(ResourceManager resourceManager, RegistryOps.RegistryInfoLookup lookup, WritableRegistry<E> registry, Codec<E> codec, Map<ResourceKey<?>, Exception> errors, CallbackInfo ci,
                                                          @Local RegistryOps<JsonElement> ops) {
        // Runs once for each alias; a registry with no aliases loads nothing extra.
        for (String alias : VariantLibRegistryImpl.namespaceAliases(registry.key())) {
            // The alias takes the namespace slot and the registry path is kept, e.g. registry foo
            // with alias bar gives bar:foo.
            ResourceKey<? extends Registry<?>> aliasedKey = ResourceKey.create(
                    registry.key().registryKey(),
                    ResourceLocation.fromNamespaceAndPath(alias, registry.key().location().getPath()));
            // Skip aliases that exist as registries of their own, as the tag loader does
            if (lookup.lookup(aliasedKey).isPresent()) continue;
            // For alias bar and path foo this is "bar/foo", so files are read from
            // data/<ns>/bar/foo/.
            String directory = Registries.elementsDirPath(aliasedKey);
            // Only .json files are read, and every pack namespace under that folder contributes
            // entries.
            for (Map.Entry<ResourceLocation, Resource> entry : resourceManager.listResources(directory, id -> id.getPath().endsWith(".json")).entrySet()) {
                ResourceLocation file = entry.getKey();
                String path = file.getPath();
                // The entry keeps the file's namespace and the path between folder and extension:
                // "bar/foo/spotted.json" minus the 8 chars of "bar/foo/" and the 5 of ".json"
                // gives "spotted", in the registry's own key.
                ResourceKey<E> key = ResourceKey.create(registry.key(), ResourceLocation.fromNamespaceAndPath(file.getNamespace(), path.substring(directory.length() + 1, path.length() - ".json".length())));
                // The reader is closed whether parsing succeeds or fails.
                try (Reader reader = entry.getValue().openAsReader()) {
                    // getOrThrow turns a decode error into an exception, so the catch below
                    // records it.
                    E value = codec.parse(ops, JsonParser.parseReader(reader)).getOrThrow();
                    // The entry goes through the same variant extensions as entries from the
                    // registry's own folder.
                    registry.register(key, (E) variantlib$applyVariantExtensions(value, resourceManager, ops, key), RegistrationInfo.BUILT_IN);
                } catch (Exception e) {
                    // A failure is stored in the shared errors map under the entry's key, and the
                    // loop goes on to the next file.
                    errors.put(key, new IllegalStateException("Failed to parse " + file + " from pack " + entry.getValue().sourcePackId(), e));
                }
            }
        }
    }
}
