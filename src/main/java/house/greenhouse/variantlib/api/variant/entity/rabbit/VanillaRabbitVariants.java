/*
 * Seven rabbit variant registry keys in the default minecraft namespace; key builds each one from
 * a bare path. The keys only name entries and hold no variant data.
 */
package house.greenhouse.variantlib.api.variant.entity.rabbit;

import house.greenhouse.variantlib.api.registry.VariantLibRegistries;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class VanillaRabbitVariants {
	public static final ResourceKey<RabbitVariant> BROWN = key("brown");
	public static final ResourceKey<RabbitVariant> WHITE = key("white");
	public static final ResourceKey<RabbitVariant> BLACK = key("black");
	public static final ResourceKey<RabbitVariant> WHITE_SPLOTCHED = key("white_splotched");
	public static final ResourceKey<RabbitVariant> GOLD = key("gold");
	public static final ResourceKey<RabbitVariant> SALT = key("salt");
	public static final ResourceKey<RabbitVariant> EVIL = key("evil");

	private static ResourceKey<RabbitVariant> key(String path) {
		return ResourceKey.create(VariantLibRegistries.RABBIT_VARIANT, ResourceLocation.withDefaultNamespace(path));
	}
}
