// Stand-in for Minecraft's LootTable in its plainest JSON form: {"pools": [{"rolls", "entries", "conditions"}]}.
package net.minecraft.world.level.storage.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

// {"pools": [{"rolls": 1, "entries": [{"type": "minecraft:item", "name": "<item>", "count": 2}], "conditions": [...]}]};
// "conditions" and "count" may be left out.
public class LootTable {
    public static final LootTable EMPTY = new LootTable(List.of());
    /**
     * Minecraft's table also reads "type", "random_sequence" and "functions"; this codec reads
     * only "pools".
     */
    public static final Codec<LootTable> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Pool.CODEC.listOf().optionalFieldOf("pools", List.of()).forGetter(table -> table.pools)
    ).apply(instance, LootTable::new));

    private final List<Pool> pools;

    private LootTable(List<Pool> pools) {
        this.pools = pools;
    }

    public ObjectArrayList<ItemStack> getRandomItems(LootParams params, RandomSource random) {
        ObjectArrayList<ItemStack> items = new ObjectArrayList<>();
        this.getRandomItems(new LootContext(params, random), items::add);
        return items;
    }

    // A pool whose conditions all pass rolls its count of times; each roll drops one entry, picked uniformly.
    public void getRandomItems(LootContext context, Consumer<ItemStack> output) {
        for (Pool pool : this.pools) {
            if (pool.entries.isEmpty() || !pool.conditions.stream().allMatch(condition -> condition.test(context))) continue;
            // Rolls are a plain integer here, where Minecraft's are a number provider plus bonus
            // rolls.
            for (int i = 0; i < pool.rolls; i++) {
                Entry entry = pool.entries.get(context.getRandom().nextInt(pool.entries.size()));
                output.accept(new ItemStack(entry.item, entry.count));
            }
        }
    }

    // Reports conditions that read parameters the context's set does not provide.
    public void validate(ValidationContext context) {
        this.pools.forEach(pool -> pool.conditions.forEach(condition -> condition.validate(context)));
    }

    private record Pool(int rolls, List<Entry> entries, List<LootItemCondition> conditions) {
        static final Codec<Pool> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.INT.fieldOf("rolls").forGetter(Pool::rolls),
                Entry.CODEC.listOf().fieldOf("entries").forGetter(Pool::entries),
                LootItemCondition.DIRECT_CODEC.listOf().optionalFieldOf("conditions", List.of()).forGetter(Pool::conditions)
        ).apply(instance, Pool::new));
    }

    // Only item entries exist here.
    private record Entry(Item item, int count) {
        /**
         * The "count" field exists only here; Minecraft's item entries have none and take a count
         * from a set_count function.
         */
        static final Codec<Entry> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.STRING.validate(type -> type.equals("minecraft:item") ? DataResult.success(type) : DataResult.error(() -> "Unknown loot entry type: " + type))
                        .fieldOf("type").forGetter(entry -> "minecraft:item"),
                BuiltInRegistries.ITEM.byNameCodec().fieldOf("name").forGetter(Entry::item),
                Codec.INT.optionalFieldOf("count", 1).forGetter(Entry::count)
        ).apply(instance, (type, item, count) -> new Entry(item, count)));
    }
}
