/*
 * Matches pigs by their variant from the vanilla pig variant registry, using the shared variant
 * sub-predicate base. The codec and the constructor both take that registry key, so the decoded
 * ids and the lookup in matches refer to the same registry.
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
import net.minecraft.world.entity.animal.PigVariant;

public class PigVariantSubPredicate extends AbstractVariantEntitySubPredicate<PigVariant> {

    public static final ResourceLocation ID = VariantLib.asResource("variant/pig");
    public static final MapCodec<PigVariantSubPredicate> CODEC = codec(Registries.PIG_VARIANT, PigVariantSubPredicate::new);

	protected PigVariantSubPredicate(HolderSet<PigVariant> variant) {
		super(Registries.PIG_VARIANT, variant);
	}

	/**
	 * One variant becomes a direct single-element set. pigVariants uses a supplied set unchanged.
	 */
	public static PigVariantSubPredicate pigVariant(
			Holder<PigVariant> variant
	) {
		return new PigVariantSubPredicate(HolderSet.direct(variant));
	}

	public static PigVariantSubPredicate pigVariants(
			HolderSet<PigVariant> variants
	) {
		return new PigVariantSubPredicate(variants);
	}

    /**
     * Returns the codec made by the base helper for the pig registry.
     */
    @Override
    public MapCodec<? extends EntitySubPredicate> codec() {
        return CODEC;
    }
}
