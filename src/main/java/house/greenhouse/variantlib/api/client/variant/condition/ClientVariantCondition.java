package house.greenhouse.variantlib.api.client.variant.condition;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import house.greenhouse.variantlib.impl.client.VariantLibClientRegistryImpl;

import java.util.List;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.ResourceLocation;

/**
 * A test on the render state that a client variant must pass to be chosen.
 */
public interface ClientVariantCondition {
	/**
	 * Dispatches on "type" through the condition types in the client registry, looked up at
	 * decode time because initializers register them after this codec is built.
	 */
	Codec<ClientVariantCondition> CODEC = ResourceLocation.CODEC.<MapCodec<? extends ClientVariantCondition>>flatXmap(
		VariantLibClientRegistryImpl::getClientVariantCondition,
		VariantLibClientRegistryImpl::getClientVariantConditionId
	).dispatch(ClientVariantCondition::codec, codec -> codec);

	/**
	 * The returned codec must be the one registered under this condition's id, or encoding cannot
	 * find the type id.
	 */
	MapCodec<? extends ClientVariantCondition> codec();

	boolean test(LivingEntityRenderState renderState);

	@FunctionalInterface
	interface Builder {
		ClientVariantCondition build();

		/**
		 * Both sides are built on every build() call. Chaining and(...) again nests AllOf
		 * conditions.
		 */
		default Builder and(Builder other) {
			return () -> new AllOfClientVariantCondition(List.of(this.build(), other.build()));
		}
	}
}
