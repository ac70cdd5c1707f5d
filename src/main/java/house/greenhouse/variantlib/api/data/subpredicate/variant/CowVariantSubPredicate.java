/*
 * Matches cows by their variant from the vanilla cow variant registry, using the shared variant
 * sub-predicate base. The same registry key goes to the codec and to the constructor, so decoding
 * and matching agree.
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
import net.minecraft.world.entity.animal.CowVariant;

public class CowVariantSubPredicate extends AbstractVariantEntitySubPredicate<CowVariant> {

    public static final ResourceLocation ID = VariantLib.asResource("variant/cow");
    public static final MapCodec<CowVariantSubPredicate> CODEC = codec(Registries.COW_VARIANT, CowVariantSubPredicate::new);

	protected CowVariantSubPredicate(HolderSet<CowVariant> variant) {
		super(Registries.COW_VARIANT, variant);
	}

	/**
	 * A single holder becomes a one-element direct set. cowVariants accepts any set as given.
	 */
	public static CowVariantSubPredicate cowVariant(
			Holder<CowVariant> variant
	) {
		return new CowVariantSubPredicate(HolderSet.direct(variant));
	}

	public static CowVariantSubPredicate cowVariants(
			HolderSet<CowVariant> variants
	) {
		return new CowVariantSubPredicate(variants);
	}

    /**
     * Hands back the codec built by the base class for the cow registry.
     */
    @Override
    public MapCodec<? extends EntitySubPredicate> codec() {
        return CODEC;
    }
}
