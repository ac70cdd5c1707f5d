// Stand-in for Minecraft's SpawnEggItem: the offspring spawn a mixin hooks; no eggs are used here.
package net.minecraft.world.item;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;

public class SpawnEggItem extends Item {
    public void spawnOffspringFromSpawnEgg(Mob mob, ServerLevel level) {
    }
}
