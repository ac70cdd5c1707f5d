// Stand-in for Minecraft's ServerLevel: the server's level, which admits entities through NeoForge's join event.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    // The level has no terrain, so one biome stands everywhere.
    private final Holder<Biome> biome = Holder.direct(new Biome());

    public ServerLevel(MinecraftServer server, RandomSource random) {
        super(server.registryAccess(), false, random);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return this.server;
    }

    // A listener may cancel the join; the entity then never enters the level.
    public boolean addFreshEntity(Entity entity) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) return false;
        // No duplicate UUID check in this stub; the game refuses an entity whose UUID is already
        // in the level.
        this.entities.put(entity.getId(), entity);
        return true;
    }

    // Entities carry no passengers here.
    public void addFreshEntityWithPassengers(Entity entity) {
        this.addFreshEntity(entity);
    }

    // Nothing searches by area here: declared for the breed goal mixin, these find nothing.
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
        return new ArrayList<>();
    }

    public <T extends LivingEntity> List<T> getNearbyEntities(Class<T> type, TargetingConditions conditions, LivingEntity source, AABB area) {
        return new ArrayList<>();
    }

    public List<ServerPlayer> players() {
        return this.getAllEntities().stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
    }

    // Nothing is drawn here; no player is sent anything.
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        return 0;
    }

    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        return new DifficultyInstance();
    }

    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        return this.biome;
    }
}
