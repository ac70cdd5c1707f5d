/*
 * Boots the example host and loads a server per test, then checks the variant holders for sheep,
 * rabbit, mooshroom, cow and chicken. For each animal the holder from getVariant reads the mob's
 * current variant and writes a new one. getVariantRaw must then report the same key or holder
 * instance. Sheep and rabbit use example variants. The mooshroom needs the extra test pack, and
 * the second test shows that without it there is no mooshroom holder. Cow and chicken use direct,
 * keyless holders.
 */
package house.greenhouse.variantlib.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.ExampleHost;

import house.greenhouse.variantlib.api.registry.VariantLibRegistries;
import house.greenhouse.variantlib.api.variant.entity.VariantHolder;
import house.greenhouse.variantlib.api.variant.entity.mooshroom.MooshroomVariant;
import house.greenhouse.variantlib.api.variant.entity.mooshroom.VanillaMooshroomVariants;
import house.greenhouse.variantlib.api.variant.entity.rabbit.RabbitVariant;
import house.greenhouse.variantlib.api.variant.entity.rabbit.VanillaRabbitVariants;
import house.greenhouse.variantlib.api.variant.entity.sheep.SheepVariant;
import house.greenhouse.variantlib.api.variant.entity.sheep.VanillaSheepVariants;
import house.greenhouse.variantlib.impl.registry.VariantLibAttachments;

import java.nio.file.Path;

import net.minecraft.core.ClientAsset;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.ChickenVariant;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.CowVariant;
import net.minecraft.world.entity.animal.MushroomCow;
import net.minecraft.world.entity.animal.Rabbit;
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.minecraft.world.entity.variant.ModelAndTexture;
import net.minecraft.world.entity.variant.SpawnPrioritySelectors;

import org.junit.jupiter.api.Test;

