// Stand-in for Minecraft's ClientAsset: an asset id and the texture file it names.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import net.minecraft.resources.ResourceLocation;

public record ClientAsset(ResourceLocation id) {
    public static final Codec<ClientAsset> CODEC = ResourceLocation.CODEC.xmap(ClientAsset::new, ClientAsset::id);

    public ResourceLocation texturePath() {
        return ResourceLocation.fromNamespaceAndPath(this.id.getNamespace(), "textures/" + this.id.getPath() + ".png");
    }
}
