// Stand-in for Minecraft's Bootstrap: loads the vanilla content classes so their entries register.
package net.minecraft.server;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditions;

public class Bootstrap {
    // Reading one field of each class runs its static initialiser, which registers its entries.
    public static void bootStrap() {
        // No once-only guard and no registry freezing here, unlike the game's bootstrap.
        Object[] loaded = {Blocks.RED_MUSHROOM, Items.SHEARS, EntityType.COW, LootItemConditions.ALL_OF, DataComponents.COW_VARIANT};
    }
}
