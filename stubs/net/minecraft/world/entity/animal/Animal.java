// Stand-in for Minecraft's Animal: love, and who caused it.
package net.minecraft.world.entity.animal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class Animal extends AgeableMob {
    private boolean inLove;
    private ServerPlayer loveCause;

    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    // Only a player on the server is kept as the cause, as the game does.
    public void setInLove(Player player) {
        // A flag here; Minecraft counts love down in ticks.
        this.inLove = true;
        this.loveCause = player instanceof ServerPlayer serverPlayer ? serverPlayer : null;
    }

    public boolean isInLove() {
        return this.inLove;
    }

    public void resetLove() {
        this.inLove = false;
    }

    // Breeding by love is not run here: these three are declared for the mixins only.
    public boolean canMate(Animal otherAnimal) {
        return false;
    }

    public void spawnChildFromBreeding(ServerLevel level, Animal otherParent) {
    }

    public void finalizeSpawnChildFromBreeding(ServerLevel level, Animal otherParent, AgeableMob child) {
    }

    public ServerPlayer getLoveCause() {
        return this.loveCause;
    }
}
