/*
 * Registration surface handed to client initializers. It takes client variant types, condition
 * codecs keyed by type id, path and namespace aliases, and custom field types per provider class.
 * It also takes model creators that turn a VariantModel into an EntityModel. registerModelCreator
 * ties a creator to a registry key and a model type codec, while registerSpecificModelCreator ties
 * it to a variant registry key and a variant model codec. Both take the same ModelCreator shape.
 */
package house.greenhouse.variantlib.api.client;

import com.mojang.serialization.MapCodec;

import house.greenhouse.variantlib.api.client.variant.ClientVariant;
import house.greenhouse.variantlib.api.client.variant.ClientVariantType;
import house.greenhouse.variantlib.api.client.variant.condition.ClientVariantCondition;
import house.greenhouse.variantlib.api.data.field.CustomFieldProvider;
import house.greenhouse.variantlib.api.data.field.CustomFieldType;
import house.greenhouse.variantlib.api.variant.model.VariantModel;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public interface VariantLibClientRegistry {
	<V, M extends VariantModel, C extends ClientVariant<M>> void registerClientVariantType(ClientVariantType<V, M, C> clientVariantType);

	/**
	 * The codec is registered under the given type id, so conditions of that type can be decoded
	 * by id.
	 */
	void registerClientVariantCondition(ResourceLocation type, MapCodec<? extends ClientVariantCondition> codec);

	void addClientVariantPathAlias(ClientVariantType<?, ?, ?> clientVariantType, String alias);

	void addClientVariantConditionNamespaceAlias(String alias);

	<T> void addCustomField(Class<? extends CustomFieldProvider> clazz, CustomFieldType<T> type);

	<VM extends VariantModel, M extends EntityModel<?>> void registerModelCreator(ResourceKey<? extends Registry<? extends MapCodec<? extends VariantModel>>> key, MapCodec<VM> typeCodec, ModelCreator<M, VM> modelCreator);

	<V, M extends EntityModel<?>, VM extends VariantModel> void registerSpecificModelCreator(ResourceKey<? extends Registry<V>> key, MapCodec<VM> variantModelCodec, ModelCreator<M, VM> modelCreator);

	/**
	 * Builds an entity model from a variant model; may return null when no model can be made, and
	 * baby asks for the baby model.
	 */
	interface ModelCreator<M, VM extends VariantModel> {
		@Nullable M createModel(VM model, EntityModelSet entityModelSet, boolean baby);
	}
}
