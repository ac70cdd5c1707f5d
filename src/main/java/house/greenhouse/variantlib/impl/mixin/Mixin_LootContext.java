/*
 * Gives every LootContext its own map from id to a boolean outcome, so a chance result recorded
 * once under an id can be read back later in the same context. The map belongs to one context
 * instance and is never shared between contexts.
 */
package house.greenhouse.variantlib.impl.mixin;

import house.greenhouse.variantlib.impl.duck.Duck_LootContextPersistentChances;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Stores persistent chance results by id on a loot context.
 */
@Mixin(LootContext.class)
public class Mixin_LootContext implements Duck_LootContextPersistentChances {
    /**
     * Created empty with each context and holds entries as long as the context lives; a plain
     * HashMap, so it has no synchronization.
     */
    @Unique
    private final Map<ResourceLocation, Boolean> variantlib$persistentChances = new HashMap<>();

    @Override
    public boolean variantlib$containsPersistentChance(ResourceLocation id) {
        return this.variantlib$persistentChances.containsKey(id);
    }

    /**
     * An id that was never stored reads as false, the same as a stored false, so callers must
     * check containsPersistentChance to tell the two apart.
     */
    @Override
    public boolean variantlib$getPersistentChance(ResourceLocation id) {
        return this.variantlib$persistentChances.getOrDefault(id, false);
    }

    /**
     * Overwrites any earlier value for the same id.
     */
    @Override
    public void variantlib$setPersistentChance(ResourceLocation id, boolean value) {
        this.variantlib$persistentChances.put(id, value);
    }
}
