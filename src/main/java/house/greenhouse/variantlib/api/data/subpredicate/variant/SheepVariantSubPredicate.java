/*
 * Matches sheep by their variant from the library's own sheep variant registry, relying on the
 * shared base for decoding and matching. The same key is passed to codec() and to super, so ids
 * read from data are checked against the registry used at match time.
 */
package house.greenhouse.variantlib.api.data.subpredicate.variant;

import com.mojang.serialization.MapCodec;

import house.greenhouse.variantlib.api.data.subpredicate.AbstractVariantEntitySubPredicate;
import house.greenhouse.variantlib.api.registry.VariantLibRegistries;
import house.greenhouse.variantlib.api.variant.entity.sheep.SheepVariant;
import house.greenhouse.variantlib.impl.VariantLib;

import net.minecraft.advancements.critereon.EntitySubPredicate;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.resources.ResourceLocation;

public class SheepVariantSubPredicate extends AbstractVariantEntitySubPredicate<SheepVariant> {

    public static final ResourceLocation ID = VariantLib.asResource("variant/sheep");
    public static final MapCodec<SheepVariantSubPredicate> CODEC = codec(VariantLibRegistries.SHEEP_VARIANT, SheepVariantSubPredicate::new);

	protected SheepVariantSubPredicate(HolderSet<SheepVariant> variant) {
		super(VariantLibRegistries.SHEEP_VARIANT, variant);
	}

	/**
	 * A single holder becomes a one-element direct set. sheepVariants keeps any supplied set as it
	 * is.
	 */
	public static SheepVariantSubPredicate sheepVariant(
			Holder<SheepVariant> variant
	) {
		return new SheepVariantSubPredicate(HolderSet.direct(variant));
	}

	public static SheepVariantSubPredicate sheepVariants(
			HolderSet<SheepVariant> variants
	) {
		return new SheepVariantSubPredicate(variants);
	}

    /**
     * Returns the codec built for the sheep registry by the base class helper.
     */
    @Override
    public MapCodec<? extends EntitySubPredicate> codec() {
        return CODEC;
    }
}
