// Stand-in for Minecraft's PigVariant: a data-pack pig variant (model, texture, spawn selectors); a Variant<Pig> as interface injection makes it.
package net.minecraft.world.entity.animal;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import house.greenhouse.variantlib.api.variant.Variant;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.entity.variant.ModelAndTexture;
import net.minecraft.world.entity.variant.SpawnPrioritySelectors;

/**
 * Minecraft's PigVariant is a record that implements PriorityProvider over its spawn conditions.
 * This is a plain class, so two variants with equal fields are still unequal, and it exposes no
 * selector lookup.
 */
public class PigVariant implements Variant<Pig> {
    public static final Codec<PigVariant> DIRECT_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ModelAndTexture.codec(ModelType.CODEC, ModelType.NORMAL).forGetter(PigVariant::modelAndTexture),
            SpawnPrioritySelectors.CODEC.fieldOf("spawn_conditions").forGetter(PigVariant::spawnConditions)
    ).apply(instance, PigVariant::new));
    // Clients need only the looks, not the spawn rules.
    public static final Codec<PigVariant> NETWORK_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ModelAndTexture.codec(ModelType.CODEC, ModelType.NORMAL).forGetter(PigVariant::modelAndTexture)
    ).apply(instance, modelAndTexture -> new PigVariant(modelAndTexture, SpawnPrioritySelectors.EMPTY)));

    private final ModelAndTexture<ModelType> modelAndTexture;
    private final SpawnPrioritySelectors spawnConditions;

    public PigVariant(ModelAndTexture<ModelType> modelAndTexture, SpawnPrioritySelectors spawnConditions) {
        this.modelAndTexture = modelAndTexture;
        this.spawnConditions = spawnConditions;
    }

    public ModelAndTexture<ModelType> modelAndTexture() {
        return this.modelAndTexture;
    }

    public SpawnPrioritySelectors spawnConditions() {
        return this.spawnConditions;
    }

    public enum ModelType implements StringRepresentable {
        NORMAL, COLD;

        public static final Codec<ModelType> CODEC = StringRepresentable.fromEnum(ModelType::values);

        @Override
        public String getSerializedName() {
            return this.name().toLowerCase(Locale.ROOT);
        }
    }
}
