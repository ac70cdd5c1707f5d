/*
 * Base for data-driven rules that choose a conversion outcome by priority and a loot condition.
 * Each concrete kind reports a Type, and CODEC reads a registered type name, then hands the rest
 * of the data to that Type's map codec. Subclass codecs start from conversionCodecStart, which
 * adds the source entity types and the custom fields after the condition and priority. Every kind
 * therefore shares those four fields, in that order.
 */
package house.greenhouse.variantlib.api.variant.conversion;

import com.mojang.datafixers.Products;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import house.greenhouse.variantlib.api.data.field.CustomFieldProvider;
import house.greenhouse.variantlib.api.data.field.CustomFieldType;
import house.greenhouse.variantlib.api.data.field.CustomFieldsCodec;
import house.greenhouse.variantlib.api.data.loot.LootContextPrioritySelector;
import house.greenhouse.variantlib.api.registry.VariantLibBuiltInRegistries;

import java.util.Map;
import java.util.Optional;

import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryCodecs;
import net.minecraft.core.registries.Registries;
import net.minecraft.util.context.ContextKeySet;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A priority selector for variant conversions, carrying the entity types it converts from and custom field values.
 */
public abstract class ConversionPrioritySelector extends LootContextPrioritySelector implements CustomFieldProvider {
    /**
     * Dispatch relies on getType returning the same Type object that is registered under
     * CONVERSION_TYPE, because encoding looks up that object's registered name.
     */
    public static final Codec<ConversionPrioritySelector> CODEC = VariantLibBuiltInRegistries.CONVERSION_TYPE.byNameCodec().dispatch(ConversionPrioritySelector::getType, Type::codec);

    private final HolderSet<EntityType<?>> convertibleFrom;
    private final Map<CustomFieldType<?>, Object> customFields;

    protected ConversionPrioritySelector(@Nullable LootItemCondition condition, int priority, HolderSet<EntityType<?>> convertibleFrom, Map<CustomFieldType<?>, Object> customFields) {
        super(condition, priority);
        this.convertibleFrom = convertibleFrom;
        this.customFields = customFields;
    }

    public HolderSet<EntityType<?>> convertibleFrom() {
        return convertibleFrom;
    }

    @Override
    public Map<CustomFieldType<?>, Object> customFields() {
        return this.customFields;
    }

    @NotNull
    public abstract Type<? extends ConversionPrioritySelector> getType();

    /**
     * The result yields an optional condition, the priority, the source entity types and the
     * custom field map, in that order. Subclasses append their own fields with and, so their apply
     * lambdas receive these four first. A missing convertible_from reads as an empty set.
     */
    protected static <T extends ConversionPrioritySelector> Products.P4<RecordCodecBuilder.Mu<T>, Optional<LootItemCondition>, Integer, HolderSet<EntityType<?>>, Map<CustomFieldType<?>, Object>> conversionCodecStart(RecordCodecBuilder.Instance<T> instance, ContextKeySet contextKeySet, Class<T> customFieldClass) {
        return codecStart(instance, contextKeySet).and(instance.group(
                RegistryCodecs.homogeneousList(Registries.ENTITY_TYPE).optionalFieldOf("convertible_from", HolderSet.empty()).forGetter(ConversionPrioritySelector::convertibleFrom),
                CustomFieldsCodec.codec(customFieldClass).forGetter(ConversionPrioritySelector::customFields)
        ));
    }

    public record Type<T extends ConversionPrioritySelector>(MapCodec<T> codec) {
        public T tryCastSelector(ConversionPrioritySelector selector) {
            // The check compares by identity, so a null selector or a selector of another kind
            // returns null rather than failing at the cast.
            if (selector != null && selector.getType() == this) {
                return (T) selector;
            }
            return null;
        }
    }
}
