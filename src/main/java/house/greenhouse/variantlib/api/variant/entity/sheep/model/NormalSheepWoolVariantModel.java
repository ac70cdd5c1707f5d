/*
 * Sheep wool model with no fields: its unit codec builds a fresh instance from any map and writes
 * no keys, so the wool model codec stores it as a bare type id.
 */
package house.greenhouse.variantlib.api.variant.entity.sheep.model;

import com.mojang.serialization.MapCodec;

/**
 * Normal rendering for any {@link net.minecraft.world.entity.animal.Sheep} wool.
 * */
public class NormalSheepWoolVariantModel implements SheepWoolVariantModel {
    public static final MapCodec<NormalSheepWoolVariantModel> CODEC = MapCodec.unit(NormalSheepWoolVariantModel::new);

    @Override
    public MapCodec<? extends SheepWoolVariantModel> getCodec() {
        return CODEC;
    }
}
