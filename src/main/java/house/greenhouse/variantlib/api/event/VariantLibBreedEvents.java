package house.greenhouse.variantlib.api.event;

import dev.yumi.commons.event.Event;
import dev.yumi.mc.core.api.YumiEvents;

import house.greenhouse.variantlib.api.variant.GlobalVariant;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;

import org.jetbrains.annotations.Nullable;

/**
 * Hooks into the child a VariantLib breed produces.
 */
public class VariantLibBreedEvents {
	/**
	 * Listeners run in turn, each given the child as the listeners before it left it; a non-null
	 * result replaces the child for the next listener and for the caller.
	 */
	public static final Event<ResourceLocation, ModifyBreed> MODIFY_BREED = YumiEvents.EVENTS.create(ModifyBreed.class, events -> (child, resultVariant, parent, otherParent, loveCause) -> {
		// Seeded with the breed's own child, so with no listeners the caller gets that child back
		// unchanged.
		Mob result = child;
		for (ModifyBreed event : events) {
			Mob modified = event.modifyBreedResult(result, resultVariant, parent, otherParent, loveCause);
			if (modified != null)
				result = modified;
		}
		return result;
	});

	/**
	 * A single method, so listeners can be lambdas; the invoker above calls it once per listener,
	 * in order.
	 */
	@FunctionalInterface
	public interface ModifyBreed {
		/**
		 * Returning null keeps the child as it is.
		 */
		@Nullable Mob modifyBreedResult(Mob child, GlobalVariant<?, ?> resultVariant, Mob parent, Mob otherParent, @Nullable ServerPlayer loveCause);
	}
}
