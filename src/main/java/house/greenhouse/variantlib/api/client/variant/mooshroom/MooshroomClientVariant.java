/*
 * Defines the mooshroom client variant. It reads and merges the same parts as a cow client
 * variant, plus an optional "block" drawn as the mushrooms. The codec adds that field to the
 * shared ones, and merge keeps this variant's block when it has one.
 */
package house.greenhouse.variantlib.api.client.variant.mooshroom;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import house.greenhouse.variantlib.api.client.variant.ClientVariant;
import house.greenhouse.variantlib.api.client.variant.condition.ClientVariantCondition;
import house.greenhouse.variantlib.api.data.OptionalModelAndTexture;
import house.greenhouse.variantlib.api.data.field.CustomFieldType;
import house.greenhouse.variantlib.api.variant.entity.cow.model.CowVariantModel;
import house.greenhouse.variantlib.api.variant.entity.cow.model.NormalCowVariantModel;
import house.greenhouse.variantlib.impl.util.VariantLibCodecs;

import java.util.Map;
import java.util.Optional;

import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * A client-side representation of mooshroom variants, which use the cow model types and may also
 * replace the block drawn as the mushrooms.
 */
public class MooshroomClientVariant extends ClientVariant<CowVariantModel> {
    /**
     * "block" accepts a block or a block state and may be left out; when it is absent, the
     * constructor receives null.
     */
    public static final Codec<MooshroomClientVariant> CODEC = RecordCodecBuilder.create(instance -> codecStart(instance, CowVariantModel.CODEC, new NormalCowVariantModel(), MooshroomClientVariant.class)
            .and(VariantLibCodecs.BLOCK_OR_BLOCK_STATE.optionalFieldOf("block").forGetter(MooshroomClientVariant::getBlock))
            .apply(instance, (priority, modelAndTexture, condition, customFields, block) -> new MooshroomClientVariant(priority, modelAndTexture, condition.orElse(null), customFields, block.orElse(null))));
    /**
     * Set only from a decoded "block" field or from a merge.
     */
    private final @Nullable BlockState block;

    public MooshroomClientVariant(int priority, OptionalModelAndTexture<CowVariantModel> modelAndTexture, @Nullable ClientVariantCondition condition, Map<CustomFieldType<?>, Object> customFields, @Nullable BlockState block) {
        super(priority, modelAndTexture, condition, customFields);
        this.block = block;
    }

    /**
     * Null keeps the block of the registry variant.
     */
    public @Nullable BlockState block() {
        return this.block;
    }

    /**
     * The codec writes through this Optional, so a null block is left out of the encoded data
     * instead of being written.
     */
    protected Optional<BlockState> getBlock() {
        return Optional.ofNullable(this.block);
    }

    @Override
    public MooshroomClientVariant merge(ClientVariant<CowVariantModel> original) {
        // Like the sheep merge, this only works on a variant of the same class.
        MooshroomClientVariant casted = (MooshroomClientVariant) original;
        // This variant's block wins when set, otherwise the original's is kept: an extension with
        // no block over an original with a red mushroom block keeps the red mushroom block.
        return new MooshroomClientVariant(
                mergePriority(original.priority()),
                mergeModelAndTexture(original.modelAndTexture()),
                mergeConditions(original.condition()),
                mergeCustomFields(original.customFields()),
                this.block != null ? this.block : casted.block()
        );
    }
}
