/*
 * Conversion rule for mobs struck by lightning. It is decoded against the lightning-strike loot
 * context keys and carries a flag for keeping the previous variant, which defaults to true.
 * Builder assembles the same data in code, and playSound plays the sound for the conversion.
 */
package house.greenhouse.variantlib.api.variant.conversion;

import com.google.common.collect.ImmutableMap;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import house.greenhouse.variantlib.api.data.field.CustomFieldType;
import house.greenhouse.variantlib.api.data.loot.VariantLibContextKeySets;
import house.greenhouse.variantlib.api.registry.VariantLibConversionTypes;
import house.greenhouse.variantlib.impl.VariantLib;

import java.util.Map;

import net.minecraft.core.HolderSet;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LightningConversionPrioritySelector extends ConversionPrioritySelector {
    /**
     * The apply lambda receives storePreviousVariant after customFields but passes it before them,
     * which matches the constructor's order. An absent condition becomes null.
     */
    public static final MapCodec<LightningConversionPrioritySelector> CODEC = RecordCodecBuilder.mapCodec(inst -> conversionCodecStart(
            inst, VariantLibContextKeySets.LIGHTNING_STRIKE, LightningConversionPrioritySelector.class
    ).and(Codec.BOOL.optionalFieldOf("store_previous_variant", true)
            .forGetter(LightningConversionPrioritySelector::storePreviousVariant)
    ).apply(inst, (condition, priority, convertibleFrom, customFields, storePreviousVariant) -> new LightningConversionPrioritySelector(condition.orElse(null), priority, convertibleFrom, storePreviousVariant, customFields)));
    private final boolean storePreviousVariant;

    public LightningConversionPrioritySelector(@Nullable LootItemCondition condition, int priority, HolderSet<EntityType<?>> convertibleFrom, boolean storePreviousVariant, Map<CustomFieldType<?>, Object> customFields) {
        super(condition, priority, convertibleFrom, customFields);
        this.storePreviousVariant = storePreviousVariant;
    }

    public static void playSound(Mob source) {
        // The sound is chosen by the helper for this mob's entity type and played at volume 2.0
        // and pitch 1.0.
        source.playSound(VariantLib.getHelper().getLightningConversionSound(source.getType()).value(), 2.0F, 1.0F);
    }

    public boolean storePreviousVariant() {
        return storePreviousVariant;
    }

    public static Builder builder(int priority) {
        return new Builder(priority);
    }

    @Override
    public @NotNull Type<? extends ConversionPrioritySelector> getType() {
        return VariantLibConversionTypes.LIGHTNING;
    }

    public static class Builder {
        private final int priority;
        /**
         * This stays null until withCondition is called, and build then passes a null condition.
         */
        private LootItemCondition.Builder condition = null;
        private HolderSet<EntityType<?>> convertibleFrom = HolderSet.empty();
        private boolean storePreviousVariant = true;
        private final ImmutableMap.Builder<CustomFieldType<?>, Object> customFields = ImmutableMap.builder();

        protected Builder(int priority) {
            this.priority = priority;
        }

        public Builder withCondition(LootItemCondition.Builder conditionBuilder) {
            // The first condition is kept as is, and each later one is joined with and, so after
            // two calls both must hold.
            if (this.condition == null) this.condition = conditionBuilder;
            else this.condition = this.condition.and(conditionBuilder);
            return this;
        }

        public Builder convertibleFrom(HolderSet<EntityType<?>> value) {
            this.convertibleFrom = value;
            return this;
        }

        public Builder storePreviousVariant(boolean value) {
            this.storePreviousVariant = value;
            return this;
        }

        /**
         * Entries go into an immutable map builder, so adding the same type twice makes build fail
         * when the map is built.
         */
        public <T> Builder customField(CustomFieldType<T> type, T value) {
            this.customFields.put(type, value);
            return this;
        }

        public LightningConversionPrioritySelector build() {
            // Each call creates a new selector from the current builder state, building the joined
            // condition at this point.
            return new LightningConversionPrioritySelector(condition == null ? null : condition.build(), priority, convertibleFrom, storePreviousVariant, customFields.build());
        }
    }
}
