/*
 * Biome tag key, created in the VariantLib resource namespace, listing biomes where special
 * rabbits spawn.
 */
package house.greenhouse.variantlib.api;

import house.greenhouse.variantlib.impl.VariantLib;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;

public class VariantLibTags {
    public static final TagKey<Biome> SPAWNS_SPECIAL_RABBITS = TagKey.create(Registries.BIOME, VariantLib.asResource("spawns_special_rabbits"));
}
