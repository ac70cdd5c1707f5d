/*
 * Matches rabbits by their variant from the library's own rabbit variant registry, not a vanilla
 * one. The base class does the lookup. This class fixes the registry key for both the codec and
 * the constructor, so the two always agree.
 */
package house.greenhouse.variantlib.api.data.subpredicate.variant;

import com.mojang.serialization.MapCodec;

import house.greenhouse.variantlib.api.data.subpredicate.AbstractVariantEntitySubPredicate;
import house.greenhouse.variantlib.api.registry.VariantLibRegistries;
import house.greenhouse.variantlib.api.variant.entity.rabbit.RabbitVariant;
import house.greenhouse.variantlib.impl.VariantLib;

import net.minecraft.advancements.critereon.EntitySubPredicate;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.resources.ResourceLocation;

public class RabbitVariantSubPredicate extends AbstractVariantEntitySubPredicate<RabbitVariant> {

    public static final ResourceLocation ID = VariantLib.asResource("variant/rabbit");
    public static final MapCodec<RabbitVariantSubPredicate> CODEC = codec(VariantLibRegistries.RABBIT_VARIANT, RabbitVariantSubPredicate::new);

	protected RabbitVariantSubPredicate(HolderSet<RabbitVariant> variant) {
		super(VariantLibRegistries.RABBIT_VARIANT, variant);
	}

	/**
	 * Wraps one holder in a direct set. rabbitVariants takes a ready set, such as a tag.
	 */
	public static RabbitVariantSubPredicate rabbitVariant(
			Holder<RabbitVariant> variant
	) {
		return new RabbitVariantSubPredicate(HolderSet.direct(variant));
	}

	public static RabbitVariantSubPredicate rabbitVariants(
			HolderSet<RabbitVariant> variants
	) {
		return new RabbitVariantSubPredicate(variants);
	}

    /**
     * Returns the shared codec, which serializes only the variant list.
     */
    @Override
    public MapCodec<? extends EntitySubPredicate> codec() {
        return CODEC;
    }
}
