/*
 * A spawn condition that passes only when every listed term passes, encoded as an object with a
 * "terms" list under the variantlib:all_of id. The combined predicate is built once by Util.allOf
 * in the constructor and kept in the CompositeSpawnCheck base, which test consults.
 */
package house.greenhouse.variantlib.api.variant.spawn.condition;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import house.greenhouse.variantlib.impl.VariantLib;

import java.util.Arrays;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.variant.SpawnCondition;

import org.jetbrains.annotations.NotNull;

/**
 * A SpawnCheck that requires all SpawnChecks in its list parameter to pass.
 */
public class AllOfSpawnCheck extends CompositeSpawnCheck {
    public static final ResourceLocation ID = VariantLib.asResource("all_of");

    /**
     * Encoding reads the list through CompositeSpawnCheck::terms. Decoding goes through the list
     * constructor, so a decoded check rebuilds its combined predicate.
     */
    public static final MapCodec<AllOfSpawnCheck> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
        SpawnCondition.CODEC.listOf().fieldOf("terms").forGetter(CompositeSpawnCheck::terms)
    ).apply(instance, AllOfSpawnCheck::new));

    public AllOfSpawnCheck(List<SpawnCondition> terms) {
        super(terms, Util.allOf(terms));
    }

    public AllOfSpawnCheck(SpawnCondition... conditions) {
        // Arrays.asList wraps the varargs array as a fixed-size list. Every construction therefore
        // passes through the list constructor that builds the predicate.
        this(Arrays.asList(conditions));
    }

    @Override
    public @NotNull MapCodec<? extends SpawnCondition> codec() {
        return CODEC;
    }
}
