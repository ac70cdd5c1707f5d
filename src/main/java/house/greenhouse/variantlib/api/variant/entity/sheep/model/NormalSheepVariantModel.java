/*
 * Sheep model with no fields: its unit codec turns any map into a new instance and writes no keys,
 * so the sheep model codec stores it as a bare type id.
 */
package house.greenhouse.variantlib.api.variant.entity.sheep.model;

import com.mojang.serialization.MapCodec;

/**
 * Normal rendering for any {@link net.minecraft.world.entity.animal.Sheep}.
 * */
public class NormalSheepVariantModel implements SheepVariantModel {
    public static final MapCodec<NormalSheepVariantModel> CODEC = MapCodec.unit(NormalSheepVariantModel::new);

    @Override
    public MapCodec<? extends SheepVariantModel> getCodec() {
        return CODEC;
    }
}
