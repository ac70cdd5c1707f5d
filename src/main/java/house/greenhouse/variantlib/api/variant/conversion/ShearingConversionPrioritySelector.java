/*
 * Conversion rule for shearing, decoded against the shearing loot context parameters, which can
 * optionally name a loot table. The codec and the constructor store an absent table as null, and
 * lootTable wraps it back into an Optional. Builder gathers the same fields in code before build.
 */
package house.greenhouse.variantlib.api.variant.conversion;

import com.google.common.collect.ImmutableMap;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import house.greenhouse.variantlib.api.data.field.CustomFieldType;
import house.greenhouse.variantlib.api.registry.VariantLibConversionTypes;

import java.util.Map;
import java.util.Optional;

import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ShearingConversionPrioritySelector extends ConversionPrioritySelector {
    /**
     * The optional loot_table field is appended after the four shared fields, so it arrives last
     * in the lambda and becomes null when missing.
     */
    public static final MapCodec<ShearingConversionPrioritySelector> CODEC = RecordCodecBuilder.mapCodec(inst -> conversionCodecStart(
            inst, LootContextParamSets.SHEARING, ShearingConversionPrioritySelector.class
    ).and(ResourceKey.codec(Registries.LOOT_TABLE).optionalFieldOf("loot_table").forGetter(ShearingConversionPrioritySelector::lootTable)
    ).apply(inst, (condition, priority, convertibleFrom, customFields, lootTable) -> new ShearingConversionPrioritySelector(condition.orElse(null), priority, convertibleFrom, lootTable.orElse(null), customFields)));

    /**
     * This is null when no loot table was given.
     */
    private final ResourceKey<LootTable> lootTable;

    public ShearingConversionPrioritySelector(@Nullable LootItemCondition condition, int priority, HolderSet<EntityType<?>> convertibleFrom, ResourceKey<LootTable> lootTable, Map<CustomFieldType<?>, Object> customFields) {
        super(condition, priority, convertibleFrom, customFields);
        this.lootTable = lootTable;
    }

    public Optional<ResourceKey<LootTable>> lootTable() {
        return Optional.ofNullable(lootTable);
    }

    @Override
    public @NotNull Type<? extends ConversionPrioritySelector> getType() {
        return VariantLibConversionTypes.SHEARING;
    }

    public static class Builder {
        private final int priority;
        /**
         * This stays null until withCondition is called, and build passes null in that case.
         */
        private LootItemCondition.Builder condition = null;
        private HolderSet<EntityType<?>> convertibleFrom = HolderSet.empty();
        private ResourceKey<LootTable> lootTable = null;
        private final ImmutableMap.Builder<CustomFieldType<?>, Object> customFields = ImmutableMap.builder();

        protected Builder(int priority) {
            this.priority = priority;
        }

        public Builder withCondition(LootItemCondition.Builder conditionBuilder) {
            // Later conditions are joined to the earlier ones with and, so all added conditions
            // must hold together.
            if (this.condition == null) this.condition = conditionBuilder;
            else this.condition = this.condition.and(conditionBuilder);
            return this;
        }

        public Builder convertibleFrom(HolderSet<EntityType<?>> value) {
            this.convertibleFrom = value;
            return this;
        }

        public Builder lootTable(ResourceKey<LootTable> value) {
            this.lootTable = value;
            return this;
        }

        /**
         * Values are held in an immutable map builder, so putting the same type twice causes build
         * to throw.
         */
        public <T> Builder customField(CustomFieldType<T> type, T value) {
            this.customFields.put(type, value);
            return this;
        }

        public ShearingConversionPrioritySelector build() {
            // The stored loot table may still be null here, and lootTable then reports it as
            // empty.
            return new ShearingConversionPrioritySelector(condition == null ? null : condition.build(), priority, convertibleFrom, lootTable, customFields.build());
        }
    }
}
