// Stand-in for Minecraft's LootContext: parameters and a random source while loot is rolled or conditions tested.
package net.minecraft.world.level.storage.loot;

import com.mojang.serialization.Codec;

import java.util.NoSuchElementException;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.util.context.ContextKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public class LootContext {
    private final LootParams params;
    private final RandomSource random;
    // NeoForge's: the table being rolled. Only a mixin accessor names it; nothing sets it here.
    private ResourceLocation queriedLootTableId;

    protected LootContext(LootParams params, RandomSource random) {
        this.params = params;
        this.random = random;
    }

    public <T> T getParameter(ContextKey<T> key) {
        T value = this.getOptionalParameter(key);
        if (value == null) throw new NoSuchElementException("No parameter " + key);
        return value;
    }

    @SuppressWarnings("unchecked")
    public <T> T getOptionalParameter(ContextKey<T> key) {
        return (T) this.params.params.get(key);
    }

    public boolean hasParameter(ContextKey<?> key) {
        return this.params.params.get(key) != null;
    }

    public ServerLevel getLevel() {
        return this.params.getLevel();
    }

    public RandomSource getRandom() {
        return this.random;
    }

    // Which entity parameter a condition looks at, by its name in data.
    public enum EntityTarget implements StringRepresentable {
        THIS("this", LootContextParams.THIS_ENTITY);

        public static final Codec<EntityTarget> CODEC = StringRepresentable.fromEnum(EntityTarget::values);

        private final String name;
        private final ContextKey<? extends Entity> param;

        EntityTarget(String name, ContextKey<? extends Entity> param) {
            this.name = name;
            this.param = param;
        }

        public ContextKey<? extends Entity> getParam() {
            return this.param;
        }

        @Override
        public String getSerializedName() {
            return this.name;
        }
    }

    public static class Builder {
        private final LootParams params;

        public Builder(LootParams params) {
            this.params = params;
        }

        // Without a random sequence, rolls draw from the level's random source.
        public LootContext create(Optional<ResourceLocation> sequence) {
            // The sequence is ignored here; Minecraft's draws from the level's named random
            // sequence when one is given.
            return new LootContext(this.params, this.params.getLevel().getRandom());
        }
    }
}
