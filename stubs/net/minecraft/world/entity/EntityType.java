// Stand-in for Minecraft's EntityType: the vanilla types the mod and example host use, registered under minecraft ids.
package net.minecraft.world.entity;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.MushroomCow;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.Rabbit;
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * This stub gives null from create only when a type has no factory; Minecraft also gives null for
 * a type not enabled in the level's feature flags, a check this stub never makes.
 */
public class EntityType<T extends Entity> {
    public static final EntityType<Chicken> CHICKEN = register("chicken", Chicken::new, 0.7F);
    public static final EntityType<Cow> COW = register("cow", Cow::new, 1.4F);
    public static final EntityType<MushroomCow> MOOSHROOM = register("mooshroom", MushroomCow::new, 1.4F);
    public static final EntityType<Pig> PIG = register("pig", Pig::new, 0.9F);
    public static final EntityType<Rabbit> RABBIT = register("rabbit", Rabbit::new, 0.5F);
    public static final EntityType<Sheep> SHEEP = register("sheep", Sheep::new, 1.3F);
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = register("lightning_bolt", LightningBolt::new, 0.0F);
    public static final EntityType<ItemEntity> ITEM = register("item", ItemEntity::new, 0.25F);
    // Players join, they are never created from their type.
    public static final EntityType<Player> PLAYER = register("player", null, 1.8F);

    private final EntityFactory<T> factory;
    private final float height;
    private Holder.Reference<EntityType<?>> builtInRegistryHolder;

    private EntityType(EntityFactory<T> factory, float height) {
        this.factory = factory;
        this.height = height;
    }

    private static <T extends Entity> EntityType<T> register(String id, EntityFactory<T> factory, float height) {
        EntityType<T> type = new EntityType<>(factory, height);
        type.builtInRegistryHolder = Registry.registerForHolder(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(id), type);
        return type;
    }

    // A fresh entity in the level at the origin; the caller places it and adds it.
    public T create(Level level, EntitySpawnReason reason) {
        return this.factory == null ? null : this.factory.create(this, level);
    }

    public Holder.Reference<EntityType<?>> builtInRegistryHolder() {
        return this.builtInRegistryHolder;
    }

    public float getHeight() {
        return this.height;
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(this));
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
