package house.greenhouse.variantlib.impl.attachment;

import com.mojang.serialization.Codec;

import house.greenhouse.variantlib.impl.VariantLib;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

/**
 * Data VariantLib keeps on entities, stored through the mod loader's own attachment type.
 *
 * @param <A> the value type
 */
public class VariantLibAttachmentType<A> {
    /**
     * Every registered type by id, in registration order.
     */
    private static final Map<ResourceLocation, VariantLibAttachmentType<?>> BY_ID = new LinkedHashMap<>();

    private final ResourceLocation id;
    private final Supplier<A> defaultValue;
    @Nullable
    private final Codec<A> codec;
    @Nullable
    private final StreamCodec<RegistryFriendlyByteBuf, A> syncCodec;
    /**
     * Null until register() runs.
     */
    private Object loaderAttachment;

    /**
     * @param codec     saves the value with the entity; null keeps it for the session only
     * @param syncCodec sends the value to tracking players; null keeps it on the server
     */
    public VariantLibAttachmentType(ResourceLocation id, Supplier<A> defaultValue, @Nullable Codec<A> codec, @Nullable StreamCodec<RegistryFriendlyByteBuf, A> syncCodec) {
        this.id = id;
        this.defaultValue = defaultValue;
        this.codec = codec;
        this.syncCodec = syncCodec;
    }

    /**
     * Must run while the loader's attachment registry takes entries.
     */
    public void register() {
        // The loader attachment is created before the type is added to BY_ID, so a type found by
        // id already has one.
        this.loaderAttachment = VariantLib.getHelper().createPlatformAttachment(this);
        // A second type registered under the same id replaces the first in the lookup.
        BY_ID.put(this.id, this);
    }

    /**
     * Returns null when no type with this id is registered.
     */
    @SuppressWarnings("unchecked")
    public static <A> VariantLibAttachmentType<A> fromId(ResourceLocation id) {
        // Unchecked cast: if the caller's A differs from the registered type's, a
        // ClassCastException comes only when the value is used.
        return (VariantLibAttachmentType<A>) BY_ID.get(id);
    }

    /**
     * Every registered type that holds a value on the entity, with that value.
     */
    public static Map<VariantLibAttachmentType<?>, Object> allAttachments(Entity entity) {
        // A new map on each call, so callers may change it; types the entity holds no value for
        // are left out.
        Map<VariantLibAttachmentType<?>, Object> attachments = new HashMap<>();
        for (VariantLibAttachmentType<?> attachmentType : BY_ID.values()) {
            Object value = attachmentType.get(entity);
            if (value != null) attachments.put(attachmentType, value);
        }
        return attachments;
    }

    /**
     * allAttachments treats a null result as the entity holding no value.
     */
    public @Nullable A get(Entity entity) {
        return VariantLib.getHelper().getAttachment(this, entity);
    }

    /**
     * A null value removes the attachment.
     */
    public void set(Entity entity, @Nullable A value) {
        VariantLib.getHelper().setAttachment(this, entity, value);
    }

    public ResourceLocation id() {
        return this.id;
    }

    public Supplier<A> getDefaultValue() {
        return this.defaultValue;
    }

    public @Nullable Codec<A> codec() {
        return this.codec;
    }

    public @Nullable StreamCodec<RegistryFriendlyByteBuf, A> syncCodec() {
        return this.syncCodec;
    }

    /**
     * The loader's attachment type created by register().
     */
    public Object getLoaderAttachment() {
        return this.loaderAttachment;
    }
}
