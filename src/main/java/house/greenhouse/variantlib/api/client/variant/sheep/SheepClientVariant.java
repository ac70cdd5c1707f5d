/*
 * Defines the client-side sheep variant, which adds two values to the four shared ones: an
 * undercoat texture and a second model and texture pair for the wool layer. The codec extends the
 * codecStart group with an optional undercoat_asset_id field and a wool pair whose keys carry the
 * wool_ prefix. validate, merge and the Builder each handle the two extra values alongside the
 * shared ones.
 */
package house.greenhouse.variantlib.api.client.variant.sheep;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import house.greenhouse.variantlib.api.client.variant.ClientVariant;
import house.greenhouse.variantlib.api.client.variant.condition.ClientVariantCondition;
import house.greenhouse.variantlib.api.data.OptionalModelAndTexture;
import house.greenhouse.variantlib.api.data.field.CustomFieldType;
import house.greenhouse.variantlib.api.variant.entity.sheep.model.NormalSheepVariantModel;
import house.greenhouse.variantlib.api.variant.entity.sheep.model.NormalSheepWoolVariantModel;
import house.greenhouse.variantlib.api.variant.entity.sheep.model.SheepVariantModel;
import house.greenhouse.variantlib.api.variant.entity.sheep.model.SheepWoolVariantModel;

import java.util.Map;
import java.util.Optional;

import net.minecraft.core.ClientAsset;
import net.minecraft.world.entity.variant.ModelAndTexture;

import org.jetbrains.annotations.Nullable;

/**
 * A model and texture definition for sheep variants and a method to resolve the proper variant instances.
 *
 * @see ClientVariant
 */
public class SheepClientVariant extends ClientVariant<SheepVariantModel> {
    /**
     * When undercoat_asset_id is absent, decoding yields Optional.empty, which becomes a null
     * undercoat. Encoding reads it back through getUndercoatTexture, and optionalFieldOf leaves
     * the key out when that Optional is empty. The wool pair is read and written by
     * OptionalModelAndTexture.codec, with NormalSheepWoolVariantModel as its model argument.
     */
    public static final Codec<SheepClientVariant> CODEC = RecordCodecBuilder.create(instance -> codecStart(instance, SheepVariantModel.CODEC, new NormalSheepVariantModel(), SheepClientVariant.class)
            .and(instance.group(
                    ClientAsset.CODEC.optionalFieldOf("undercoat_asset_id").forGetter(SheepClientVariant::getUndercoatTexture),
                    OptionalModelAndTexture.codec(SheepWoolVariantModel.CODEC, new NormalSheepWoolVariantModel(), "wool_").forGetter(variant -> variant.woolModelAndTexture))
            ).apply(instance, (priority, modelAndTexture, condition, customFields, undercoatTexture, woolModelAndTexture) ->
            new SheepClientVariant(priority, modelAndTexture, condition.orElse(null), customFields, undercoatTexture.orElse(null), woolModelAndTexture)));
    /**
     * Null for variants decoded without undercoat_asset_id or built without an undercoat; validate
     * refuses the variant while this is null.
     */
    private final ClientAsset undercoatTexture;
    private final OptionalModelAndTexture<SheepWoolVariantModel> woolModelAndTexture;

    public SheepClientVariant(int priority, OptionalModelAndTexture<SheepVariantModel> modelAndTexture, @Nullable ClientVariantCondition condition, Map<CustomFieldType<?>, Object> customFields, @Nullable ClientAsset undercoatTexture, OptionalModelAndTexture<SheepWoolVariantModel> woolModelAndTexture) {
        super(priority, modelAndTexture, condition, customFields);
        this.undercoatTexture = undercoatTexture;
        this.woolModelAndTexture = woolModelAndTexture;
    }

    @Override
    public void validate() throws Exception {
        // The parent checks run first. The three sheep checks then run in fixed order (undercoat,
        // wool model, wool asset), and the first missing piece ends validation with its message.
        super.validate();
        if (this.undercoatTexture == null) {
            throw new NullPointerException("Client variant does not have a valid 'undercoat_asset_id' field.");
        }
        if (this.woolModelAndTexture.model() == null) {
            throw new NullPointerException("Client variant does not have a valid 'wool_model' field.");
        }
        if (this.woolModelAndTexture.asset() == null) {
            throw new NullPointerException("Client variant does not have a valid 'wool_asset_id' field.");
        }
    }

    /**
     * @return The undercoat texture resource.
     */
    public @Nullable ClientAsset undercoatTexture() {
        return this.undercoatTexture;
    }

    /**
     * Gives the undercoat as an Optional. The codec uses it as its getter for undercoat_asset_id,
     * and merge uses it to fall back to the original's undercoat.
     */
    protected Optional<ClientAsset> getUndercoatTexture() {
        return Optional.ofNullable(this.undercoatTexture);
    }

