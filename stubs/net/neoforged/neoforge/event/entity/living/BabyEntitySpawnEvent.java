// Stand-in for NeoForge's BabyEntitySpawnEvent: two parents are about to have a child; cancelling stops it.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import org.jetbrains.annotations.Nullable;

public class BabyEntitySpawnEvent extends Event implements ICancellableEvent {
    private final @Nullable AgeableMob child;

    // Nothing here reads the parents back, so they are not kept.
    public BabyEntitySpawnEvent(Mob parentA, Mob parentB, @Nullable AgeableMob proposedChild) {
        this.child = proposedChild;
    }

    public @Nullable AgeableMob getChild() {
        return this.child;
    }
}
