// Stand-in for Minecraft's BreedGoal: the fields and partner search a mixin names; no AI runs here.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.animal.Animal;

public class BreedGoal extends Goal {
    private static final TargetingConditions PARTNER_TARGETING = new TargetingConditions();
    protected final Animal animal;
    private final Class<? extends Animal> partnerClass;
    protected final ServerLevel level;

    public BreedGoal(Animal animal, Class<? extends Animal> partnerClass) {
        this.animal = animal;
        this.partnerClass = partnerClass;
        this.level = (ServerLevel) animal.level();
    }

    private Animal getFreePartner() {
        // Never finds a partner here, unlike Minecraft.
        return null;
    }
}
