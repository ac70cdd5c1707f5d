/*
 * Exercises the priority selection for breeding, lightning conversion and wool colour. In each
 * case the tests expect failing conditions to be dropped and only the highest remaining priority
 * to be kept. The helpers wrap a per-variant map into the provider callbacks, so each test only
 * states which variants carry which selectors. All tests share state built once after boot: the
 * overworld, an unspawned rabbit and sheep, a breed loot context made from the rabbit, and the
 * first four rabbit variants wrapped as global variants.
 */
package house.greenhouse.variantlib.api.variant.priority;

import static org.junit.jupiter.api.Assertions.assertEquals;

import example.ExampleHost;
import house.greenhouse.variantlib.api.data.loot.LootContextUtil;
import house.greenhouse.variantlib.api.registry.VariantLibConversionTypes;
import house.greenhouse.variantlib.api.registry.VariantLibGlobalVariantTypes;
import house.greenhouse.variantlib.api.registry.VariantLibRegistries;
import house.greenhouse.variantlib.api.variant.GlobalVariant;
import house.greenhouse.variantlib.api.variant.conversion.ConversionPrioritySelector;
import house.greenhouse.variantlib.api.variant.conversion.LightningConversionPrioritySelector;
import house.greenhouse.variantlib.api.variant.conversion.ShearingConversionPrioritySelector;
import house.greenhouse.variantlib.api.variant.spawn.condition.RandomChanceSpawnCheck;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.variant.SpawnContext;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PrioritySelectTest {
    /**
     * Random chances of 1 and 0 give one condition that always passes and one that never does,
     * whatever the random source draws.
     */
    static final LootItemCondition PASS = new LootItemRandomChanceCondition(1), FAIL = new LootItemRandomChanceCondition(0);
    static ServerLevel level;
    static Mob rabbit, sheep;
    static LootContext context;
    static List<GlobalVariant<?, ?>> v;

    @BeforeAll
    static void load() {
        ExampleHost.boot();
        level = ExampleHost.load().overworld();
        rabbit = EntityType.RABBIT.create(level, EntitySpawnReason.NATURAL);
        sheep = EntityType.SHEEP.create(level, EntitySpawnReason.NATURAL);
        // The rabbit fills both parent roles. The same context is reused when a sheep is passed,
        // so only the entity given to select differs between cases.
        context = LootContextUtil.createBreedContext(level, rabbit.position(), rabbit, rabbit);
        // limit(4) requires the rabbit registry to hold at least four entries, or v.get(3) throws
        // in the tests.
        v = level.registryAccess().lookupOrThrow(VariantLibRegistries.RABBIT_VARIANT).listElements().limit(4)
                .<GlobalVariant<?, ?>>map(holder -> new GlobalVariant<>(VariantLibGlobalVariantTypes.RABBIT, holder)).toList();
    }

    static Set<GlobalVariant<?, ?>> breed(Map<GlobalVariant<?, ?>, List<BreedPriorityProvider.Selector>> selectors, Entity entity) {
        // Each variant's callback returns a one-element list holding a supplier of its selectors.
        // Collecting into a set makes the assertions ignore order.
        return BreedPriorityProvider.select(selectors.keySet().stream(), variant -> List.of(() -> selectors.get(variant)), context, entity).collect(Collectors.toSet());
    }

    static Set<GlobalVariant<?, ?>> lightning(Map<GlobalVariant<?, ?>, ConversionPrioritySelector> selectors, Entity entity) {
        // The same wrapping is used for single conversion selectors, selected for the lightning
        // type. Only the variant of each returned conversion is kept.
        return ConversionPriorityProvider.select(VariantLibConversionTypes.LIGHTNING, selectors.keySet().stream(), variant -> List.of(() -> List.of(selectors.get(variant))), context, entity)
                .map(ConversionPriorityProvider.ConversionData::variant).collect(Collectors.toSet());
    }

    static ConversionPrioritySelector bolt(LootItemCondition condition, int priority, EntityType<?>... from) {
        // The listed entity types become a direct holder set, which is empty when none are given.
        // The trailing true and the empty map are passed unchanged in every call.
        return new LightningConversionPrioritySelector(condition, priority, HolderSet.direct(Stream.of(from).map(EntityType::builtInRegistryHolder).toList()), true, Map.of());
    }

    @Test
    void breedKeepsOnlyTheHighestPassingPriority() {
        // 5 fails and so does not raise the bar; the 3 without a condition and the passing 3 stay.
        assertEquals(Set.of(v.get(1), v.get(2)), breed(Map.of(v.get(0), BreedPriorityProvider.single(FAIL, 5), v.get(1), BreedPriorityProvider.fallback(3),
                v.get(2), BreedPriorityProvider.single(PASS, 3), v.get(3), BreedPriorityProvider.single(PASS, 1)), rabbit));
        // An empty selector map yields no variants rather than an error.
        assertEquals(Set.of(), breed(Map.of(), rabbit));
    }

    @Test
    void breedConvertibleFromIsTheOwnTypeWhenEmptyElseTheListedTypes() {
        HolderSet<EntityType<?>> sheepOnly = HolderSet.direct(EntityType.SHEEP.builtInRegistryHolder());
        HolderSet<EntityType<?>> cowOnly = HolderSet.direct(EntityType.COW.builtInRegistryHolder());
        // v0 lists no types, so it counts only for rabbits. v1 lists only sheep. v2 lists only
        // cows, so despite its priority of 5 it matches neither entity and never raises the bar
        // above 1.
        Map<GlobalVariant<?, ?>, List<BreedPriorityProvider.Selector>> selectors = Map.of(v.get(0), BreedPriorityProvider.single(PASS, 1),
                v.get(1), BreedPriorityProvider.singleModifiableFrom(PASS, 1, sheepOnly), v.get(2), BreedPriorityProvider.singleModifiableFrom(PASS, 5, cowOnly));
        assertEquals(Set.of(v.get(0)), breed(selectors, rabbit));
        assertEquals(Set.of(v.get(1)), breed(selectors, sheep));
    }

    @Test
    void conversionKeepsOnlyTheHighestPassingPriorityOfItsType() {
        // Its condition passes at priority 9, but it is a shearing selector. The lightning
        // selection skips it, and the bar stays at 3.
        ConversionPrioritySelector shearing = new ShearingConversionPrioritySelector(PASS, 9, HolderSet.empty(), null, Map.of());
        // bolt(null, 3) has no condition and so stays, like the fallback selector in the breed
        // test. The result is v1 and v2.
        assertEquals(Set.of(v.get(1), v.get(2)), lightning(Map.of(v.get(0), bolt(FAIL, 5), v.get(1), bolt(null, 3), v.get(2), bolt(PASS, 3), v.get(3), shearing), rabbit));
        assertEquals(Set.of(), lightning(Map.of(), rabbit));
    }

    @Test
    void conversionConvertibleFromIsTheOwnTypeWhenEmptyElseTheListedTypes() {
        Map<GlobalVariant<?, ?>, ConversionPrioritySelector> selectors = Map.of(v.get(0), bolt(PASS, 1), v.get(1), bolt(PASS, 1, EntityType.SHEEP), v.get(2), bolt(PASS, 5, EntityType.COW));
        assertEquals(Set.of(v.get(0)), lightning(selectors, rabbit));
        assertEquals(Set.of(v.get(1)), lightning(selectors, sheep));
    }

    @Test
    void woolColorKeepsOnlyTheHighestPassingPriority() {
        SpawnContext spawn = SpawnContext.create(level, new BlockPos(0, 64, 0));
        // RED's chance of 0 fails and is dropped. BLUE has no check and GREEN passes, both at 3,
        // so both outrank BLACK at 1.
        List<WoolColorPriorityProvider.Selector> selectors = List.of(
                new WoolColorPriorityProvider.Selector(DyeColor.RED, Optional.of(new RandomChanceSpawnCheck(0)), 5),
                new WoolColorPriorityProvider.Selector(DyeColor.BLUE, Optional.empty(), 3),
                new WoolColorPriorityProvider.Selector(DyeColor.GREEN, Optional.of(new RandomChanceSpawnCheck(1)), 3),
                new WoolColorPriorityProvider.Selector(DyeColor.BLACK, Optional.empty(), 1));
        // Compared as a list, so the result must keep BLUE before GREEN, the order of the input.
        assertEquals(List.of(DyeColor.BLUE, DyeColor.GREEN), WoolColorPriorityProvider.select(selectors, level.getRandom(), spawn).toList());
        assertEquals(List.of(), WoolColorPriorityProvider.select(List.of(), level.getRandom(), spawn).toList());
    }
}
