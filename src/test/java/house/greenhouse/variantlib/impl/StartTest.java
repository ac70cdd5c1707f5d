/*
 * Boots the example host, loads the test pack and checks that registration reached every target.
 * One sample id is checked per registry the library fills. Every built-in registry the library
 * declares must appear in the game's registry of registries, and every variant registry must be
 * present on the loaded server. For six animal types, it then creates an unspawned mob and checks
 * that the variant holder found for it uses the expected registry and lightning conversion sound.
 */
package house.greenhouse.variantlib.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.ExampleHost;

import house.greenhouse.variantlib.api.VariantLibAPI;
import house.greenhouse.variantlib.api.data.loot.condition.BreedEntityPropertiesCondition;
import house.greenhouse.variantlib.api.data.subpredicate.variant.SheepVariantSubPredicate;
import house.greenhouse.variantlib.api.registry.VariantLibBuiltInRegistries;
import house.greenhouse.variantlib.api.registry.VariantLibRegistries;
import house.greenhouse.variantlib.api.registry.VariantLibSoundEvents;
import house.greenhouse.variantlib.api.variant.entity.VariantHolder;
import house.greenhouse.variantlib.api.variant.spawn.condition.AllOfSpawnCheck;
import house.greenhouse.variantlib.impl.loot.modifier.VariantReplaceTable;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.Test;

class StartTest {
    /**
     * The registry and lightning conversion sound expected for one animal type.
     */
    record Animal(EntityType<? extends Mob> type, ResourceKey<?> registry, Holder<SoundEvent> sound) {}

    @Test
    void bootDeclaresAndRegistersEverything() {
        ExampleHost.boot();
        MinecraftServer server = ExampleHost.load(Path.of("src/test/resources/testpack"));

        // One sample id per registry is enough to show that the registry was filled. Map.of takes
        // at most ten pairs and this map uses all ten, so adding another needs Map.ofEntries.
        Map<Registry<?>, ResourceLocation> entries = Map.of(
                BuiltInRegistries.SOUND_EVENT, VariantLib.asResource("entity.generic.convert"),
                BuiltInRegistries.ENTITY_SUB_PREDICATE_TYPE, SheepVariantSubPredicate.ID,
                BuiltInRegistries.LOOT_CONDITION_TYPE, BreedEntityPropertiesCondition.ID,
                BuiltInRegistries.SPAWN_CONDITION_TYPE, AllOfSpawnCheck.ID,
                NeoForgeRegistries.ATTACHMENT_TYPES, VariantLib.asResource("previous_lightning_uuid"),
                BuiltInRegistries.DATA_COMPONENT_TYPE, VariantLib.asResource("mooshroom/variant"),
                VariantLibBuiltInRegistries.GLOBAL_VARIANT_TYPE, VariantLib.asResource("chicken"),
                VariantLibBuiltInRegistries.CONVERSION_TYPE, VariantLib.asResource("shearing"),
                NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS, VariantReplaceTable.ID,
                VariantLibBuiltInRegistries.COW_MODEL_TYPE, ResourceLocation.withDefaultNamespace("warm"));
        // The message names both the registry and the missing id.
        entries.forEach((registry, id) -> assertTrue(registry.containsKey(id), registry.key() + " lacks " + id));
        // registerAll is given an assertion as its callback, so each registry it hands over is
        // checked against the game's registry of registries.
        VariantLibBuiltInRegistries.registerAll(registry -> assertTrue(BuiltInRegistries.REGISTRY.containsKey(registry.key().location()), registry.key() + " is not in the game"));
        // Each key is looked up on the loaded server's registry access, which holds the data-pack
        // registries.
        VariantLibRegistryImpl.VARIANT_LIB_VARIANT_REGISTRIES.forEach(key -> assertTrue(server.registryAccess().lookup(key).isPresent(), key + " is not a data-pack registry"));

        // The six holder getters come only from VariantLibVanillaInitializer, through its entrypoint.
        for (Animal animal : List.of(
                new Animal(EntityType.COW, Registries.COW_VARIANT, VariantLibSoundEvents.COW_CONVERT),
                new Animal(EntityType.PIG, Registries.PIG_VARIANT, VariantLibSoundEvents.PIG_CONVERT),
                new Animal(EntityType.CHICKEN, Registries.CHICKEN_VARIANT, VariantLibSoundEvents.CHICKEN_CONVERT),
                new Animal(EntityType.SHEEP, VariantLibRegistries.SHEEP_VARIANT, VariantLibSoundEvents.SHEEP_CONVERT),
                new Animal(EntityType.RABBIT, VariantLibRegistries.RABBIT_VARIANT, VariantLibSoundEvents.RABBIT_CONVERT),
                new Animal(EntityType.MOOSHROOM, VariantLibRegistries.MOOSHROOM_VARIANT, VariantLibSoundEvents.MOOSHROOM_CONVERT))) {
            // The mob is created but not added to the level. getVariantRaw may give null, which
            // the next line turns into a readable failure.
            VariantHolder<?, ?> holder = VariantLibAPI.getVariantRaw(animal.type().create(server.overworld(), EntitySpawnReason.NATURAL));
            assertNotNull(holder, animal.type() + " has no variant holder");
            assertEquals(animal.registry(), holder.getRegistry());
            // The sound values are compared, rather than the holders themselves.
            assertEquals(animal.sound().value(), VariantLib.getHelper().getLightningConversionSound(animal.type()).value());
        }
    }
}
