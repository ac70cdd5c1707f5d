/*
 * Shared tag keys on the rabbit variant registry, each created in the "c" namespace from its path,
 * so SPAWNS_IN_WHITE_RABBIT_BIOMES refers to the tag c:spawns_in_white_rabbit_biomes.
 */
package house.greenhouse.variantlib.api.variant.entity.rabbit;

import house.greenhouse.variantlib.api.registry.VariantLibRegistries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class CommonRabbitVariantTags {

	public static final TagKey<RabbitVariant> SPAWNS_IN_BROWN_RABBIT_BIOMES = rabbitVariantTag("spawns_in_brown_rabbit_biomes");
	public static final TagKey<RabbitVariant> SPAWNS_IN_GOLD_RABBIT_BIOMES = rabbitVariantTag("spawns_in_gold_rabbit_biomes");
	public static final TagKey<RabbitVariant> SPAWNS_IN_WHITE_RABBIT_BIOMES = rabbitVariantTag("spawns_in_white_rabbit_biomes");

	/**
	 * Only builds the key; whether the tag has any entries depends on the data loaded into the
	 * registry.
	 */
	private static TagKey<RabbitVariant> rabbitVariantTag(String path) {
		return TagKey.create(VariantLibRegistries.RABBIT_VARIANT, ResourceLocation.fromNamespaceAndPath("c", path));
	}
}
