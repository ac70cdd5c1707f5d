// Stand-in for Minecraft's ResourceLocation: a checked namespace:path id with its codecs.
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import org.jetbrains.annotations.Nullable;

/**
 * A namespace:path id that is checked against lower-case letters, digits and _.- (paths may also
 * hold /), with codecs that read and write the namespace:path text.
 */
public final class ResourceLocation {
    public static final Codec<ResourceLocation> CODEC = Codec.STRING.comapFlatMap(ResourceLocation::read, ResourceLocation::toString);
    public static final StreamCodec<FriendlyByteBuf, ResourceLocation> STREAM_CODEC = StreamCodec.of(FriendlyByteBuf::writeResourceLocation, FriendlyByteBuf::readResourceLocation);

    private final String namespace;
    private final String path;

    private ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        ResourceLocation id = tryBuild(namespace, path);
        // The game throws ResourceLocationException for a bad id; this stub throws
        // IllegalArgumentException instead.
        if (id == null) throw new IllegalArgumentException("Non [a-z0-9_.-] character in id: " + namespace + ":" + path);
        return id;
    }

    public static ResourceLocation withDefaultNamespace(String path) {
        return fromNamespaceAndPath("minecraft", path);
    }

    public static ResourceLocation parse(String id) {
        ResourceLocation parsed = tryParse(id);
        if (parsed == null) throw new IllegalArgumentException("Non [a-z0-9_.-] character in id: " + id);
        return parsed;
    }

    // An id without a namespace (or with an empty one) belongs to "minecraft".
    public static @Nullable ResourceLocation tryParse(String id) {
        int colon = id.indexOf(':');
        if (colon < 0) return tryBuild("minecraft", id);
        String namespace = id.substring(0, colon);
        return tryBuild(namespace.isEmpty() ? "minecraft" : namespace, id.substring(colon + 1));
    }

    public static @Nullable ResourceLocation tryBuild(String namespace, String path) {
        return namespace.matches("[a-z0-9_.-]+") && path.matches("[a-z0-9_./-]*") ? new ResourceLocation(namespace, path) : null;
    }

    private static DataResult<ResourceLocation> read(String id) {
        ResourceLocation parsed = tryParse(id);
        return parsed != null ? DataResult.success(parsed) : DataResult.error(() -> "Not a valid resource location: " + id);
    }

    public String getNamespace() {
        return this.namespace;
    }

    public String getPath() {
        return this.path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation other && this.namespace.equals(other.namespace) && this.path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return 31 * this.namespace.hashCode() + this.path.hashCode();
    }

    @Override
    public String toString() {
        return this.namespace + ":" + this.path;
    }
}
