/*
 * Plugs the vanilla cow, pig, chicken, sheep, rabbit and mooshroom into the variant registry given
 * to init. For each entity type it registers a factory that builds a VariantHolder from a getter
 * and setter, a codec for variant extension data, and functions that look up breed and conversion
 * priority providers. Cow, pig and chicken read and write the entity's own variant holder. Sheep,
 * rabbit and mooshroom keep their variant in a data attachment, falling back to vanilla state when
 * the attachment is empty. The last step pairs each vanilla rabbit and mooshroom enum constant
 * with a library variant key.
 */
package house.greenhouse.variantlib.impl;

import house.greenhouse.variantlib.api.VariantLibAPI;
import house.greenhouse.variantlib.api.VariantLibInitializer;
import house.greenhouse.variantlib.api.VariantLibRegistry;
import house.greenhouse.variantlib.api.registry.VariantLibGlobalVariantTypes;
import house.greenhouse.variantlib.api.registry.VariantLibRegistries;
import house.greenhouse.variantlib.api.variant.GlobalVariant;
import house.greenhouse.variantlib.api.variant.Variant;
import house.greenhouse.variantlib.api.variant.entity.VariantHolder;
import house.greenhouse.variantlib.api.variant.entity.chicken.ChickenVariantExtension;
import house.greenhouse.variantlib.api.variant.entity.cow.CowVariantExtension;
import house.greenhouse.variantlib.api.variant.entity.mooshroom.MooshroomVariant;
import house.greenhouse.variantlib.api.variant.entity.mooshroom.MooshroomVariantExtension;
import house.greenhouse.variantlib.api.variant.entity.mooshroom.VanillaMooshroomVariants;
import house.greenhouse.variantlib.api.variant.entity.pig.PigVariantExtension;
import house.greenhouse.variantlib.api.variant.entity.rabbit.RabbitVariant;
import house.greenhouse.variantlib.api.variant.entity.rabbit.RabbitVariantExtension;
import house.greenhouse.variantlib.api.variant.entity.rabbit.VanillaRabbitVariants;
import house.greenhouse.variantlib.api.variant.entity.sheep.SheepVariant;
import house.greenhouse.variantlib.api.variant.entity.sheep.SheepVariantExtension;
import house.greenhouse.variantlib.api.variant.entity.sheep.VanillaSheepVariants;
import house.greenhouse.variantlib.api.variant.priority.BreedPriorityProvider;
import house.greenhouse.variantlib.api.variant.priority.ConversionPriorityProvider;
import house.greenhouse.variantlib.impl.duck.Duck_MinecraftVariantExtraData;
import house.greenhouse.variantlib.impl.mixin.Invoker_MushroomCow;
import house.greenhouse.variantlib.impl.mixin.Invoker_Pig;
import house.greenhouse.variantlib.impl.mixin.Invoker_Rabbit;
import house.greenhouse.variantlib.impl.registry.VariantLibAttachments;

import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.MushroomCow;
import net.minecraft.world.entity.animal.Rabbit;

import org.jetbrains.annotations.Nullable;

/**
 * Hooks vanilla entity types into the library through the VariantLibInitializer contract.
 */
public class VariantLibVanillaInitializer implements VariantLibInitializer {

