// Stand-in for Minecraft's LootParams: a level and parameter values, checked against a parameter set.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.context.ContextKey;
import net.minecraft.util.context.ContextKeySet;

public class LootParams {
    private final ServerLevel level;
    final Map<ContextKey<?>, Object> params;

    private LootParams(ServerLevel level, Map<ContextKey<?>, Object> params) {
        this.level = level;
        this.params = params;
    }

    public ServerLevel getLevel() {
        return this.level;
    }

    public static class Builder {
        private final ServerLevel level;
        private final Map<ContextKey<?>, Object> params = new HashMap<>();

        public Builder(ServerLevel level) {
            this.level = level;
        }

        public <T> Builder withParameter(ContextKey<T> key, T value) {
            this.params.put(key, value);
            return this;
        }

        // A null value leaves the parameter out.
        public <T> Builder withOptionalParameter(ContextKey<T> key, T value) {
            if (value == null) this.params.remove(key);
            else this.params.put(key, value);
            return this;
        }

        // Fails on a parameter the set does not allow, or a required one left out.
        public LootParams create(ContextKeySet keySet) {
            for (ContextKey<?> key : this.params.keySet()) {
                if (!keySet.allowed().contains(key)) throw new IllegalArgumentException("Parameter not allowed in this parameter set: " + key);
            }
            for (ContextKey<?> key : keySet.required()) {
                if (!this.params.containsKey(key)) throw new IllegalArgumentException("Missing required parameter: " + key);
            }
            return new LootParams(this.level, new HashMap<>(this.params));
        }
    }
}
