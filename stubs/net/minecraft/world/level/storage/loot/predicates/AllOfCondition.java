// Stand-in for Minecraft's AllOfCondition: {"condition": "minecraft:all_of", "terms": [...]}, passing when every term passes.
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.ValidationContext;

public record AllOfCondition(List<LootItemCondition> terms) implements LootItemCondition {
    public static final MapCodec<AllOfCondition> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            LootItemCondition.DIRECT_CODEC.listOf().fieldOf("terms").forGetter(AllOfCondition::terms)
    ).apply(instance, AllOfCondition::new));

    @Override
    public LootItemConditionType getType() {
        return LootItemConditions.ALL_OF;
    }

    @Override
    public boolean test(LootContext context) {
        return this.terms.stream().allMatch(term -> term.test(context));
    }

    /**
     * Each term is checked in the same context, while Minecraft's gives each term its own child
     * path for reports.
     */
    @Override
    public void validate(ValidationContext context) {
        this.terms.forEach(term -> term.validate(context));
    }
}
