/*
 * The mod's NeoForge entry point: the constructor runs the shared `VariantLib.init()`, and the
 * nested `Events` class listens for loader, registry, network and gameplay events. During startup
 * it fills custom and vanilla registries, creates built-in and data pack registries, and registers
 * a reload listener, a data map type, entity capabilities, network payloads and configuration
 * tasks. During common setup it runs initializers and then applies static registry aliases,
 * keeping them both in the registries and in `VariantLib.aliasedRegistryValues` for joining
 * clients. In play it turns lightning strikes and shear use into variant conversions, and sends
 * synced attachment values to clients that can see an entity.
 */
package house.greenhouse.variantlib.impl;

import com.mojang.datafixers.util.Pair;

import house.greenhouse.variantlib.api.VariantLibAPI;
import house.greenhouse.variantlib.api.data.loot.LootContextUtil;
import house.greenhouse.variantlib.api.registry.VariantLibBuiltInRegistries;
import house.greenhouse.variantlib.api.registry.VariantLibComponents;
import house.greenhouse.variantlib.api.registry.VariantLibConversionTypes;
import house.greenhouse.variantlib.api.registry.VariantLibGlobalVariantTypes;
import house.greenhouse.variantlib.api.registry.VariantLibModelTypes;
import house.greenhouse.variantlib.api.registry.VariantLibRegistries;
import house.greenhouse.variantlib.api.registry.VariantLibSoundEvents;
import house.greenhouse.variantlib.api.variant.Variant;
import house.greenhouse.variantlib.api.variant.conversion.LightningConversionPrioritySelector;
import house.greenhouse.variantlib.api.variant.entity.VariantHolder;
import house.greenhouse.variantlib.impl.attachment.VariantLibAttachmentType;
import house.greenhouse.variantlib.impl.configuration.SendDisabledVariantsConfigurationTask;
import house.greenhouse.variantlib.impl.configuration.SendRegistryAliasesConfigurationTask;
import house.greenhouse.variantlib.impl.duck.Duck_LightningStrikeableLivingEntity;
import house.greenhouse.variantlib.impl.network.clientbound.SyncAttachmentClientboundPacket;
import house.greenhouse.variantlib.impl.network.clientbound.configuration.SendAliasedRegistryValuesClientboundConfigurationPacket;
import house.greenhouse.variantlib.impl.network.clientbound.configuration.SendDisabledVariantsClientboundConfigurationPacket;
import house.greenhouse.variantlib.impl.registry.VariantLibAttachments;
import house.greenhouse.variantlib.impl.registry.VariantLibCapabilities;
import house.greenhouse.variantlib.impl.registry.VariantLibDataMaps;
import house.greenhouse.variantlib.impl.registry.VariantLibEntitySubPredicates;
import house.greenhouse.variantlib.impl.registry.VariantLibLootConditionTypes;
import house.greenhouse.variantlib.impl.registry.VariantLibLootModifierSerializers;
import house.greenhouse.variantlib.impl.registry.VariantLibSpawnConditionTypes;
import house.greenhouse.variantlib.impl.variant.DisabledVariants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.MushroomCow;
import net.minecraft.world.item.ShearsItem;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.event.AddServerReloadListenersEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityStruckByLightningEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterConfigurationTasksEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.DataPackRegistryEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.NewRegistryEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.registries.callback.BakeCallback;
import net.neoforged.neoforge.registries.datamaps.RegisterDataMapTypesEvent;

@Mod("variantlib")
public class VariantLibNeoForge {

    /**
     * Per-entity-type factories for the variant holder capability. They are read once, when
     * `RegisterCapabilitiesEvent` fires, so only entries present at that moment become
     * capabilities.
     */
    public static final Map<EntityType<Mob>, Function<Mob, VariantHolder<?, ?>>> EARLY_CAPABILITY_METHODS = new HashMap<>();

    /**
     * Runs `VariantLib.init()` when the loader constructs the mod, before any of the registry and
     * setup events handled below.
     */
    public VariantLibNeoForge(IEventBus eventBus) {
        VariantLib.init();
    }

