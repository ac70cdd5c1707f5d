package house.greenhouse.variantlib.api.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.ClientAsset;

import org.jetbrains.annotations.Nullable;

/**
 * A model and texture whose parts may each be missing, so that partial client variants can be
 * merged onto complete ones.
 */
public record OptionalModelAndTexture<M>(@Nullable M model, @Nullable ClientAsset asset) {
	public static <M> MapCodec<OptionalModelAndTexture<M>> codec(Codec<M> modelCodec, M defaultModel) {
		// With no prefix the fields are "model" and "asset_id".
		return codec(modelCodec, defaultModel, "");
	}

	/**
	 * Both fields are optional. The default model is filled in only when an asset is given, so a
	 * file without either stays empty and merges without overriding anything.
	 */
	public static <M> MapCodec<OptionalModelAndTexture<M>> codec(Codec<M> modelCodec, M defaultModel, String prefix) {
		// The prefix goes before both field names, e.g. "baby_" reads "baby_model" and
		// "baby_asset_id".
		return RecordCodecBuilder.mapCodec(instance -> instance.group(
			modelCodec.optionalFieldOf(prefix + "model").forGetter(OptionalModelAndTexture::getModel),
			ClientAsset.CODEC.optionalFieldOf(prefix + "asset_id").forGetter(OptionalModelAndTexture::getAsset)
		).apply(instance, (model, asset) -> new OptionalModelAndTexture<>(model.orElse(asset.isPresent() ? defaultModel : null), asset.orElse(null))));
	}

	public Optional<M> getModel() {
		return Optional.ofNullable(this.model);
	}

	public Optional<ClientAsset> getAsset() {
		return Optional.ofNullable(this.asset);
	}

	/**
	 * This is the base; the other's non-null parts win. A null other changes nothing.
	 */
	public OptionalModelAndTexture<M> merge(@Nullable OptionalModelAndTexture<M> other) {
		if (other == null)
			return this;
		// Example: this (M1, A1) merged with other (null, A2) gives (M1, A2).
		return new OptionalModelAndTexture<>(other.model != null ? other.model : this.model, other.asset != null ? other.asset : this.asset);
	}
}
