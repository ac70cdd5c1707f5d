/*
 * Two events let other code step in after a client variant has been picked for a render state.
 * ALLOW_CLIENT_VARIANTS combines its listeners as a short-circuit AND. MODIFY_CLIENT_VARIANT lets
 * the first listener that returns something replace the variant. Both receive the variant holder,
 * the client variant type, the candidate and the render state.
 */
package house.greenhouse.variantlib.api.client.event;

import dev.yumi.commons.event.Event;
import dev.yumi.mc.core.api.YumiEvents;

import house.greenhouse.variantlib.api.client.variant.ClientVariant;
import house.greenhouse.variantlib.api.client.variant.ClientVariantType;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public class VariantLibClientVariantEvents {
	/**
	 * Listeners run in order, and the first one that returns false stops the loop and vetoes the
	 * variant. With no listeners the result is true.
	 */
	public static final Event<ResourceLocation, AllowClientVariants> ALLOW_CLIENT_VARIANTS = YumiEvents.EVENTS.create(AllowClientVariants.class, events -> (variantHolder, clientVariantType, clientVariant, renderState) -> {
		for (AllowClientVariants event : events)
			if (!event.shouldAllowClientVariant(variantHolder, clientVariantType, clientVariant, renderState))
				return false;
		return true;
	});

	/**
	 * The first non-null result wins and later listeners are skipped. If every listener returns
	 * null, the original comes back unchanged, and that original may itself be null.
	 */
	public static final Event<ResourceLocation, ModifyClientVariant> MODIFY_CLIENT_VARIANT = YumiEvents.EVENTS.create(ModifyClientVariant.class, events -> (variantHolder, clientVariantType, clientVariant, renderState) -> {
		for (ModifyClientVariant event : events) {
			ClientVariant<?> modifiedClientVariant = event.modifyClientVariant(variantHolder, clientVariantType, clientVariant, renderState);
			if (modifiedClientVariant != null)
				return modifiedClientVariant;
		}
		return clientVariant;
	});

	@FunctionalInterface
	public interface AllowClientVariants {
		boolean shouldAllowClientVariant(Holder<?> variantHolder, ClientVariantType<?, ?, ?> clientVariantType, ClientVariant<?> clientVariant, LivingEntityRenderState renderState);
	}

	@FunctionalInterface
	public interface ModifyClientVariant {
		/**
		 * Return null to leave the variant as it is and let the next listener decide.
		 */
		@Nullable ClientVariant<?> modifyClientVariant(Holder<?> variantHolder, ClientVariantType<?, ?, ?> clientVariantType, @Nullable ClientVariant<?> originalClientVariant, LivingEntityRenderState renderState);
	}
}
