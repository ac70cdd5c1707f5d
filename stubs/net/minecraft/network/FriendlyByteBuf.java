// Stand-in for Minecraft's FriendlyByteBuf: a netty buffer with the game's varint, string and id encodings.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import net.minecraft.resources.ResourceLocation;

/**
 * Minecraft's class extends ByteBuf and passes every buffer method through to the wrapped buffer.
 * This stub only wraps the buffer and offers just the methods below.
 */
public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public int readInt() {
        return this.source.readInt();
    }

    public FriendlyByteBuf writeInt(int value) {
        this.source.writeInt(value);
        return this;
    }

    public boolean readBoolean() {
        return this.source.readBoolean();
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        this.source.writeBoolean(value);
        return this;
    }

    // Seven bits a byte, high bit set while more bytes follow.
    public int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new IllegalStateException("VarInt too big");
            byte b = this.source.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            this.source.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        this.source.writeByte(value);
        return this;
    }

    /**
     * Minecraft caps strings at 32767 characters and throws on longer ones when reading and
     * writing; here readUtf and writeUtf check no length.
     */
    public String readUtf() {
        byte[] bytes = new byte[this.readVarInt()];
        this.source.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public FriendlyByteBuf writeUtf(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        this.writeVarInt(bytes.length);
        this.source.writeBytes(bytes);
        return this;
    }

    public ResourceLocation readResourceLocation() {
        return ResourceLocation.parse(this.readUtf());
    }

    public FriendlyByteBuf writeResourceLocation(ResourceLocation id) {
        return this.writeUtf(id.toString());
    }
}
