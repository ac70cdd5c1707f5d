package house.greenhouse.variantlib.impl.duck;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LightningBolt;

/**
 * Mixed into AbstractCow: runs the plain living-entity lightning handling.
 */
public interface Duck_LightningStrikeableLivingEntity {
    /**
     * Lets callers reach the living-entity handling rather than the cow's own.
     */
    void variantlib$superThunderHit(ServerLevel level, LightningBolt lightning);
}
