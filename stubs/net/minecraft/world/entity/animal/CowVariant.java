// Stand-in for Minecraft's CowVariant: a data-pack cow variant (model, texture, spawn selectors); a Variant<Cow> as interface injection makes it.
package net.minecraft.world.entity.animal;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import house.greenhouse.variantlib.api.variant.Variant;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.entity.variant.ModelAndTexture;
import net.minecraft.world.entity.variant.SpawnPrioritySelectors;

/**
 * Unlike Minecraft's record of the same name, this plain class has no field-wise equals or
 * hashCode, so matching looks and spawn conditions do not make two instances equal.
 */
public class CowVariant implements Variant<Cow> {
    public static final Codec<CowVariant> DIRECT_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ModelAndTexture.codec(ModelType.CODEC, ModelType.NORMAL).forGetter(CowVariant::modelAndTexture),
            SpawnPrioritySelectors.CODEC.fieldOf("spawn_conditions").forGetter(CowVariant::spawnConditions)
    ).apply(instance, CowVariant::new));
    // Clients need only the looks, not the spawn rules.
    public static final Codec<CowVariant> NETWORK_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ModelAndTexture.codec(ModelType.CODEC, ModelType.NORMAL).forGetter(CowVariant::modelAndTexture)
    ).apply(instance, modelAndTexture -> new CowVariant(modelAndTexture, SpawnPrioritySelectors.EMPTY)));

    private final ModelAndTexture<ModelType> modelAndTexture;
    private final SpawnPrioritySelectors spawnConditions;

    public CowVariant(ModelAndTexture<ModelType> modelAndTexture, SpawnPrioritySelectors spawnConditions) {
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
        NORMAL, COLD, WARM;

        public static final Codec<ModelType> CODEC = StringRepresentable.fromEnum(ModelType::values);

        @Override
        public String getSerializedName() {
            return this.name().toLowerCase(Locale.ROOT);
        }
    }
}
