/*
 * Fieldless chicken model for the vanilla COLD model type, which ChickenVariantBuilder.build
 * passes to the vanilla ChickenVariant.
 */
package house.greenhouse.variantlib.api.variant.entity.chicken.model;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.entity.animal.ChickenVariant;

public class ColdChickenVariantModel implements ChickenEnumVariantModel {
    /**
     * A unit codec has no keys, so ChickenVariantModel.CODEC writes this model as its bare type
     * id.
     */
    public static final MapCodec<ColdChickenVariantModel> CODEC = MapCodec.unit(ColdChickenVariantModel::new);

    @Override
    public ChickenVariant.ModelType enumValue() {
        return ChickenVariant.ModelType.COLD;
    }

    @Override
    public MapCodec<? extends ChickenVariantModel> getCodec() {
        return CODEC;
    }
}
