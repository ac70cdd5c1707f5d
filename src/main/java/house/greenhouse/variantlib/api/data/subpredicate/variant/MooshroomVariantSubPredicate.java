/*
 * Matches mooshrooms by their variant. The variant is looked up in the library's own mooshroom
 * variant registry rather than a vanilla one. Codec and constructor both take that key, so a
 * decoded predicate checks mobs against the same registry its ids were read from.
 */
package house.greenhouse.variantlib.api.data.subpredicate.variant;

import com.mojang.serialization.MapCodec;

import house.greenhouse.variantlib.api.data.subpredicate.AbstractVariantEntitySubPredicate;
import house.greenhouse.variantlib.api.registry.VariantLibRegistries;
import house.greenhouse.variantlib.api.variant.entity.mooshroom.MooshroomVariant;
import house.greenhouse.variantlib.impl.VariantLib;

import net.minecraft.advancements.critereon.EntitySubPredicate;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.resources.ResourceLocation;

public class MooshroomVariantSubPredicate extends AbstractVariantEntitySubPredicate<MooshroomVariant> {

    public static final ResourceLocation ID = VariantLib.asResource("variant/mooshroom");
    public static final MapCodec<MooshroomVariantSubPredicate> CODEC = codec(VariantLibRegistries.MOOSHROOM_VARIANT, MooshroomVariantSubPredicate::new);

	protected MooshroomVariantSubPredicate(HolderSet<MooshroomVariant> variant) {
		super(VariantLibRegistries.MOOSHROOM_VARIANT, variant);
	}

	/**
	 * Wraps one holder in a direct set. mooshroomVariants accepts a prepared set, for example one
	 * from a tag.
	 */
	public static MooshroomVariantSubPredicate mooshroomVariant(
			Holder<MooshroomVariant> variant
	) {
		return new MooshroomVariantSubPredicate(HolderSet.direct(variant));
	}

	public static MooshroomVariantSubPredicate mooshroomVariants(
			HolderSet<MooshroomVariant> variants
	) {
		return new MooshroomVariantSubPredicate(variants);
	}

    /**
     * Returns the shared codec, which writes and reads only the "variants" field.
     */
    @Override
    public MapCodec<? extends EntitySubPredicate> codec() {
        return CODEC;
    }
}
