package house.greenhouse.variantlib.impl.duck;

import net.minecraft.resources.ResourceLocation;

/**
 * Mixed into LootContext: condition results kept by id for the life of the context.
 */
public interface Duck_LootContextPersistentChances {
    boolean variantlib$containsPersistentChance(ResourceLocation id);

    /**
     * Check containsPersistentChance first, since a primitive result cannot signal absence.
     */
    boolean variantlib$getPersistentChance(ResourceLocation id);

    void variantlib$setPersistentChance(ResourceLocation id, boolean value);
}
