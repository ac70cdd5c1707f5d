/*
 * The mod's central static class. init registers three event handlers: one gives a sheep born to
 * mixed-type parents a wool color, and two drive lightning and shearing conversions through entity
 * attachments and loot tables. invokeInitializers runs each initializer entrypoint against the
 * shared registry instance. The class also loads the platform and side helpers on their first
 * request, and builds identifiers and loggers under the mod's namespace and name. The two
 * lightning handlers work together through attachments: the allow handler reverts a mob that
 * already stores a previous variant, and the modify handler stores or clears that variant on the
 * converted mob.
 */
package house.greenhouse.variantlib.impl;

import dev.yumi.mc.core.api.YumiMods;

import house.greenhouse.variantlib.api.VariantLibAPI;
import house.greenhouse.variantlib.api.VariantLibInitializer;
import house.greenhouse.variantlib.api.data.loot.VariantLibContextKeys;
import house.greenhouse.variantlib.api.event.VariantLibBreedEvents;
import house.greenhouse.variantlib.api.event.VariantLibConversionEvents;
import house.greenhouse.variantlib.api.registry.VariantLibConversionTypes;
import house.greenhouse.variantlib.api.variant.GlobalVariant;
import house.greenhouse.variantlib.api.variant.conversion.LightningConversionPrioritySelector;
import house.greenhouse.variantlib.api.variant.conversion.ShearingConversionPrioritySelector;
import house.greenhouse.variantlib.api.variant.entity.sheep.SheepVariant;
import house.greenhouse.variantlib.api.variant.priority.WoolColorPriorityProvider;
import house.greenhouse.variantlib.impl.platform.VariantLibPlatformHelper;
import house.greenhouse.variantlib.impl.platform.side.VariantLibSideHelper;
import house.greenhouse.variantlib.impl.registry.VariantLibAttachments;

