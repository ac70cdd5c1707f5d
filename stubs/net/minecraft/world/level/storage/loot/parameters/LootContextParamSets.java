// Stand-in for Minecraft's LootContextParamSets: the shearing set the mod's conversions use.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.util.context.ContextKeySet;

public class LootContextParamSets {
    public static final ContextKeySet SHEARING = new ContextKeySet.Builder()
            .required(LootContextParams.ORIGIN)
            .required(LootContextParams.THIS_ENTITY)
            .required(LootContextParams.TOOL)
            .build();
}
