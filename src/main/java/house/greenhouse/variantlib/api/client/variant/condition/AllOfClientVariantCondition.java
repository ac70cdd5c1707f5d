/*
 * A client variant condition that passes only when every one of its terms passes, decoded from a
 * "terms" list of any registered conditions.
 */
package house.greenhouse.variantlib.api.client.variant.condition;

import com.mojang.serialization.MapCodec;

import house.greenhouse.variantlib.impl.VariantLib;

import java.util.List;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.ResourceLocation;

/**
 * Passes only when every term passes.
 */
public record AllOfClientVariantCondition(List<ClientVariantCondition> terms) implements ClientVariantCondition {
	public static final ResourceLocation ID = VariantLib.asResource("all_of");
	public static final MapCodec<AllOfClientVariantCondition> CODEC = ClientVariantCondition.CODEC.listOf().fieldOf("terms").xmap(AllOfClientVariantCondition::new, AllOfClientVariantCondition::terms);

	@Override
	public MapCodec<? extends ClientVariantCondition> codec() {
		return CODEC;
	}

	@Override
	public boolean test(LivingEntityRenderState renderState) {
		// Stops at the first failing term, so later terms are not tested; an empty list passes.
		for (ClientVariantCondition term : this.terms)
			if (!term.test(renderState))
				return false;
		return true;
	}
}
