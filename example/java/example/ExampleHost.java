/*
 * Boots the mod through its event buses in the loader's order. It then loads the mod's own data
 * plus a data pack folder into a new server and runs a scripted scene on it: spawning mobs,
 * striking them with lightning, shearing and breeding them, and printing each mob's variant after
 * every step. The client scene then boots the client side and reloads client resources from the
 * resource pack folder beside the data pack. modBus is the shared state: boot creates it, and
 * every later post goes through it or NeoForge.EVENT_BUS, so boot has to run before load or either
 * reload.
 */
package example;

import com.mojang.serialization.JsonOps;

import house.greenhouse.variantlib.api.VariantLibAPI;
import house.greenhouse.variantlib.api.client.VariantLibClientAPI;
import house.greenhouse.variantlib.api.client.variant.VariantLibClientVariantTypes;
import house.greenhouse.variantlib.api.client.variant.sheep.SheepClientVariant;
import house.greenhouse.variantlib.api.registry.VariantLibRegistries;
import house.greenhouse.variantlib.api.variant.entity.VariantHolder;
import house.greenhouse.variantlib.api.variant.entity.sheep.SheepVariant;
import house.greenhouse.variantlib.api.variant.entity.sheep.model.SheepVariantModel;
import house.greenhouse.variantlib.api.variant.priority.SpawnPriorityProvider;
import house.greenhouse.variantlib.api.variant.priority.WoolColorPriorityProvider;
import house.greenhouse.variantlib.impl.VariantLibNeoForge;
import house.greenhouse.variantlib.impl.client.VariantLibClient;
import house.greenhouse.variantlib.impl.client.VariantLibClientRegistryImpl;

import java.net.URISyntaxException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerConfigurationPacketListenerImpl;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Rabbit;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.variant.ModelAndTexture;
import net.minecraft.world.entity.variant.SpawnContext;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.AddClientReloadListenersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddServerReloadListenersEvent;
import net.neoforged.neoforge.event.entity.EntityStruckByLightningEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.DataPackRegistryEvent;
import net.neoforged.neoforge.registries.NewRegistryEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.registries.datamaps.DataMapLoader;
import net.neoforged.neoforge.registries.datamaps.RegisterDataMapTypesEvent;

/**
 * Does the loader's and the game's part around the mod: boots it, loads a data pack into a server
 * and runs a short scene on it. Usage: ExampleHost <data pack folder>.
 */
public final class ExampleHost {
    /**
     * Null until boot creates it; boot also uses that null as its once-only guard.
     */
    public static IEventBus modBus;
    /**
     * Set by the first bootClient call, so a second call returns before constructing the client
     * entry again.
     */
    private static boolean clientBooted;

    /**
     * Needs one argument, the data pack folder; without it args[0] throws
     * ArrayIndexOutOfBoundsException before anything is loaded.
     */
    public static void main(String[] args) {
        boot();
        MinecraftServer server = load(Path.of(args[0]));
        scene(server);
        // The example resource pack sits next to the data pack.
        clientScene(server, Path.of(args[0]).resolveSibling("resourcepack"));
    }

    /**
     * Boots the mod as the loader does, in the loader's order. Minecraft's registries are global,
     * so this runs once per JVM.
     */
    public static synchronized void boot() {
        // A second call returns here, and synchronized makes it wait until the first call has
        // finished posting every event.
        if (modBus != null) return;
        // The marker type limits this bus to events that implement IModBusEvent, as on a real mod
        // bus.
        modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        // Vanilla's bootstrap must fill the built-in registries before the mod is constructed or
        // any registration event is posted.
        Bootstrap.bootStrap();
        // The mod entry point receives the bus, then the same static handler class is registered
        // on both the mod bus and the game bus.
        new VariantLibNeoForge(modBus);
        modBus.register(VariantLibNeoForge.Events.class);
        NeoForge.EVENT_BUS.register(VariantLibNeoForge.Events.class);

        // New registries are announced first, so the loop below also posts a RegisterEvent for the
        // mod's own registries.
        modBus.post(new NewRegistryEvent());
        // The registries are collected into a list before any event is posted, so the loop does
        // not iterate the root registry while handlers run.
        for (Registry<?> registry : BuiltInRegistries.REGISTRY.listElements().<Registry<?>>map(Holder::value).toList()) {
            modBus.post(new RegisterEvent(registry.key()));
        }
        // Freezing follows every RegisterEvent; after it the built-in registries take no more
        // entries.
        BuiltInRegistries.freeze();
        modBus.post(new DataPackRegistryEvent.NewRegistry());
        modBus.post(new RegisterDataMapTypesEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new FMLCommonSetupEvent());
        // Capabilities come after common setup, where the initializers register the variant lookups.
        modBus.post(new RegisterCapabilitiesEvent());
    }

