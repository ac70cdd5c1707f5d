/*
 * Registers the conversion sound events in the built-in sound event registry when the class
 * initializes, keeping a Holder for each. registerAll has an empty body; calling it only forces
 * that initialization, so the field initializers and their registrations run once.
 */
package house.greenhouse.variantlib.api.registry;

import house.greenhouse.variantlib.impl.VariantLib;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

import org.jetbrains.annotations.ApiStatus;

@SuppressWarnings("unused")
public class VariantLibSoundEvents {

    /**
     * Each id is built from a dotted path such as "entity.cow.convert" through
     * VariantLib.asResource.
     */
    public static final Holder<SoundEvent> GENERIC_CONVERT = registerHolder("entity.generic.convert");
    public static final Holder<SoundEvent> CHICKEN_CONVERT = registerHolder("entity.chicken.convert");
    public static final Holder<SoundEvent> COW_CONVERT = registerHolder("entity.cow.convert");
    public static final Holder<SoundEvent> MOOSHROOM_CONVERT = registerHolder("entity.mooshroom.convert");
    public static final Holder<SoundEvent> PIG_CONVERT = registerHolder("entity.pig.convert");
    public static final Holder<SoundEvent> RABBIT_CONVERT = registerHolder("entity.rabbit.convert");
    public static final Holder<SoundEvent> SHEEP_CONVERT = registerHolder("entity.sheep.convert");

    @ApiStatus.Internal
    private VariantLibSoundEvents() {
        throw new UnsupportedOperationException(this.getClass().getCanonicalName() + "should not be initialized as it only contains static fields.");
    }

    @ApiStatus.Internal
    public static void registerAll() {}

    private static Holder<SoundEvent> registerHolder(String path) {
        ResourceLocation id = VariantLib.asResource(path);
        // The same id names both the registry entry and the sound event; createVariableRangeEvent
        // sets no fixed range, so how far the sound carries follows the volume it is played at.
        return Registry.registerForHolder(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }
}
