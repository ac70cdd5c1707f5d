/*
 * Draws a spawn pick many times from the example pack's sheep and rabbit registries and checks
 * that each variant's share falls in a band around its expected rate. It then checks the wool
 * colour each of two sheep variants gives. picks tallies ids as strings and counts "none" when no
 * variant was chosen. assertBetween scales its fractions by the number of draws.
 */
package house.greenhouse.variantlib.api.variant.priority;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import house.greenhouse.variantlib.GameplayScene;
import house.greenhouse.variantlib.api.registry.VariantLibRegistries;
import house.greenhouse.variantlib.api.variant.entity.sheep.SheepVariant;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.variant.SpawnContext;
import net.minecraft.world.item.DyeColor;

import org.junit.jupiter.api.Test;

class SpawnSelectionTest {
    /**
     * Sets the number of draws. At 2000 draws, fleecy's expected 5% is 100 picks, well inside its
     * band of 40 to 180.
     */
    private static final int SPAWNS = 2000;

    // The example pack's sheep: fleecy at priority 2 passes an inverted any_of of two random
    // chances (0.5 x 0.1 = 5%), then sooty at priority 1 with a 10% random_chance, then normal
    // at priority 0 with no condition. Its rabbits: only ember, with an all_of of a 25% chance.
    @Test
    void picksByPriorityAndSpawnChecksAndSootyGrowsBlackWool() {
        ServerLevel level = GameplayScene.load();
        SpawnContext context = SpawnContext.create(level, new BlockPos(0, 64, 0));

        Map<String, Integer> sheep = picks(level, VariantLibRegistries.SHEEP_VARIANT, context);
        assertEquals(Set.of("example:fleecy", "example:sooty", "minecraft:normal"), sheep.keySet());
        assertBetween(sheep.get("example:fleecy"), 0.02, 0.09);
        // Sooty is only reached when fleecy fails, so its rate is about 0.95 x 0.10 = 9.5% (190 of
        // 2000). Normal takes the remaining 85.5%.
        assertBetween(sheep.get("example:sooty"), 0.06, 0.14);
        assertBetween(sheep.get("minecraft:normal"), 0.78, 0.92);

        Map<String, Integer> rabbits = picks(level, VariantLibRegistries.RABBIT_VARIANT, context);
        // Ember is the only rabbit candidate and fails its check about 75% of the time, so "none"
        // must appear. Ember's expected 500 of 2000 lies within the band of 380 to 620.
        assertEquals(Set.of("example:ember", "none"), rabbits.keySet());
        assertBetween(rabbits.get("example:ember"), 0.19, 0.31);

        var sheepVariants = level.holderLookup(VariantLibRegistries.SHEEP_VARIANT);
        // Sooty's natural wool colours give black. Normal lists none, so pick returns empty rather
        // than a default colour.
        assertEquals(Optional.of(DyeColor.BLACK), WoolColorPriorityProvider.pick(sheepVariants.getOrThrow(key("example:sooty")).value(), level.getRandom(), context));
        assertEquals(Optional.empty(), WoolColorPriorityProvider.pick(sheepVariants.getOrThrow(key("minecraft:normal")).value(), level.getRandom(), context));
    }

    private static <T extends SpawnPriorityProvider> Map<String, Integer> picks(ServerLevel level, ResourceKey<Registry<T>> registry, SpawnContext context) {
        Map<String, Integer> counts = new HashMap<>();
        for (int i = 0; i < SPAWNS; i++) {
            // The registry is listed again on each draw. The chosen holder is reduced to its id
            // string so that counts group by id.
            String picked = SpawnPriorityProvider.pick(level.holderLookup(registry).listElements(), Holder.Reference::value, level.getRandom(), context)
                    .map(holder -> holder.key().location().toString()).orElse("none");
            // Adds one to an existing count, or starts the count at one.
            counts.merge(picked, 1, Integer::sum);
        }
        return counts;
    }

    private static void assertBetween(Integer count, double low, double high) {
        // Both bounds are exclusive, and a variant that was never picked (null) fails with the
        // count shown.
        assertTrue(count != null && count > low * SPAWNS && count < high * SPAWNS, count + " of " + SPAWNS);
    }

    private static ResourceKey<SheepVariant> key(String id) {
        return ResourceKey.create(VariantLibRegistries.SHEEP_VARIANT, ResourceLocation.parse(id));
    }
}