    /**
     * Starts the mod's client side as the loader does on a client, after the common boot; once per JVM.
     */
    public static synchronized void bootClient() {
        // Runs the common boot first, so modBus exists before the client entry is constructed with
        // it.
        boot();
        if (clientBooted) return;
        clientBooted = true;
        new VariantLibClient(modBus);
        modBus.post(new FMLClientSetupEvent());
    }

    /**
     * The client reloads its resources: the mod's own and the given resource pack folders, later
     * packs on top.
     */
    public static void reloadClient(Path... resourcePacks) {
        List<Path> packs = new ArrayList<>();
        // The mod's resources go first so that each given pack, added after it, overrides them.
        packs.add(modResources());
        packs.addAll(List.of(resourcePacks));
        ResourceManager resourceManager = new MultiPackResourceManager(PackType.CLIENT_RESOURCES, packs);
        // Every listener collected by the event reloads from the same combined manager, in the
        // order the event returns them.
        modBus.post(new AddClientReloadListenersEvent()).getListeners().forEach(listener -> listener.reload(resourceManager));
    }

    /**
     * Loads the mod's own data and the given data pack folders, later packs on top, into a new
     * server, as the game does when a world loads.
     */
    public static MinecraftServer load(Path... dataPacks) {
        List<Path> packs = new ArrayList<>();
        // As on the client, the mod's own data comes first and later data packs override it.
        packs.add(modResources());
        packs.addAll(List.of(dataPacks));
        ResourceManager resourceManager = new MultiPackResourceManager(PackType.SERVER_DATA, packs);
        // Data pack registries are loaded before the data maps, because the data maps are read
        // against the resulting registry access.
        RegistryAccess.Frozen registryAccess = RegistryDataLoader.load(resourceManager);
        DataMapLoader.load(resourceManager, registryAccess);
        MinecraftServer server = new MinecraftServer(registryAccess, resourceManager);
        // Server reload listeners run only after the server exists, each reading the same combined
        // data.
        NeoForge.EVENT_BUS.post(new AddServerReloadListenersEvent()).getListeners().forEach(listener -> listener.reload(resourceManager));
        return server;
    }

