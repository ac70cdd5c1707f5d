/*
 * Mixin accessor that adds a setter for LootContext's queriedLootTableId field, so a loot
 * context's queried table id can be replaced.
 */
package house.greenhouse.variantlib.impl.mixin.neoforge;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(LootContext.class)
public interface Accessor_LootContext {
    @Accessor("queriedLootTableId")
    void variantlib$setQueriedLootTableId(ResourceLocation id);
}
