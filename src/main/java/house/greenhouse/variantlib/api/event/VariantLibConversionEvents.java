package house.greenhouse.variantlib.api.event;

import dev.yumi.commons.event.Event;
import dev.yumi.mc.core.api.YumiEvents;

import house.greenhouse.variantlib.api.variant.GlobalVariant;
import house.greenhouse.variantlib.api.variant.conversion.ConversionPrioritySelector;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.storage.loot.LootContext;

import org.jetbrains.annotations.Nullable;

/**
 * Hooks into variant conversions, such as those caused by lightning or shearing.
 */
public class VariantLibConversionEvents {
	/**
	 * Every listener must agree; the first false stops the loop and denies the conversion, and no
	 * listeners means allowed.
	 */
	public static final Event<ResourceLocation, AllowConversion> ALLOW_CONVERSION = YumiEvents.EVENTS.create(AllowConversion.class, events -> (conversionType, resultVariant, conversionSelector, mob, context) -> {
		// Listeners registered after a refusing one never run, so their side effects are skipped
		// too.
		for (AllowConversion event : events)
			if (!event.shouldAllowConversion(conversionType, resultVariant, conversionSelector, mob, context))
				return false;
		return true;
	});

	/**
	 * Every listener runs, each given the mob as the listeners before it left it; a non-null
	 * result replaces the mob. Returns null when no listener replaced it.
	 */
	public static final Event<ResourceLocation, ModifyConversion> MODIFY_CONVERSION = YumiEvents.EVENTS.create(ModifyConversion.class, events -> (conversionType, previousVariant, resultVariant, conversionSelector, newMob, context) -> {
		// Starts null rather than at newMob, so the caller can tell "nobody replaced it" from a
		// replacement.
		Mob result = null;
		for (ModifyConversion event : events) {
			// Until some listener replaces the mob, each listener is handed the original newMob.
			Mob modified = event.modifyConversionResult(conversionType, previousVariant, resultVariant, conversionSelector, result != null ? result : newMob, context);
			if (modified != null)
				result = modified;
		}
		return result;
	});

	@FunctionalInterface
	public interface AllowConversion {
		/**
		 * The selector is not marked Nullable here, unlike in the ModifyConversion hook.
		 */
		boolean shouldAllowConversion(ConversionPrioritySelector.Type<?> conversionType, GlobalVariant<?, ?> resultVariant, ConversionPrioritySelector conversionSelector, Mob mob, LootContext context);
	}

	/**
	 * Returning newMob itself is non-null, so it counts as a replacement and the invoker then
	 * returns it.
	 */
	@FunctionalInterface
	public interface ModifyConversion {
		/**
		 * The selector is null when the conversion reverts to a stored variant; returning null
		 * means no change.
		 */
		@Nullable Mob modifyConversionResult(ConversionPrioritySelector.Type<?> conversionType, GlobalVariant<?, ?> previousVariant, GlobalVariant<?, ?> resultVariant, @Nullable ConversionPrioritySelector conversionSelector, Mob newMob, LootContext context);
	}
}
