// Stand-in for Minecraft's ClientLevel: the client's copy of the level, holding entities by id.
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(RegistryAccess registryAccess, RandomSource random) {
        super(registryAccess, true, random);
    }

    public void addEntity(Entity entity) {
        this.entities.put(entity.getId(), entity);
    }
}
