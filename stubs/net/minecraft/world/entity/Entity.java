// Stand-in for Minecraft's Entity: type, level, id, UUID, position, removal and NeoForge's attachment map.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentType;

public abstract class Entity {
    // Ids are handed out in order, one counter for the whole run, as the game does.
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private final Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private final UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private boolean removed;
    private Component customName;
    // NeoForge's data attachments: only those set are present.
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return this.type;
    }

    public Level level() {
        return this.level;
    }

    public int getId() {
        return this.id;
    }

    // A client-side copy takes the server entity's id, so packets can find it.
    public void setId(int id) {
        this.id = id;
    }

    public UUID getUUID() {
        return this.uuid;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    // Rotation is not kept here.
    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        this.setPos(x, y, z);
    }

    public Vec3 position() {
        return new Vec3(this.x, this.y, this.z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(this.x, this.y, this.z);
    }

    public double getX() {
        return this.x;
    }

    public double getY() {
        return this.y;
    }

    // A height within the entity, as a fraction of its bounding box.
    public double getY(double scale) {
        return this.y + this.getBbHeight() * scale;
    }

    public double getZ() {
        return this.z;
    }

    public float getBbHeight() {
        return this.type.getHeight();
    }

    // Nothing collides here: a box of no size at the entity's feet.
    public AABB getBoundingBox() {
        return new AABB(this.x, this.y, this.z, this.x, this.y, this.z);
    }

    public RandomSource getRandom() {
        // Shares the level's random in this stub; in Minecraft each entity has its own.
        return this.level.getRandom();
    }

    public RegistryAccess registryAccess() {
        return this.level.registryAccess();
    }

    public boolean hasCustomName() {
        return this.customName != null;
    }

    public void setCustomName(Component name) {
        this.customName = name;
    }

    // Lightning's own effects are not played here; NeoForge's event carries the mod's part.
    public void thunderHit(ServerLevel level, LightningBolt lightning) {
    }

    // Entities carry no data components here; the animals declare these only as mixin targets.
    public <T> T get(DataComponentType<? extends T> type) {
        return null;
    }

    protected void applyImplicitComponents(DataComponentGetter getter) {
    }

    protected <T> boolean applyImplicitComponent(DataComponentType<T> type, T value) {
        return false;
    }

    protected <T> void applyImplicitComponentIfPresent(DataComponentGetter getter, DataComponentType<T> type) {
    }

    @SuppressWarnings("unchecked")
    protected static <T> T castComponentValue(DataComponentType<T> type, Object value) {
        return (T) value;
    }

    public void discard() {
        this.removed = true;
    }

    public boolean isRemoved() {
        return this.removed;
    }

    // Drops a stack as an item entity at this entity's feet, lifted by yOffset.
    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack, float yOffset) {
        if (stack.isEmpty()) return null;
        // No pickup delay is set on the drop here, unlike Minecraft.
        ItemEntity item = new ItemEntity(level, this.x, this.y + yOffset, this.z, stack);
        level.addFreshEntity(item);
        return item;
    }

    // Nothing is heard here; the level keeps the sound so a run can be checked.
    public void playSound(SoundEvent sound, float volume, float pitch) {
        this.level.playedSounds.add(sound);
    }

    @SuppressWarnings("unchecked")
    public <T> Optional<T> getExistingData(AttachmentType<T> type) {
        return Optional.ofNullable((T) this.attachments.get(type));
    }

    @SuppressWarnings("unchecked")
    public <T> T setData(AttachmentType<T> type, T data) {
        return (T) this.attachments.put(type, data);
    }

    @SuppressWarnings("unchecked")
    public <T> T removeData(AttachmentType<T> type) {
        return (T) this.attachments.remove(type);
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "#" + this.id;
    }
}
