package house.greenhouse.variantlib.impl;

import static house.greenhouse.variantlib.GameplayScene.spawn;
import static house.greenhouse.variantlib.GameplayScene.variant;
import static org.junit.jupiter.api.Assertions.assertEquals;

import house.greenhouse.variantlib.GameplayScene;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Rabbit;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ShearingConversionTest {
    private ServerLevel level;

    @BeforeEach
    void load() {
        level = GameplayScene.load();
    }

    // fleecy's shearing selector: a sooty sheep turns fleecy and drops example:shearing/sooty
    // (two black wool) as single items at the sheep.
    @Test
    void shearingASootySheepMakesItFleecyAndDropsItsLoot() {
        Mob sheep = spawn(level, EntityType.SHEEP, "example:sooty");
        // The sheep is moved off the origin so the drop coordinates below prove the items land at
        // the sheep.
        sheep.setPos(8, 64, -3);
        assertEquals(InteractionResult.SUCCESS_SERVER, shear(sheep, Items.SHEARS));
        assertEquals("example:fleecy", variant(sheep));
        List<ItemEntity> drops = drops();
        // The drops must be two separate stacks of one, not one stack of two.
        assertEquals(List.of("1 minecraft:black_wool", "1 minecraft:black_wool"), drops.stream().map(item -> item.getItem().toString()).toList());
        // Only X and Z are checked; height is not.
        for (ItemEntity item : drops) assertEquals(List.of(8.0, -3.0), List.of(item.getX(), item.getZ()));
    }

    // No selector matches a normal sheep or a brown rabbit, and no conversion runs without shears:
    // nothing changes, no result is set and the event is not cancelled. A selector without a loot
    // table (ember's) drops nothing.
    @Test
    void shearsConvertOnlyByAMatchingSelector() {
        Mob sheep = spawn(level, EntityType.SHEEP, null);
        Mob brown = spawn(level, EntityType.RABBIT, null);
        assertEquals(InteractionResult.PASS, shear(sheep, Items.SHEARS));
        assertEquals(InteractionResult.PASS, shear(brown, Items.SHEARS));
        assertEquals(List.of("minecraft:normal", "minecraft:brown"), List.of(variant(sheep), variant(brown)));

        Rabbit white = spawn(level, EntityType.RABBIT, null);
        white.setVariant(Rabbit.Variant.WHITE);
        // With black wool in hand instead of shears, nothing converts and the rabbit stays white.
        assertEquals(InteractionResult.PASS, shear(white, Items.BLACK_WOOL));
        assertEquals("minecraft:white", variant(white));
        // The same rabbit with shears matches ember's selector.
        assertEquals(InteractionResult.SUCCESS_SERVER, shear(white, Items.SHEARS));
        assertEquals("example:ember", variant(white));
        assertEquals(List.of(), drops());
    }

    private InteractionResult shear(Entity target, Item item) {
        // A new player per call, holding exactly one of the given item in the main hand.
        ServerPlayer player = new ServerPlayer(level);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item, 1));
        PlayerInteractEvent.EntityInteract event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, target));
        // The game reads the result only from a cancelled event; otherwise it shears the mob itself.
        assertEquals(event.getCancellationResult() == InteractionResult.SUCCESS_SERVER, event.isCanceled());
        // The result is returned even when the event is uncancelled; the assertion above ties
        // SUCCESS_SERVER to cancellation.
        return event.getCancellationResult();
    }

    private List<ItemEntity> drops() {
        // Every item entity in the level. The scene is fresh per test, so these are only this
        // test's drops.
        return level.getAllEntities().stream().filter(ItemEntity.class::isInstance).map(ItemEntity.class::cast).toList();
    }
}
