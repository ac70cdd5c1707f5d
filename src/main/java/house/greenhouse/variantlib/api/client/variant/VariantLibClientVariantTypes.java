/*
 * The built-in client variant types, one constant for each supported animal. Each constant pairs a
 * variant registry with its client variant codec, and its generic parameters fix the variant model
 * type. Cow, pig and chicken use the vanilla Registries keys. Sheep, rabbit and mooshroom use keys
 * from VariantLibRegistries. These constants are the values that
 * VariantLibClientAPI.getModelAndTexture and getClientVariant take as the client variant type.
 */
package house.greenhouse.variantlib.api.client.variant;

import house.greenhouse.variantlib.api.client.variant.chicken.ChickenClientVariant;
import house.greenhouse.variantlib.api.client.variant.cow.CowClientVariant;
import house.greenhouse.variantlib.api.client.variant.mooshroom.MooshroomClientVariant;
import house.greenhouse.variantlib.api.client.variant.pig.PigClientVariant;
import house.greenhouse.variantlib.api.client.variant.rabbit.RabbitClientVariant;
import house.greenhouse.variantlib.api.client.variant.sheep.SheepClientVariant;
import house.greenhouse.variantlib.api.registry.VariantLibRegistries;
import house.greenhouse.variantlib.api.variant.entity.chicken.model.ChickenVariantModel;
import house.greenhouse.variantlib.api.variant.entity.cow.model.CowVariantModel;
import house.greenhouse.variantlib.api.variant.entity.mooshroom.MooshroomVariant;
import house.greenhouse.variantlib.api.variant.entity.pig.model.PigVariantModel;
import house.greenhouse.variantlib.api.variant.entity.rabbit.RabbitVariant;
import house.greenhouse.variantlib.api.variant.entity.rabbit.model.RabbitVariantModel;
import house.greenhouse.variantlib.api.variant.entity.sheep.SheepVariant;
import house.greenhouse.variantlib.api.variant.entity.sheep.model.SheepVariantModel;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.animal.ChickenVariant;
import net.minecraft.world.entity.animal.CowVariant;
import net.minecraft.world.entity.animal.PigVariant;

public class VariantLibClientVariantTypes {
	/**
	 * The cow, pig and chicken entries point at vanilla variant registries, so their client
	 * variants are matched against vanilla variant holders.
	 */
	public static final ClientVariantType<CowVariant, CowVariantModel, CowClientVariant> COW = new ClientVariantType<>(Registries.COW_VARIANT, CowClientVariant.CODEC);
	public static final ClientVariantType<PigVariant, PigVariantModel, PigClientVariant> PIG = new ClientVariantType<>(Registries.PIG_VARIANT, PigClientVariant.CODEC);
	public static final ClientVariantType<ChickenVariant, ChickenVariantModel, ChickenClientVariant> CHICKEN = new ClientVariantType<>(Registries.CHICKEN_VARIANT, ChickenClientVariant.CODEC);
	/**
	 * The sheep and rabbit entries point at VariantLibRegistries keys rather than vanilla ones.
	 */
	public static final ClientVariantType<SheepVariant, SheepVariantModel, SheepClientVariant> SHEEP = new ClientVariantType<>(VariantLibRegistries.SHEEP_VARIANT, SheepClientVariant.CODEC);
	public static final ClientVariantType<RabbitVariant, RabbitVariantModel, RabbitClientVariant> RABBIT = new ClientVariantType<>(VariantLibRegistries.RABBIT_VARIANT, RabbitClientVariant.CODEC);
	/**
	 * Mooshroom reuses CowVariantModel as its model type, so mooshroom client variants carry cow
	 * models, while its variants come from the library's own mooshroom registry.
	 */
	public static final ClientVariantType<MooshroomVariant, CowVariantModel, MooshroomClientVariant> MOOSHROOM = new ClientVariantType<>(VariantLibRegistries.MOOSHROOM_VARIANT, MooshroomClientVariant.CODEC);
}
