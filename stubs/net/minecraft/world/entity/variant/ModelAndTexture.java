// Stand-in for Minecraft's ModelAndTexture: a variant's model and texture asset.
package net.minecraft.world.entity.variant;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.ClientAsset;

public record ModelAndTexture<T>(T model, ClientAsset asset) {
    // "model" may be left out for the default; "asset_id" names the texture.
    public static <T> MapCodec<ModelAndTexture<T>> codec(Codec<T> modelCodec, T defaultModel) {
        return RecordCodecBuilder.<ModelAndTexture<T>>mapCodec(instance -> instance.group(
                modelCodec.optionalFieldOf("model", defaultModel).forGetter(ModelAndTexture::model),
                ClientAsset.CODEC.fieldOf("asset_id").forGetter(ModelAndTexture::asset)
        ).apply(instance, ModelAndTexture::new));
    }
}