    /**
     * @return The model and texture definition for the wool layer.
     */
    public OptionalModelAndTexture<SheepWoolVariantModel> woolModelAndTexture() {
        return this.woolModelAndTexture;
    }

    @Override
    public SheepClientVariant merge(ClientVariant<SheepVariantModel> original) {
        // The cast throws ClassCastException if original is a ClientVariant of sheep models that
        // is not a SheepClientVariant; the undercoat and wool values exist only on this class.
        SheepClientVariant casted = (SheepClientVariant) original;
        // Undercoat example: if this variant has none and the original's is X, the result gets X;
        // if this variant holds Y, the result gets Y whatever the original holds.
        return new SheepClientVariant(
                mergePriority(original.priority()),
                mergeModelAndTexture(original.modelAndTexture()),
                mergeConditions(original.condition()),
                mergeCustomFields(original.customFields()),
                this.getUndercoatTexture().orElse(casted.undercoatTexture()),
                mergeWoolModelAndTexture(casted.woolModelAndTexture())
        );
    }

    public static SheepClientVariant.Builder builder(int priority, ModelAndTexture<SheepVariantModel> modelAndTexture, ClientAsset undercoatTexture, ModelAndTexture<SheepWoolVariantModel> woolModelAndTexture) {
        return new SheepClientVariant.Builder(priority, modelAndTexture, undercoatTexture, woolModelAndTexture);
    }

    /**
     * All nulls: what the extension does not set stays empty, so merging it overrides nothing
     * there.
     */
    public static SheepClientVariant.Builder extension() {
        return new SheepClientVariant.Builder(-1, null, null, null);
    }

    private OptionalModelAndTexture<SheepWoolVariantModel> mergeWoolModelAndTexture(OptionalModelAndTexture<SheepWoolVariantModel> original) {
        // The original's pair is the receiver and this variant's pair is the argument;
        // OptionalModelAndTexture.merge decides how the two halves combine.
        return original.merge(this.woolModelAndTexture);
    }

    /**
     * Builds a new {@link SheepClientVariant} with optional features.
     */
    public static class Builder extends ClientVariant.Builder<SheepClientVariant.Builder, SheepClientVariant, SheepVariantModel> {
        private ClientAsset undercoatTexture;
        /**
         * Starts as an empty pair, so build has a pair to pass even if neither wool setter is ever
         * called.
         */
        private OptionalModelAndTexture<SheepWoolVariantModel> woolModelAndTexture = new OptionalModelAndTexture<>(null, null);

        protected Builder(int priority, ModelAndTexture<SheepVariantModel> modelAndTexture, ClientAsset undercoatTexture, ModelAndTexture<SheepWoolVariantModel> woolModelAndTexture) {
            super(priority, modelAndTexture);
            this.undercoatTexture = undercoatTexture;
            // A null wool pair (from extension) leaves the empty pair for the wool setters below
            // to fill in piece by piece.
            if (woolModelAndTexture != null) {
                // Copies the model and asset into the OptionalModelAndTexture type the variant
                // stores; the caller's ModelAndTexture object itself is not kept.
                this.woolModelAndTexture = new OptionalModelAndTexture<>(woolModelAndTexture.model(), woolModelAndTexture.asset());
            }
        }

        public SheepClientVariant.Builder withUndercoatTexture(ClientAsset texture) {
            this.undercoatTexture = texture;
            return this;
        }

        /**
         * Replaces only the model half and keeps whatever asset is already set. For example,
         * withWoolTexture(a) followed by withWoolModel(m) leaves the pair (m, a).
         */
        public SheepClientVariant.Builder withWoolModel(SheepWoolVariantModel model) {
            // Extension builders start without a wool model and texture.
            this.woolModelAndTexture = new OptionalModelAndTexture<>(model, this.woolModelAndTexture == null ? null : this.woolModelAndTexture.asset());
            return this;
        }

        public SheepClientVariant.Builder withWoolTexture(ClientAsset texture) {
            // The counterpart of withWoolModel: replaces the asset half and keeps the current
            // model.
            this.woolModelAndTexture = new OptionalModelAndTexture<>(this.woolModelAndTexture == null ? null : this.woolModelAndTexture.model(), texture);
            return this;
        }

        @Override
        public SheepClientVariant build() {
            // Nothing is checked here. A builder missing the undercoat or either wool half still
            // builds a variant, and only validate reports what is missing.
            return new SheepClientVariant(this.priority, this.modelAndTexture, this.buildCondition(), this.customFields, this.undercoatTexture, this.woolModelAndTexture);
        }
    }
}
