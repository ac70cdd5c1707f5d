/*
 * Fieldless chicken model for the vanilla NORMAL model type, the same value
 * ChickenVariantBuilder.build falls back to for non-enum models.
 */
package house.greenhouse.variantlib.api.variant.entity.chicken.model;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.entity.animal.ChickenVariant;

public class NormalChickenVariantModel implements ChickenEnumVariantModel {
    /**
     * Decoding an empty map yields a new instance, so ChickenVariantModel.CODEC can read a bare
     * type id.
     */
    public static final MapCodec<NormalChickenVariantModel> CODEC = MapCodec.unit(NormalChickenVariantModel::new);

    @Override
    public ChickenVariant.ModelType enumValue() {
        return ChickenVariant.ModelType.NORMAL;
    }

    @Override
    public MapCodec<? extends ChickenVariantModel> getCodec() {
        return CODEC;
    }
}
