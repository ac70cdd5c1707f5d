// Stand-in for Minecraft's TargetingConditions: declared for the breed goal mixin only; nothing targets here.
package net.minecraft.world.entity.ai.targeting;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public class TargetingConditions {
    public boolean test(ServerLevel level, LivingEntity targeter, LivingEntity target) {
        // Always false here; Minecraft checks the conditions.
        return false;
    }
}
