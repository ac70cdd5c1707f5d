package house.greenhouse.variantlib.impl;

import static house.greenhouse.variantlib.GameplayScene.spawn;
import static house.greenhouse.variantlib.GameplayScene.variant;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import house.greenhouse.variantlib.GameplayScene;
import house.greenhouse.variantlib.api.registry.VariantLibSoundEvents;
import house.greenhouse.variantlib.impl.registry.VariantLibAttachments;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Rabbit;
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityStruckByLightningEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LightningConversionTest {
    private ServerLevel level;

    @BeforeEach
    void load() {
        // A fresh scene per test keeps entities, attachments and played sounds from earlier tests
        // out of the counts.
        level = GameplayScene.load();
    }

    // sooty's lightning selector stores the variant before; the same bolt is then ignored, and
    // another bolt restores the stored variant, using it up so a third bolt converts again.
    @Test
    void strikeConvertsASheepOnceAndAnotherBoltRestoresIt() {
        Sheep sheep = spawn(level, EntityType.SHEEP, null);
        // The bolt is kept so the sheep can be struck twice; the repeat of the same bolt must be
        // recognised.
        LightningBolt bolt = bolt();
        assertTrue(strike(sheep, bolt));
        assertEquals("example:sooty", variant(sheep));
        assertEquals(List.of(VariantLibSoundEvents.SHEEP_CONVERT.value()), level.playedSounds);

        // The repeat is still cancelled, yet it changes nothing and plays no second sound.
        assertTrue(strike(sheep, bolt));
        assertEquals("example:sooty", variant(sheep));
        assertEquals(1, level.playedSounds.size());

        strike(sheep, bolt());
        assertEquals("minecraft:normal", variant(sheep));
        assertEquals(2, level.playedSounds.size());
        // Restoring consumes the stored variant, so no stored variant is left.
        assertNull(VariantLibAttachments.PREVIOUS_LIGHTNING_VARIANT.get(sheep));
        strike(sheep, bolt());
        assertEquals("example:sooty", variant(sheep));
    }

    // ember's lightning selector is convertible from chickens: the chicken becomes an ember rabbit,
    // which the same bolt then leaves alone.
    @Test
    void strikeConvertsAChickenIntoAnEmberRabbit() {
        Mob chicken = spawn(level, EntityType.CHICKEN, null);
        LightningBolt bolt = bolt();
        assertTrue(strike(chicken, bolt));
        assertTrue(chicken.isRemoved());
        // The chicken is replaced by a new rabbit entity, which is found by scanning the level.
        Rabbit rabbit = (Rabbit) level.getAllEntities().stream().filter(Rabbit.class::isInstance).findFirst().orElseThrow();
        assertEquals("example:ember", variant(rabbit));
        assertEquals(List.of(VariantLibSoundEvents.RABBIT_CONVERT.value()), level.playedSounds);
        // The new rabbit came from this bolt, so the strike is cancelled again without a second
        // conversion sound.
        assertTrue(strike(rabbit, bolt));
        assertEquals(1, level.playedSounds.size());
    }

    // fleecy's priority-2 selector beats sooty's once its condition (a #example:dark sheep)
    // passes, and stores nothing (store_previous_variant false). A rabbit has no selector: the
    // strike is left to the game.
    @Test
    void higherPriorityWinsOnlyWhenItsConditionPassesAndNoSelectorLeavesTheStrike() {
        Sheep sooty = spawn(level, EntityType.SHEEP, "example:sooty");
        strike(sooty, bolt());
        assertEquals("example:fleecy", variant(sooty));
        assertNull(VariantLibAttachments.PREVIOUS_LIGHTNING_VARIANT.get(sooty));

        Rabbit rabbit = spawn(level, EntityType.RABBIT, null);
        int sounds = level.playedSounds.size();
        // The strike is not cancelled here, so the variant and the sound count below must stay as
        // they were.
        assertFalse(strike(rabbit, bolt()));
        assertEquals("minecraft:brown", variant(rabbit));
        assertEquals(sounds, level.playedSounds.size());
    }

    private LightningBolt bolt() {
        return EntityType.LIGHTNING_BOLT.create(level, EntitySpawnReason.EVENT);
    }

    // Whether the strike was cancelled, which stops the game's own lightning effects.
    private static boolean strike(Entity entity, LightningBolt bolt) {
        return NeoForge.EVENT_BUS.post(new EntityStruckByLightningEvent(entity, bolt)).isCanceled();
    }
}
