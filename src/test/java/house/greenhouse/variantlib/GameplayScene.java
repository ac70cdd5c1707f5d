package house.greenhouse.variantlib;

import example.ExampleHost;
import house.greenhouse.variantlib.api.VariantLibAPI;
import house.greenhouse.variantlib.api.variant.entity.VariantHolder;

import java.nio.file.Path;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

/**
 * The gameplay tests' common steps: a fresh server over the example data pack, and mobs on it
 * with a variant from a registry of the mod.
 */
public final class GameplayScene {
    /**
     * The host is booted on every call, and the example pack is loaded into a server whose
     * overworld is returned.
     */
    public static ServerLevel load() {
        ExampleHost.boot();
        return ExampleHost.load(Path.of("example/datapack")).overworld();
    }

    /**
     * A null variant keeps the mob's own.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T extends Mob> T spawn(ServerLevel level, EntityType<T> type, String variant) {
        T mob = type.create(level, EntitySpawnReason.NATURAL);
        // The mob is added to the level before its variant is set, so the variant goes onto a live
        // entity.
        level.addFreshEntity(mob);
        if (variant != null) {
            VariantHolder holder = VariantLibAPI.getVariantRaw(mob);
            // The id is looked up in the registry the holder reports. getOrThrow throws on an
            // unknown id, which fails the calling test.
            holder.setVariant(level.registryAccess().getOrThrow(ResourceKey.create(holder.getRegistry(), ResourceLocation.parse(variant))));
        }
        return mob;
    }

    public static String variant(Mob mob) {
        // Null when the variant holder is direct and has no key.
        return VariantLibAPI.getVariantRaw(mob).getVariant().unwrapKey().map(key -> key.location().toString()).orElse(null);
    }
}