	@Override
	public void init(final VariantLibRegistry registry) {
		// Cow, pig and chicken use vanilla's own variant registries, so the getter and setter only
		// cast between the vanilla holder type and the raw Holder. The pig's write goes through
		// the Invoker_Pig cast rather than a direct setVariant call.
		registry.registerVariantHolderGetter(EntityType.COW, cow -> VariantHolder.create(cow, EntityType.COW, Registries.COW_VARIANT, mob -> (Holder) mob.getVariant(), (mob, variant) -> mob.setVariant((Holder) variant), VariantLibGlobalVariantTypes.COW));
		registry.registerVariantHolderGetter(EntityType.PIG, pig -> VariantHolder.create(pig, EntityType.PIG, Registries.PIG_VARIANT, mob -> (Holder) mob.getVariant(), (mob, variant) -> ((Invoker_Pig) mob).variantlib$setVariant((Holder) variant), VariantLibGlobalVariantTypes.PIG));
		registry.registerVariantHolderGetter(EntityType.CHICKEN, chicken -> VariantHolder.create(chicken, EntityType.CHICKEN, Registries.CHICKEN_VARIANT, mob -> (Holder) mob.getVariant(), (mob, variant) -> mob.setVariant((Holder) variant), VariantLibGlobalVariantTypes.CHICKEN));
		// An empty attachment means the sheep is NORMAL. getOrThrow throws if NORMAL is missing
		// from the level's registries.
		registry.registerVariantHolderGetter(EntityType.SHEEP, ifEnabled(VariantLibRegistries.SHEEP_VARIANT, sheep -> {
			Holder<SheepVariant> variant = VariantLibAttachments.SHEEP_VARIANT.get(sheep);
			if (variant == null) {
				return sheep.level().registryAccess().getOrThrow(VanillaSheepVariants.NORMAL);
			} else {
				return variant;
			}
		}, (sheep, variantHolder) -> {
			// NORMAL is stored as a cleared attachment, so a set followed by a get round-trips:
			// setting NORMAL clears the attachment, and the getter above then returns NORMAL from
			// the registry.
			if (variantHolder.is(VanillaSheepVariants.NORMAL)) {
				VariantLibAttachments.SHEEP_VARIANT.set(sheep, null);
			} else {
				VariantLibAttachments.SHEEP_VARIANT.set(sheep, variantHolder);
			}
		}, VariantLibGlobalVariantTypes.SHEEP));
		// A non-null attachment takes precedence. Otherwise the rabbit's vanilla enum value is
		// mapped to its library holder through fromVanilla.
		registry.registerVariantHolderGetter(EntityType.RABBIT, ifEnabled(VariantLibRegistries.RABBIT_VARIANT, rabbit -> {
			Holder<RabbitVariant> variant = VariantLibAttachments.RABBIT_VARIANT.get(rabbit);
			if (variant == null) {
				variant = VariantLibRegistryImpl.fromVanilla(VariantLibRegistries.RABBIT_VARIANT, rabbit.level().holderLookup(VariantLibRegistries.RABBIT_VARIANT), rabbit.getVariant());
			}
			return variant;
		}, (rabbit, variantHolder) -> {
			// A holder with a vanilla counterpart is written into the vanilla field and the
			// attachment is cleared, so the getter falls through to fromVanilla. A holder with no
			// counterpart goes into the attachment and leaves the vanilla field as it was; because
			// the getter checks the attachment first, that stale vanilla value is never read back.
			Rabbit.@Nullable Variant variant = VariantLibRegistryImpl.toVanilla(variantHolder);
			if (variant != null) {
				((Invoker_Rabbit) rabbit).variantlib$invokeSetVariant(variant);
				VariantLibAttachments.RABBIT_VARIANT.set(rabbit, null);
			} else {
				VariantLibAttachments.RABBIT_VARIANT.set(rabbit, variantHolder);
			}
		}, VariantLibGlobalVariantTypes.RABBIT));
		// Same scheme as the rabbit: the attachment overrides, and the vanilla enum is the
		// fallback.
		registry.registerVariantHolderGetter(EntityType.MOOSHROOM, ifEnabled(VariantLibRegistries.MOOSHROOM_VARIANT, mooshroom -> {
			Holder<MooshroomVariant> variant = VariantLibAttachments.MOOSHROOM_VARIANT.get(mooshroom);
			if (variant == null) {
				variant = VariantLibRegistryImpl.fromVanilla(VariantLibRegistries.MOOSHROOM_VARIANT, mooshroom.level().holderLookup(VariantLibRegistries.MOOSHROOM_VARIANT), mooshroom.getVariant());
			}
			return variant;
		}, (mooshroom, variantHolder) -> {
			// When toVanilla returns non-null, the vanilla field carries the variant and the
			// attachment is cleared. Otherwise the holder is kept only in the attachment.
			MushroomCow.@Nullable Variant variant = VariantLibRegistryImpl.toVanilla(variantHolder);
			if (variant != null) {
				((Invoker_MushroomCow) mooshroom).variantlib$invokeSetVariant(variant);
				VariantLibAttachments.MOOSHROOM_VARIANT.set(mooshroom, null);
			} else {
				VariantLibAttachments.MOOSHROOM_VARIANT.set(mooshroom, variantHolder);
			}
		}, VariantLibGlobalVariantTypes.MOOSHROOM));

		// The vanilla registry keys are cast to the raw ResourceKey so they fit the same method
		// signature as the library's own registries.
		registry.registerVariantExtensionCodec((ResourceKey) Registries.COW_VARIANT, CowVariantExtension.CODEC);
		registry.registerVariantExtensionCodec((ResourceKey) Registries.PIG_VARIANT, PigVariantExtension.CODEC);
		registry.registerVariantExtensionCodec((ResourceKey) Registries.CHICKEN_VARIANT, ChickenVariantExtension.CODEC);
		registry.registerVariantExtensionCodec(VariantLibRegistries.SHEEP_VARIANT, SheepVariantExtension.CODEC);
		registry.registerVariantExtensionCodec(VariantLibRegistries.RABBIT_VARIANT, RabbitVariantExtension.CODEC);
		registry.registerVariantExtensionCodec(VariantLibRegistries.MOOSHROOM_VARIANT, MooshroomVariantExtension.CODEC);

		// For vanilla-registry types, the provider comes from the duck interface mixed onto the
		// variant value. For library types, the variant value itself is returned as the provider.
		registry.registerBreedPriorityProviderGetter(VariantLibGlobalVariantTypes.COW, VariantLibVanillaInitializer::getBreedPriorityProvider);
		registry.registerBreedPriorityProviderGetter(VariantLibGlobalVariantTypes.PIG, VariantLibVanillaInitializer::getBreedPriorityProvider);
		registry.registerBreedPriorityProviderGetter(VariantLibGlobalVariantTypes.CHICKEN, VariantLibVanillaInitializer::getBreedPriorityProvider);
		registry.registerBreedPriorityProviderGetter(VariantLibGlobalVariantTypes.SHEEP, Holder::value);
		registry.registerBreedPriorityProviderGetter(VariantLibGlobalVariantTypes.RABBIT, Holder::value);
		registry.registerBreedPriorityProviderGetter(VariantLibGlobalVariantTypes.MOOSHROOM, Holder::value);

		// Conversion providers are resolved the same way as breed providers: the duck interface
		// for cow, pig and chicken, and the variant value for the rest.
		registry.registerConversionPriorityProviderGetter(VariantLibGlobalVariantTypes.COW, VariantLibVanillaInitializer::getConversionPriorityProvider);
		registry.registerConversionPriorityProviderGetter(VariantLibGlobalVariantTypes.PIG, VariantLibVanillaInitializer::getConversionPriorityProvider);
		registry.registerConversionPriorityProviderGetter(VariantLibGlobalVariantTypes.CHICKEN, VariantLibVanillaInitializer::getConversionPriorityProvider);
		registry.registerConversionPriorityProviderGetter(VariantLibGlobalVariantTypes.SHEEP, Holder::value);
		registry.registerConversionPriorityProviderGetter(VariantLibGlobalVariantTypes.RABBIT, Holder::value);
		registry.registerConversionPriorityProviderGetter(VariantLibGlobalVariantTypes.MOOSHROOM, Holder::value);

		// Pairs each vanilla Rabbit.Variant constant with a key in the library rabbit registry:
		// seven pairs, one per constant listed.
		registry.registerVanillaLookup(VariantLibRegistries.RABBIT_VARIANT, EntityType.RABBIT, Rabbit.Variant.BROWN, VanillaRabbitVariants.BROWN);
		registry.registerVanillaLookup(VariantLibRegistries.RABBIT_VARIANT, EntityType.RABBIT, Rabbit.Variant.WHITE, VanillaRabbitVariants.WHITE);
		registry.registerVanillaLookup(VariantLibRegistries.RABBIT_VARIANT, EntityType.RABBIT, Rabbit.Variant.BLACK, VanillaRabbitVariants.BLACK);
		registry.registerVanillaLookup(VariantLibRegistries.RABBIT_VARIANT, EntityType.RABBIT, Rabbit.Variant.WHITE_SPLOTCHED, VanillaRabbitVariants.WHITE_SPLOTCHED);
		registry.registerVanillaLookup(VariantLibRegistries.RABBIT_VARIANT, EntityType.RABBIT, Rabbit.Variant.GOLD, VanillaRabbitVariants.GOLD);
		registry.registerVanillaLookup(VariantLibRegistries.RABBIT_VARIANT, EntityType.RABBIT, Rabbit.Variant.SALT, VanillaRabbitVariants.SALT);
		registry.registerVanillaLookup(VariantLibRegistries.RABBIT_VARIANT, EntityType.RABBIT, Rabbit.Variant.EVIL, VanillaRabbitVariants.EVIL);

		// Pairs the two vanilla mooshroom colours with their library keys.
		registry.registerVanillaLookup(VariantLibRegistries.MOOSHROOM_VARIANT, EntityType.MOOSHROOM, MushroomCow.Variant.RED, VanillaMooshroomVariants.RED);
		registry.registerVanillaLookup(VariantLibRegistries.MOOSHROOM_VARIANT, EntityType.MOOSHROOM, MushroomCow.Variant.BROWN, VanillaMooshroomVariants.BROWN);
	}

