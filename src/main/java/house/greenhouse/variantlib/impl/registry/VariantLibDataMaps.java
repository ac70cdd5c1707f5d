package house.greenhouse.variantlib.impl.registry;

import house.greenhouse.variantlib.impl.VariantLib;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.neoforged.neoforge.registries.datamaps.DataMapType;

/**
 * Data maps VariantLib reads from data packs.
 */
public class VariantLibDataMaps {
    /**
     * The sound an entity type plays when lightning converts it.
     */
    public static final DataMapType<EntityType<?>, Holder<SoundEvent>> LIGHTNING_CONVERSION_SOUNDS = DataMapType.builder(VariantLib.asResource("lightning_conversion_sounds"), Registries.ENTITY_TYPE, SoundEvent.CODEC).build();
}
