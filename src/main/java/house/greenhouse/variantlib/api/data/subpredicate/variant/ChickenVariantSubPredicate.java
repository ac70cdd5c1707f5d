/*
 * Matches chickens by their variant from the vanilla chicken variant registry, using the shared
 * variant sub-predicate base. The codec and the constructor both name that registry, so decoding
 * and matching use the same one.
 */
package house.greenhouse.variantlib.api.data.subpredicate.variant;

import com.mojang.serialization.MapCodec;

import house.greenhouse.variantlib.api.data.subpredicate.AbstractVariantEntitySubPredicate;
import house.greenhouse.variantlib.impl.VariantLib;

import net.minecraft.advancements.critereon.EntitySubPredicate;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.ChickenVariant;

public class ChickenVariantSubPredicate extends AbstractVariantEntitySubPredicate<ChickenVariant> {

    public static final ResourceLocation ID = VariantLib.asResource("variant/chicken");
    public static final MapCodec<ChickenVariantSubPredicate> CODEC = codec(Registries.CHICKEN_VARIANT, ChickenVariantSubPredicate::new);

	protected ChickenVariantSubPredicate(HolderSet<ChickenVariant> variant) {
		super(Registries.CHICKEN_VARIANT, variant);
	}

	/**
	 * Wraps one variant in a direct set. chickenVariants takes a whole set instead, such as one
	 * built from a tag.
	 */
	public static ChickenVariantSubPredicate chickenVariant(
			Holder<ChickenVariant> variant
	) {
		return new ChickenVariantSubPredicate(HolderSet.direct(variant));
	}

	public static ChickenVariantSubPredicate chickenVariants(
			HolderSet<ChickenVariant> variants
	) {
		return new ChickenVariantSubPredicate(variants);
	}

    /**
     * Returns the shared codec, so this predicate serializes as its "variants" list.
     */
    @Override
    public MapCodec<? extends EntitySubPredicate> codec() {
        return CODEC;
    }
}