	/**
	 * Wraps a getter and setter into a holder factory. isEnabled is checked each time the factory
	 * runs, not when it is registered. The factory returns null while the registry is disabled.
	 * The cast of mob.getType() to EntityType<M> is unchecked.
	 */
	private static <M extends Mob, V extends Variant<M>> Function<M, VariantHolder<M, V>> ifEnabled(ResourceKey<? extends Registry<V>> registry, Function<M, Holder<V>> variantGetter, BiConsumer<M, Holder<V>> variantSetter, GlobalVariant.Type<M, V> globalVariantType) {
		return mob -> {
			if (VariantLibAPI.isEnabled(registry)) {
				return VariantHolder.create(mob, (EntityType<M>) mob.getType(), registry, variantGetter, variantSetter, globalVariantType);
			}
			return null;
		};
	}

	/**
	 * Returns null when the holder is unbound or its value does not implement
	 * Duck_MinecraftVariantExtraData. Checking isBound first keeps value() from being called on an
	 * unbound holder.
	 */
	private static <V extends Variant<?>> BreedPriorityProvider getBreedPriorityProvider(Holder<V> variant) {
		if (variant.isBound() && variant.value() instanceof Duck_MinecraftVariantExtraData<?> extraData) {
			return extraData.variantlib$breedPriorityProvider();
		}
		return null;
	}

	/**
	 * Same null rules as getBreedPriorityProvider, reading the conversion provider instead.
	 */
	private static <V extends Variant<?>> ConversionPriorityProvider getConversionPriorityProvider(Holder<V> variant) {
		if (variant.isBound() && variant.value() instanceof Duck_MinecraftVariantExtraData<?> extraData) {
			return extraData.variantlib$conversionPriorityProvider();
		}
		return null;
	}
}
