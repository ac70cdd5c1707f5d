// Stand-in for NeoForge's LootModifier: a loot modifier and its conditions; the stand-in host applies none.
package net.neoforged.neoforge.common.loot;

import com.mojang.datafixers.Products;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.Arrays;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootModifier implements IGlobalLootModifier {
    protected final LootItemCondition[] conditions;

    protected LootModifier(LootItemCondition[] conditions) {
        this.conditions = conditions;
    }

    // "conditions": a JSON array of loot conditions.
    protected static <T extends LootModifier> Products.P1<RecordCodecBuilder.Mu<T>, LootItemCondition[]> codecStart(RecordCodecBuilder.Instance<T> instance) {
        return instance.group(LootItemCondition.DIRECT_CODEC.listOf()
                .xmap(list -> list.toArray(new LootItemCondition[0]), Arrays::asList)
                .fieldOf("conditions")
                .forGetter(modifier -> modifier.conditions));
    }

    /**
     * Nothing in this stub calls it; NeoForge calls it from apply only when every condition
     * passes, and otherwise returns the loot unchanged.
     */
    protected abstract ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);
}
