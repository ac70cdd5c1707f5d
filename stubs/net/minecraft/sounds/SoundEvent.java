// Stand-in for Minecraft's SoundEvent: a sound id; its codec names a registered sound event.
package net.minecraft.sounds;

import com.mojang.serialization.Codec;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * No optional fixed range is kept, unlike the game's sound event.
 */
public record SoundEvent(ResourceLocation location) {
    public static final Codec<Holder<SoundEvent>> CODEC = BuiltInRegistries.SOUND_EVENT.holderByNameCodec();

    // The audible range follows the playback volume.
    public static SoundEvent createVariableRangeEvent(ResourceLocation location) {
        return new SoundEvent(location);
    }
}
