// Stand-in for Minecraft's LootItemConditionType: the codec a registered condition type reads with.
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.MapCodec;

public record LootItemConditionType(MapCodec<? extends LootItemCondition> codec) {
}
