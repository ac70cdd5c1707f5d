package house.greenhouse.variantlib.api;

import static house.greenhouse.variantlib.GameplayScene.spawn;
import static house.greenhouse.variantlib.GameplayScene.variant;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import house.greenhouse.variantlib.GameplayScene;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Rabbit;
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.minecraft.world.item.DyeColor;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BreedingTest {
    /**
     * One server is shared by every test here, and the mobs spawned in one test stay in it.
     */
    private static ServerLevel level;

    @BeforeAll
    static void load() {
        level = GameplayScene.load();
    }

    // ember's selector: either parent ember gives an ember kit; two white rabbits match no selector.
    @Test
    void rabbitsBreedAnEmberKitWhenEitherParentIsEmber() {
        Rabbit white = spawn(level, EntityType.RABBIT, null);
        // Fixed to WHITE so the parent does not depend on the variant picked at spawn.
        white.setVariant(Rabbit.Variant.WHITE);
        Rabbit ember = spawn(level, EntityType.RABBIT, "example:ember");
        Rabbit kit = white.getBreedOffspring(level, ember);
        // When the offspring stays a rabbit, breed hands back the same kit object.
        assertSame(kit, VariantLibAPI.breed(level, white, ember, kit));
        assertEquals("example:ember", variant(kit));

        Rabbit otherWhite = spawn(level, EntityType.RABBIT, null);
        otherWhite.setVariant(Rabbit.Variant.WHITE);
        // Two white parents match no selector, and then breed returns null instead of the kit.
        assertNull(VariantLibAPI.breed(level, white, otherWhite, white.getBreedOffspring(level, otherWhite)));
    }

    // sooty's selector (convertible_from rabbit) turns a rabbit's kit into a sooty lamb when the
    // other parent is a sheep or a chicken: the lamb is handed back, coloured by the sheep parent
    // or, with no sheep parent, by the variant's natural wool colour.
    @Test
    void rabbitBredWithSheepOrChickenGivesALivingSootyLamb() {
        Rabbit rabbit = spawn(level, EntityType.RABBIT, null);
        Sheep sheep = spawn(level, EntityType.SHEEP, null);
        sheep.setColor(DyeColor.RED);
        // Vanilla gives a rabbit kit because the first parent is a rabbit; breed turns it into a
        // lamb.
        Rabbit kit = rabbit.getBreedOffspring(level, sheep);
        Sheep lamb = assertInstanceOf(Sheep.class, VariantLibAPI.breed(level, rabbit, sheep, kit));
        // The rabbit kit is removed, and the lamb takes its place in the level.
        assertTrue(kit.isRemoved());
        assertFalse(lamb.isRemoved());
        assertSame(lamb, level.getEntity(lamb.getId()));
        assertTrue(lamb.isBaby());
        assertEquals("example:sooty", variant(lamb));
        assertEquals(DyeColor.RED, lamb.getColor());

        Chicken chicken = spawn(level, EntityType.CHICKEN, null);
        Sheep chickenLamb = assertInstanceOf(Sheep.class, VariantLibAPI.breed(level, rabbit, chicken, rabbit.getBreedOffspring(level, chicken)));
        // With no sheep parent the lamb takes sooty's natural wool colour, BLACK in the example
        // pack.
        assertEquals(DyeColor.BLACK, chickenLamb.getColor());
    }
}