import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.variant.SpawnContext;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.ValidationContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VariantLib {
    public static final String MOD_ID = "variantlib";
    public static final String MOD_NAME = "Variant Lib";
    public static final Logger LOG = LoggerFactory.getLogger(MOD_NAME);
    public static final String CLIENT_PACKAGE = "house.greenhouse.variantlib.impl.client";
    public static final String DEDICATED_PACKAGE = "house.greenhouse.variantlib.impl.server.dedicated";

    /**
     * Stays null until getHelper first loads it, then holds that one instance.
     */
    private static VariantLibPlatformHelper helper = null;
    private static VariantLibSideHelper<?> sideHelper = null;

    /**
     * For each registry key, maps one identifier to another. It is a public mutable static field.
     */
    public static Map<ResourceKey<? extends Registry<?>>, Map<ResourceLocation, ResourceLocation>> aliasedRegistryValues;

    /**
     * Only registers the event handlers. The initializers run separately through
     * invokeInitializers.
     */
    public static void init() {
        registerEvents();
    }

    public static void invokeInitializers() {
        // Gets every entrypoint declared under "variantlib:initializer" as a VariantLibInitializer
        // and calls init on each with the shared registry instance.
        YumiMods.get().getEntrypoints("variantlib:initializer", VariantLibInitializer.class)
            .forEach(c -> c.value().init(VariantLibRegistryImpl.INSTANCE));
    }

    private static void registerEvents() {
        VariantLibBreedEvents.MODIFY_BREED.register((child, resultVariant, parent, otherParent, loveCause) -> {
            // When a Sheep child comes from parents of different types, take the sheep parent's color or pick one from the variant.
            if (parent.getType() != otherParent.getType() && child instanceof Sheep childSheep) {
                // A sheep parent's color comes first, and the first parent is checked before the
                // other. A color is picked from the variant only when neither parent is a sheep.
                if (parent instanceof Sheep parentSheep) {
                    childSheep.setColor(parentSheep.getColor());
                } else if (otherParent instanceof Sheep parentSheep) {
                    childSheep.setColor(parentSheep.getColor());
                } else {
                    // The variant holder must be bound and its value a SheepVariant to supply wool
                    // selectors; otherwise the child keeps its own color.
                    if (resultVariant.variant().isBound() && resultVariant.variant().value() instanceof SheepVariant sheepVariant) {
                        // SpawnContext needs a ServerLevelAccessor, so on any other level the
                        // color is left unchanged.
                        if (parent.level() instanceof ServerLevelAccessor serverLevel) {
                            // Picks from the variant's wool selectors at the first parent's
                            // position, using the child's random. An empty result leaves the color
                            // unchanged.
                            Optional<DyeColor> color = WoolColorPriorityProvider.pick(sheepVariant, child.getRandom(), SpawnContext.create(serverLevel, parent.blockPosition()));
                            color.ifPresent(childSheep::setColor);
                        }
                    }
                }
            }
            // The same child is always returned; this handler only changes its color.
            return child;
        });

        // Returning false stops the conversion that was picked. Here that happens only after a
        // stored lightning variant has been used for a revert.
        VariantLibConversionEvents.ALLOW_CONVERSION.register((conversionType, resultVariant, conversionSelector, mob, context) -> {
            // A null result means the selector is not a lightning one, and the conversion is then
            // allowed without change.
            LightningConversionPrioritySelector lightning = VariantLibConversionTypes.LIGHTNING.tryCastSelector(conversionSelector);
            if (lightning != null) {
                // A mob already carrying a stored lightning variant is converted back to it here,
                // instead of the picked conversion. Its bolt UUID is recorded on the reverted
                // entity, and the stored variant is used up.
                GlobalVariant<?, ?> previousLightningVariant = VariantLibAttachments.PREVIOUS_LIGHTNING_VARIANT.get(mob);
                if (previousLightningVariant != null) {
                    // The revert uses the same conversion type and context as the cancelled
                    // conversion, with a null selector and the stored variant as the target.
                    Mob revertEntity = VariantLibAPI.convertTo(conversionType, null, context.getLevel(), previousLightningVariant, context);
                    LightningConversionPrioritySelector.playSound(revertEntity);
                    // The LIGHTNING_BOLT parameter is cast to LightningBolt, so a lightning
                    // conversion's context must carry a bolt under that key.
                    VariantLibAttachments.PREVIOUS_LIGHTNING_UUID.set(revertEntity, ((LightningBolt) context.getParameter(VariantLibContextKeys.LIGHTNING_BOLT)).getUUID());
                    VariantLibAttachments.PREVIOUS_LIGHTNING_VARIANT.set(revertEntity, null);
                    return false;
                }
            }
            return true;
        });

        // At most one branch runs: the lightning case is checked first, then the shearing case.
        VariantLibConversionEvents.MODIFY_CONVERSION.register((conversionType, previousVariant, resultVariant, conversionSelector, newMob, context) -> {
            LightningConversionPrioritySelector lightning = VariantLibConversionTypes.LIGHTNING.tryCastSelector(conversionSelector);
            ShearingConversionPrioritySelector shearing = VariantLibConversionTypes.SHEARING.tryCastSelector(conversionSelector);
            if (lightning != null) {
                GlobalVariant<?, ?> previousLightningVariant = VariantLibAttachments.PREVIOUS_LIGHTNING_VARIANT.get(newMob);
                // A stored variant on the new mob is cleared rather than replaced. The previous
                // variant is recorded only when the mob had none stored and the selector asks to
                // store it.
                if (previousLightningVariant != null) {
                    VariantLibAttachments.PREVIOUS_LIGHTNING_VARIANT.set(newMob, null);
                } else if (lightning.storePreviousVariant()) {
                    VariantLibAttachments.PREVIOUS_LIGHTNING_VARIANT.set(newMob, previousVariant);
                }
            } else if (shearing != null) {
                // The loot table key is optional; without one, this conversion drops nothing
                // extra.
                Optional<LootTable> shearLootTable = shearing.lootTable().map(key -> context.getLevel().getServer().reloadableRegistries().getLootTable(key));
                if (shearLootTable.isPresent()) {
                    // The table is validated against the SHEARING parameter set on every
                    // conversion. Any reported problem logs a warning and skips the drops
                    // entirely.
                    ProblemReporter.Collector problemCollector = new ProblemReporter.Collector();
                    ValidationContext validationContext = new ValidationContext(problemCollector, LootContextParamSets.SHEARING, context.getLevel().getServer().reloadableRegistries().lookup());
                    shearLootTable.get().validate(validationContext);

                    problemCollector.getReport().ifPresentOrElse(report -> LOG.warn("Failed to validate Shearing Conversion loot table. {}", report), () -> {
                        // Origin, this-entity and tool are copied from the conversion context, so
                        // that context must hold all three.
                        LootParams lootParams = new LootParams.Builder(context.getLevel())
                                .withParameter(LootContextParams.ORIGIN, context.getParameter(LootContextParams.ORIGIN))
                                .withParameter(LootContextParams.THIS_ENTITY, context.getParameter(LootContextParams.THIS_ENTITY))
                                .withParameter(LootContextParams.TOOL, context.getParameter(LootContextParams.TOOL))
                                .create(LootContextParamSets.SHEARING);

                        for (ItemStack loot : shearLootTable.get().getRandomItems(lootParams, context.getRandom())) {
                            // Each stack is split into single items. For example, a rolled stack
                            // of 3 spawns three separate item entities at the new mob's height.
                            for (int i = 0; i < loot.getCount(); i++) {
                                ItemEntity entity = newMob.spawnAtLocation(context.getLevel(), loot.copyWithCount(1), newMob.getBbHeight());
                                // A drop that did spawn is made available for pickup at once.
                                if (entity != null) entity.setNoPickUpDelay();
                            }
                        }
                    });
                }
            }
            return null;
        });
    }

    /**
     * This mod's identifiers use the {@code variantlib} namespace.
     *
     * @param path the path of the identifier
     * @return an identifier with the {@code variantlib} namespace and the given {@code path}
     */
    public static ResourceLocation asResource(String path) {
        // For example, asResource("all_of") gives variantlib:all_of.
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    /**
     * Builds a Variant Lib logger identified by the given names.
     * @param names the name(s) to be used for the logger
     * @return a new Logger using the Variant Lib "parent name" as prefix
     */
    public static Logger getLogger(String... names) {
        // Joins the names with slashes after the mod name. For example, ("a", "b") gives a logger
        // named Variant Lib/a/b, and no names gives "Variant Lib/".
        return LoggerFactory.getLogger(MOD_NAME + "/" + String.join("/", names));
    }

    /**
     * Returns the {@link VariantLibPlatformHelper} associated to the current platform and mod loader.
     *
     * @return Variant Lib's instance of the platform helper being used
     */
    public static VariantLibPlatformHelper getHelper() {
        // The helper is loaded on the first call, and later calls return the same instance.
        if (helper == null) {
            helper = VariantLibPlatformHelper.load();
        }
        return helper;
    }

    /**
     * Returns the {@link VariantLibSideHelper} associated to the current platform and mod loader.
     *
     * @return Variant Lib's instance of the side helper being used
     */
    public static VariantLibSideHelper<?> getSideHelper() {
        // Loaded the same way as the platform helper: on the first call, then reused.
        if (sideHelper == null) {
            sideHelper = VariantLibSideHelper.load();
        }
        return sideHelper;
    }
}