class VariantHoldersTest {
    @Test
    void holdersReadAndWriteEachAnimalsVariant() {
        ExampleHost.boot();
        // Loads the test pack on top of the example pack. It supplies testmod:blue and is what
        // makes a mooshroom holder exist here, unlike the example-only load in the next test.
        ServerLevel level = ExampleHost.load(Path.of("example/datapack"), Path.of("src/test/resources/testpack")).overworld();
        RegistryAccess access = level.registryAccess();

        // A freshly spawned sheep has not had its variant set, so the holder must report the
        // vanilla NORMAL variant.
        Sheep sheep = spawn(level, EntityType.SHEEP);
        VariantHolder<Sheep, SheepVariant> sheepHolder = VariantLibAPI.getVariant(VariantLibRegistries.SHEEP_VARIANT, sheep);
        assertTrue(sheepHolder.getVariant().is(VanillaSheepVariants.NORMAL));
        sheepHolder.setVariant(variant(access, VariantLibRegistries.SHEEP_VARIANT, "example:sooty"));
        // Reading through getVariantRaw checks that the typed holder's write is visible through
        // the untyped path with the exact registry key.
        assertEquals(key(VariantLibRegistries.SHEEP_VARIANT, "example:sooty"), VariantLibAPI.getVariantRaw(sheep).getVariant().unwrapKey().orElseThrow());
        sheepHolder.setVariant(access.getOrThrow(VanillaSheepVariants.NORMAL));
        // Setting a vanilla variant clears the sheep's attachment rather than storing NORMAL in
        // it, yet the holder still reads NORMAL back.
        assertNull(VariantLibAttachments.SHEEP_VARIANT.get(sheep));
        assertTrue(sheepHolder.getVariant().is(VanillaSheepVariants.NORMAL));

        Rabbit rabbit = spawn(level, EntityType.RABBIT);
        // Set through the vanilla enum setter, so the next assertion checks that the holder maps
        // Rabbit.Variant.WHITE to the matching VariantLib registry entry.
        rabbit.setVariant(Rabbit.Variant.WHITE);
        VariantHolder<Rabbit, RabbitVariant> rabbitHolder = VariantLibAPI.getVariant(VariantLibRegistries.RABBIT_VARIANT, rabbit);
        assertTrue(rabbitHolder.getVariant().is(VanillaRabbitVariants.WHITE));
        rabbitHolder.setVariant(variant(access, VariantLibRegistries.RABBIT_VARIANT, "example:ember"));
        assertEquals(key(VariantLibRegistries.RABBIT_VARIANT, "example:ember"), VariantLibAPI.getVariantRaw(rabbit).getVariant().unwrapKey().orElseThrow());

        MushroomCow mooshroom = spawn(level, EntityType.MOOSHROOM);
        VariantHolder<MushroomCow, MooshroomVariant> mooshroomHolder = VariantLibAPI.getVariant(VariantLibRegistries.MOOSHROOM_VARIANT, mooshroom);
        // An unmodified mooshroom reads as the vanilla red variant.
        assertTrue(mooshroomHolder.getVariant().is(VanillaMooshroomVariants.RED));
        mooshroomHolder.setVariant(variant(access, VariantLibRegistries.MOOSHROOM_VARIANT, "testmod:blue"));
        assertEquals(key(VariantLibRegistries.MOOSHROOM_VARIANT, "testmod:blue"), VariantLibAPI.getVariantRaw(mooshroom).getVariant().unwrapKey().orElseThrow());

        // Vanilla cow and chicken variants are not in the registries here, so they get direct holders.
        Cow cow = spawn(level, EntityType.COW);
        // A direct holder has no registry key, so the following assertions compare instances
        // instead of keys.
        Holder<CowVariant> cowVariant = Holder.direct(new CowVariant(new ModelAndTexture<>(CowVariant.ModelType.COLD, new ClientAsset(ResourceLocation.withDefaultNamespace("entity/cow/cold_cow"))), SpawnPrioritySelectors.EMPTY));
        VariantLibAPI.getVariant(Registries.COW_VARIANT, cow).setVariant(cowVariant);
        // The holder writes straight through to the cow, and the cow's getter hands back the very
        // same holder instance.
        assertSame(cowVariant, cow.getVariant());
        Chicken chicken = spawn(level, EntityType.CHICKEN);
        // Before any write, the raw holder returns the chicken's own variant holder instance
        // unchanged.
        assertSame(chicken.getVariant(), VariantLibAPI.getVariantRaw(chicken).getVariant());
        Holder<ChickenVariant> chickenVariant = Holder.direct(new ChickenVariant(new ModelAndTexture<>(ChickenVariant.ModelType.COLD, new ClientAsset(ResourceLocation.withDefaultNamespace("entity/chicken/cold_chicken"))), SpawnPrioritySelectors.EMPTY));
        VariantLibAPI.getVariant(Registries.CHICKEN_VARIANT, chicken).setVariant(chickenVariant);
        assertSame(chickenVariant, VariantLibAPI.getVariantRaw(chicken).getVariant());
    }

    @Test
    void aDisabledRegistryGivesNoHolder() {
        ExampleHost.boot();
        ServerLevel level = ExampleHost.load(Path.of("example/datapack")).overworld();

        // Without the test pack the mooshroom registry stays disabled, so getVariant returns null
        // instead of a holder.
        assertNull(VariantLibAPI.getVariant(VariantLibRegistries.MOOSHROOM_VARIANT, spawn(level, EntityType.MOOSHROOM)));
    }

    /**
     * Unlike the shared GameplayScene helper, this one never sets a variant, so each mob keeps the
     * variant it spawned with.
     */
    private static <T extends Mob> T spawn(ServerLevel level, EntityType<T> type) {
        T mob = type.create(level, EntitySpawnReason.NATURAL);
        level.addFreshEntity(mob);
        return mob;
    }

    private static <T> ResourceKey<T> key(ResourceKey<? extends Registry<T>> registry, String id) {
        return ResourceKey.create(registry, ResourceLocation.parse(id));
    }

    /**
     * getOrThrow throws when the id is not loaded, so a missing pack file fails the test at lookup
     * rather than at an assertion.
     */
    private static <T> Holder<T> variant(RegistryAccess access, ResourceKey<? extends Registry<T>> registry, String id) {
        return access.getOrThrow(key(registry, id));
    }
}
