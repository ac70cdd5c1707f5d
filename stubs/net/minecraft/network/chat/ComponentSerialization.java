// Stand-in for Minecraft's ComponentSerialization: a text component is a plain string or {"text": ...}.
package net.minecraft.network.chat;

import com.mojang.serialization.Codec;

public class ComponentSerialization {
    /**
     * Encodes as {"text": ...}; Minecraft's writes a plain literal as a bare string.
     */
    public static final Codec<Component> CODEC = Codec.withAlternative(
            Codec.STRING.fieldOf("text").codec().xmap(Component::literal, Component::getString),
            Codec.STRING.xmap(Component::literal, Component::getString)
    );
}