    /**
     * The folder the mod's resources are loaded from, which holds its own data like any pack.
     */
    private static Path modResources() {
        try {
            // The resource root is two levels above META-INF/neoforge.mods.toml; if that file is
            // not on the class path, getResource returns null and this throws a
            // NullPointerException.
            return Path.of(ExampleHost.class.getResource("/META-INF/neoforge.mods.toml").toURI()).getParent().getParent();
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void scene(MinecraftServer server) {
        ServerLevel level = server.overworld();
        Mob sheep = spawn(level, EntityType.SHEEP);
        Rabbit whiteRabbit = spawn(level, EntityType.RABBIT);
        whiteRabbit.setVariant(Rabbit.Variant.WHITE);
        Rabbit emberRabbit = spawn(level, EntityType.RABBIT);
        // The ember variant is set by id through the holder, while the white rabbit uses the
        // vanilla setter.
        setVariant(emberRabbit, ResourceLocation.fromNamespaceAndPath("example", "ember"));
        Mob chicken = spawn(level, EntityType.CHICKEN);
        System.out.println("Spawned:");
        for (Mob mob : List.of(sheep, whiteRabbit, emberRabbit, chicken)) print(mob);
        // Spawning runs in a mixin, which does not run here: its selection is called as the mixin does.
        System.out.println("A sheep spawning by the first one picks:");
        // orElseThrow fails the scene if no sheep variant can be picked at the first sheep's
        // position; an empty wool pick prints "left to the game".
        SpawnContext spawnContext = SpawnContext.create(level, sheep.blockPosition());
        var picked = SpawnPriorityProvider.pick(level.holderLookup(VariantLibRegistries.SHEEP_VARIANT).listElements(), Holder.Reference::value, level.getRandom(), spawnContext).orElseThrow();
        System.out.println("  " + picked.key().location() + ", wool " + WoolColorPriorityProvider.pick(picked.value(), level.getRandom(), spawnContext).map(DyeColor::getSerializedName).orElse("left to the game"));

        System.out.println("Lightning strikes the sheep:");
        strike(level, sheep);
        print(sheep);

        // The player holds shears and is added to the level before the interact event, so shearing
        // handlers can see both the item and the player.
        ServerPlayer player = new ServerPlayer(level);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.SHEARS, 1));
        level.addFreshEntity(player);
        // Configuration is started on the mod bus before the player interacts.
        new ServerConfigurationPacketListenerImpl().startConfiguration(modBus);
        System.out.println("The player shears the sheep:");
        PlayerInteractEvent.EntityInteract interact = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, sheep));
        print(sheep);
        // Drops are found as item entities now in the level, so the list includes any item entity
        // added earlier.
        System.out.println("  result " + interact.getCancellationResult() + ", drops " + level.getAllEntities().stream().filter(ItemEntity.class::isInstance).map(entity -> ((ItemEntity) entity).getItem()).toList());

        System.out.println("The two rabbits breed:");
        // Putting the white rabbit in love with the player makes that player the love cause that
        // breed selectors can test.
        whiteRabbit.setInLove(player);
        AgeableMob child = whiteRabbit.getBreedOffspring(level, emberRabbit);
        Mob bred = VariantLibAPI.breed(level, whiteRabbit, emberRabbit, child);
        // The vanilla child is added here only when breed returns null or the same child; any
        // other result is printed instead of it.
        if (bred == null || bred == child) level.addFreshEntity(child);
        print(bred == null ? child : bred);

        System.out.println("Lightning strikes the chicken:");
        // A snapshot of the entities, taken before the strike, so that mobs the strike creates can
        // be told apart.
        List<Entity> before = List.copyOf(level.getAllEntities());
        strike(level, chicken);
        print(chicken);
        // Prints only the mobs that did not exist before this strike, for example a mob that
        // replaced the chicken.
        level.getAllEntities().stream().filter(entity -> entity instanceof Mob && !before.contains(entity)).forEach(entity -> print((Mob) entity));

        System.out.println("Lightning strikes the sheep again:");
        strike(level, sheep);
        print(sheep);
    }

    private static void clientScene(MinecraftServer server, Path resourcePack) {
        bootClient();
        reloadClient(resourcePack);
        // getOrThrow fails if the loaded data has no example:sooty sheep variant.
        Holder<SheepVariant> sooty = server.registryAccess().getOrThrow(ResourceKey.create(VariantLibRegistries.SHEEP_VARIANT, ResourceLocation.fromNamespaceAndPath("example", "sooty")));
        // No renderer fills a render state's variant here, so the variant is handed to the client registry itself.
        SheepClientVariant clientVariant = VariantLibClientRegistryImpl.getClientVariant(VariantLibClientVariantTypes.SHEEP, sooty, new LivingEntityRenderState());
        ModelAndTexture<SheepVariantModel> modelAndTexture = VariantLibClientAPI.getClientVariantModelAndTexture(clientVariant);
        System.out.println("The client draws example:sooty with:");
        // The model is encoded to JSON only so that it can be printed.
        System.out.println("  model " + SheepVariantModel.CODEC.encodeStart(JsonOps.INSTANCE, modelAndTexture.model()).getOrThrow() + ", texture " + modelAndTexture.asset().texturePath());
    }

    private static <T extends Mob> T spawn(ServerLevel level, EntityType<T> type) {
        T mob = type.create(level, EntitySpawnReason.NATURAL);
        // Each mob is placed 4 blocks further along x per entity already in the level: the first
        // at x 0, the second at x 4, the third at x 8.
        mob.setPos(level.getAllEntities().size() * 4, 64, 0);
        level.addFreshEntity(mob);
        return mob;
    }

    private static void setVariant(Mob mob, ResourceLocation variant) {
        VariantHolder holder = VariantLibAPI.getVariantRaw(mob);
        // The variant id is resolved in whichever registry the mob's holder reports, so the same
        // call works for any entity type with a holder.
        holder.setVariant(mob.level().registryAccess().getOrThrow(ResourceKey.create(holder.getRegistry(), variant)));
    }

    private static void strike(ServerLevel level, Entity entity) {
        // The bolt is never added to the level; it serves only as the event's argument, positioned
        // at the struck entity.
        LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level, EntitySpawnReason.EVENT);
        bolt.setPos(entity.getX(), entity.getY(), entity.getZ());
        NeoForge.EVENT_BUS.post(new EntityStruckByLightningEvent(entity, bolt));
    }

    private static void print(Mob mob) {
        VariantHolder<?, ?> holder = VariantLibAPI.getVariantRaw(mob);
        // Mobs without a holder print "no variant", and a variant holder without a registry key
        // prints "a direct variant".
        String variant = holder == null ? "no variant" : holder.getVariant().unwrapKey().map(key -> key.location().toString()).orElse("a direct variant");
        System.out.println("  " + BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()) + " #" + mob.getId() + (mob.isRemoved() ? " (gone)" : "") + ": " + variant);
    }
}