    @EventBusSubscriber(modid = "variantlib")
    public static class Events {
        @SubscribeEvent
        public static void fmlCommonSetup(FMLCommonSetupEvent event) {
            // Common setup fires after the registry events below have filled the registries, so
            // alias collection works on populated registries.
            VariantLib.invokeInitializers();
            handleStaticRegistryAliases();
        }

        @SubscribeEvent
        public static void registerAll(RegisterEvent event) {
            // `RegisterEvent` fires once per registry, and `register` runs a callback only when
            // the key matches. For example, when the event is for sound events only
            // `VariantLibSoundEvents::registerAll` runs, and the other nine lines return at once.
            register(event, Registries.SOUND_EVENT, VariantLibSoundEvents::registerAll);
            register(event, Registries.ENTITY_SUB_PREDICATE_TYPE, VariantLibEntitySubPredicates::registerAll);
            register(event, Registries.LOOT_CONDITION_TYPE, VariantLibLootConditionTypes::registerAll);
            register(event, Registries.SPAWN_CONDITION_TYPE, VariantLibSpawnConditionTypes::registerAll);
            register(event, NeoForgeRegistries.Keys.ATTACHMENT_TYPES, VariantLibAttachments::registerAll);
            register(event, Registries.DATA_COMPONENT_TYPE, VariantLibComponents::registerAll);
            register(event, VariantLibRegistries.GLOBAL_VARIANT_TYPE, VariantLibGlobalVariantTypes::registerAll);
            register(event, VariantLibRegistries.CONVERSION_TYPE, VariantLibConversionTypes::registerAll);
            register(event, NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, VariantLibLootModifierSerializers::registerAll);
            register(event, VariantLibRegistries.COW_MODEL_TYPE, VariantLibModelTypes::registerAll);
        }

        @SubscribeEvent
        public static void registerRegistries(NewRegistryEvent event) {
            // Custom registries must exist before `RegisterEvent` fires for them, and
            // `NewRegistryEvent` comes first, so they are created here.
            VariantLibBuiltInRegistries.registerAll(event::register);
        }

        @SubscribeEvent
        public static void registerDataPackRegistries(DataPackRegistryEvent.NewRegistry event) {
            // These registries are filled from data packs rather than code, so they are declared
            // through `dataPackRegistry` instead of `NewRegistryEvent`.
            VariantLibRegistries.registerDynamicRegistries(event::dataPackRegistry);
        }

        @SubscribeEvent
        public static void addReloadListeners(AddServerReloadListenersEvent event) {
            // Runs on every server data load and reload.
            event.addListener(VariantLib.asResource("enabled_variants"), (ResourceManagerReloadListener) DisabledVariants::load);
        }

        @SubscribeEvent
        public static void registerDataMapTypes(RegisterDataMapTypesEvent event) {
            // Lightning conversion sounds are looked up through this data map, so its type must be
            // registered before data loads.
            event.register(VariantLibDataMaps.LIGHTNING_CONVERSION_SOUNDS);
        }

        /**
         * Keys are compared by identity, which works because Minecraft interns `ResourceKey`
         * instances.
         */
        private static void register(RegisterEvent event, ResourceKey<? extends Registry<?>> requiredKey, Runnable runnable) {
            if (requiredKey != event.getRegistryKey()) return;
            runnable.run();
        }
        
        @SubscribeEvent
        public static void registerCapabilities(RegisterCapabilitiesEvent event) {
            for (Map.Entry<EntityType<Mob>, Function<Mob, VariantHolder<?, ?>>> entry : EARLY_CAPABILITY_METHODS.entrySet()) {
                // The capability context argument is ignored; the holder is built only from the
                // mob, by the factory stored for its entity type.
                event.registerEntity(VariantLibCapabilities.VARIANT_HOLDER, entry.getKey(), (mob, unused) -> entry.getValue().apply(mob));
            }
        }

