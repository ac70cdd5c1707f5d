// Stand-in for Minecraft's LootItemRandomChanceCondition: {"condition": "minecraft:random_chance", "chance": 0.5}.
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.world.level.storage.loot.LootContext;

public record LootItemRandomChanceCondition(float chance) implements LootItemCondition {
    /**
     * Takes a plain float; Minecraft's reads a number provider under "chance".
     */
    public static final MapCodec<LootItemRandomChanceCondition> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.FLOAT.fieldOf("chance").forGetter(LootItemRandomChanceCondition::chance)
    ).apply(instance, LootItemRandomChanceCondition::new));

    @Override
    public LootItemConditionType getType() {
        return LootItemConditions.RANDOM_CHANCE;
    }

    // Rolls on the context's random source each time.
    @Override
    public boolean test(LootContext context) {
        return context.getRandom().nextFloat() < this.chance;
    }
}
