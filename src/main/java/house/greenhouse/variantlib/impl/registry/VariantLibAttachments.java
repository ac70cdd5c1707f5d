package house.greenhouse.variantlib.impl.registry;

import house.greenhouse.variantlib.api.variant.GlobalVariant;
import house.greenhouse.variantlib.api.variant.entity.mooshroom.MooshroomVariant;
import house.greenhouse.variantlib.api.variant.entity.rabbit.RabbitVariant;
import house.greenhouse.variantlib.api.variant.entity.sheep.SheepVariant;
import house.greenhouse.variantlib.impl.VariantLib;
import house.greenhouse.variantlib.impl.attachment.VariantLibAttachmentType;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.Holder;

import org.jetbrains.annotations.ApiStatus;

/**
 * The data VariantLib keeps on entities. None has a default value: an absent attachment reads as
 * null.
 */
public class VariantLibAttachments {
    /**
     * Variants of VariantLib's registries, saved with the entity and synced so clients can render
     * them.
     */
    public static final VariantLibAttachmentType<Holder<SheepVariant>> SHEEP_VARIANT = new VariantLibAttachmentType<>(VariantLib.asResource("sheep_variant"), () -> null, SheepVariant.CODEC, SheepVariant.STREAM_CODEC);
    /**
     * The arguments are id, default supplier, save codec and sync codec; a null codec turns off
     * saving or syncing, as the lightning attachments below do.
     */
    public static final VariantLibAttachmentType<Holder<RabbitVariant>> RABBIT_VARIANT = new VariantLibAttachmentType<>(VariantLib.asResource("rabbit_variant"), () -> null, RabbitVariant.CODEC, RabbitVariant.STREAM_CODEC);
    public static final VariantLibAttachmentType<Holder<MooshroomVariant>> MOOSHROOM_VARIANT = new VariantLibAttachmentType<>(VariantLib.asResource("mooshroom_variant"), () -> null, MooshroomVariant.CODEC, MooshroomVariant.STREAM_CODEC);
    /**
     * The variant a mob had before a lightning conversion that stores it; saved, so the next
     * strike can revert it later, and never synced.
     */
    public static final VariantLibAttachmentType<GlobalVariant<?, ?>> PREVIOUS_LIGHTNING_VARIANT = new VariantLibAttachmentType<>(VariantLib.asResource("previous_lightning_variant"), () -> null, GlobalVariant.CODEC, null);
    /**
     * The bolt that last converted the mob. It only matters while that bolt lasts, so it is
     * neither saved nor synced.
     */
    public static final VariantLibAttachmentType<UUID> PREVIOUS_LIGHTNING_UUID = new VariantLibAttachmentType<>(VariantLib.asResource("previous_lightning_uuid"), () -> null, null, null);

    /**
     * Reflection or subclassing cannot create an instance; the constructor always throws.
     */
    @ApiStatus.Internal
    private VariantLibAttachments() {
        throw new UnsupportedOperationException(this.getClass().getCanonicalName() + "should not be initialized as it only contains static fields.");
    }

    @ApiStatus.Internal
    public static void registerAll() {
        // Every attachment must be listed here; a field left out of this list is never registered.
        for (VariantLibAttachmentType<?> attachmentType : List.of(SHEEP_VARIANT, RABBIT_VARIANT, MOOSHROOM_VARIANT, PREVIOUS_LIGHTNING_VARIANT, PREVIOUS_LIGHTNING_UUID)) {
            attachmentType.register();
        }
    }
}