        @SubscribeEvent
        public static void registerNetwork(final RegisterPayloadHandlersEvent event) {
            // All three payloads go from server to client: two in the configuration phase, before
            // the player enters the world, and one in play. Each handler ignores the context and
            // calls `handle()` on the payload.
            event.registrar("1.0.0")
                .configurationToClient(SendAliasedRegistryValuesClientboundConfigurationPacket.TYPE, SendAliasedRegistryValuesClientboundConfigurationPacket.STREAM_CODEC, (payload, context) -> payload.handle())
                .configurationToClient(SendDisabledVariantsClientboundConfigurationPacket.TYPE, SendDisabledVariantsClientboundConfigurationPacket.STREAM_CODEC, (payload, context) -> payload.handle())
                .playToClient(SyncAttachmentClientboundPacket.TYPE, SyncAttachmentClientboundPacket.STREAM_CODEC, (payload, context) -> payload.handle());
        }

        @SubscribeEvent
        public static void registerConfigurationTasks(final RegisterConfigurationTasksEvent event) {
            // Both tasks run for every connecting client and send the disabled variants and the
            // registry aliases through the configuration payloads registered above.
            event.register(new SendDisabledVariantsConfigurationTask(event.getListener()));
            event.register(new SendRegistryAliasesConfigurationTask(event.getListener()));
        }

        /**
         * Collects aliases once and applies them in two ways: grouped per registry for `addAlias`,
         * and as from-to maps per registry key in `VariantLib.aliasedRegistryValues`.
         */
        private static void handleStaticRegistryAliases() {
            Map<Registry<Object>, List<Pair<ResourceLocation, ResourceLocation>>> aliases = new HashMap<>();
            // The same aliases are kept by registry key, to be sent to joining clients.
            VariantLib.aliasedRegistryValues = new HashMap<>();
            // Each reported alias goes into both maps. For example, two aliases `a→b` and `c→d` in
            // one registry give that registry a two-pair list and a two-entry map under its key.
            VariantLibRegistryImpl.handleStaticRegistryAliases((registry, from, to) -> {
                aliases.computeIfAbsent((Registry<Object>) registry, reg -> new ArrayList<>()).add(Pair.of(from, to));
                VariantLib.aliasedRegistryValues.computeIfAbsent(registry.key(), key -> new HashMap<>()).put(from, to);
            });
            for (Map.Entry<Registry<Object>, List<Pair<ResourceLocation, ResourceLocation>>> entry : aliases.entrySet()) {
                // A registry rebake can drop aliases, so the same callback is run once now and
                // also attached, so it re-adds every pair after each later bake.
                BakeCallback<Object> bakeCallback = reg -> entry.getValue().forEach(value -> reg.addAlias(value.getFirst(), value.getSecond()));
                bakeCallback.onBake(entry.getKey());
                entry.getKey().addCallback(bakeCallback);
            }
        }

        /**
         * Cancelling here stops lower-priority handlers and the default lightning effect on the
         * mob.
         */
        @SubscribeEvent(priority = EventPriority.HIGH) // Run before normal-priority handlers
        public static void onEntityStruckByLightning(EntityStruckByLightningEvent event) {
            // A bolt strikes entities on more than one tick. The UUID stored on a mob is the bolt
            // that last converted it, so later hits from that bolt are cancelled and cannot
            // convert or damage the new mob.
            if (event.getLightning().getUUID().equals(VariantLibAttachments.PREVIOUS_LIGHTNING_UUID.get(event.getEntity()))) {
                event.setCanceled(true);
                return;
            }
            
            if (event.getEntity() instanceof Mob mob) {
                // Mobs without a variant holder, and any client-side call, fall through without
                // conversion and the event keeps its normal outcome.
                VariantHolder<Mob, Variant<Mob>> variantHolder = (VariantHolder<Mob, Variant<Mob>>) VariantLibAPI.getVariantRaw(mob);
                if (variantHolder != null && mob.level() instanceof ServerLevel serverLevel) {
                    LootContext context = LootContextUtil.createLightningStrikeContext(serverLevel, mob, event.getLightning());
                    Mob converted = VariantLibAPI.convert(VariantLibConversionTypes.LIGHTNING, serverLevel, context);
                    // Checks again because the conversion may have stored this bolt's UUID on the
                    // original entity. In that case the handler returns without cancelling.
                    if (event.getLightning().getUUID().equals(VariantLibAttachments.PREVIOUS_LIGHTNING_UUID.get(event.getEntity()))) {
                        return;
                    } else if (converted == null && mob instanceof MushroomCow mushroomCow) {
                        ((Duck_LightningStrikeableLivingEntity) mushroomCow).variantlib$superThunderHit(serverLevel, event.getLightning());
                        return; // Don't cancel event if non-variant mooshroom
                    } else if (converted != null) {
                        LightningConversionPrioritySelector.playSound(converted);
                        // Tagging the new mob with this bolt's UUID lets the first check in this
                        // method cancel the remaining hits from the same bolt.
                        VariantLibAttachments.PREVIOUS_LIGHTNING_UUID.set(converted, event.getLightning().getUUID());
                        event.setCanceled(true);
                    }
                }
            }
        }

