// Stand-in for Minecraft's Animal: love, and who caused it.
package net.minecraft.world.entity.animal;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class Animal extends AgeableMob {
    private ServerPlayer loveCause;

    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    // Only a player on the server is kept as the cause, as the game does.
    public void setInLove(Player player) {
        this.loveCause = player instanceof ServerPlayer serverPlayer ? serverPlayer : null;
    }

    public ServerPlayer getLoveCause() {
        return this.loveCause;
    }
}