        @SubscribeEvent
        public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
            // Only shear use on the server is handled. Other items, and the client side, keep
            // their normal interaction.
            if (event.getItemStack().getItem() instanceof ShearsItem && event.getLevel() instanceof ServerLevel serverLevel) {
                // The parameters match the vanilla shearing loot set: the target's position, the
                // target as this entity, and the shears as the tool.
                LootParams params = new LootParams.Builder(serverLevel)
                        .withParameter(LootContextParams.ORIGIN, event.getTarget().position())
                        .withParameter(LootContextParams.THIS_ENTITY, event.getTarget())
                        .withParameter(LootContextParams.TOOL, event.getItemStack())
                        .create(LootContextParamSets.SHEARING);
                // `Optional.empty()` gives the context no random sequence.
                LootContext context = new LootContext.Builder(params).create(Optional.empty());
                Mob converted = VariantLibAPI.convert(VariantLibConversionTypes.SHEARING, serverLevel, context);
                 // The event is cancelled, and success reported, only when a conversion really
                 // happened, so shearing with no matching conversion keeps its vanilla behaviour.
                 if (converted != null) {
                     // Sends one explosion particle at the converted mob's mid-height, plus the
                     // player's arm swing, as visible feedback for the conversion.
                     serverLevel.sendParticles(ParticleTypes.EXPLOSION, converted.getX(), converted.getY(0.5), converted.getZ(), 1, 0.0, 0.0, 0.0, 0.0);
                     event.getEntity().swing(event.getHand(), true);
                     event.setCancellationResult(InteractionResult.SUCCESS_SERVER);
                     event.setCanceled(true);
                 }
            }
        }

        @SubscribeEvent
        public static void onEntityLoad(EntityJoinLevelEvent event) {
            // When an entity joins a level, every attachment it holds that has a sync codec is
            // sent to the players already tracking it. Attachments without a codec stay on the
            // server.
            for (Map.Entry<VariantLibAttachmentType<?>, Object> entry : VariantLibAttachmentType.allAttachments(event.getEntity()).entrySet()) {
                if (entry.getKey().syncCodec() == null) continue;
                PacketDistributor.sendToPlayersTrackingEntity(event.getEntity(), new SyncAttachmentClientboundPacket(entry.getKey(), entry.getValue(), event.getEntity().getId()));
            }
        }

        @SubscribeEvent
        public static void onPlayerStartTracking(PlayerEvent.StartTracking event) {
            // Covers players who start tracking later: only that player receives the target's
            // synced attachments, identified by the target's entity id.
            if (event.getEntity() instanceof ServerPlayer serverPlayer) {
                for (Map.Entry<VariantLibAttachmentType<?>, Object> entry : VariantLibAttachmentType.allAttachments(event.getTarget()).entrySet()) {
                    if (entry.getKey().syncCodec() == null) continue;
                    PacketDistributor.sendToPlayer(serverPlayer, new SyncAttachmentClientboundPacket(entry.getKey(), entry.getValue(), event.getTarget().getId()));
                }
            }
        }
    }
}
