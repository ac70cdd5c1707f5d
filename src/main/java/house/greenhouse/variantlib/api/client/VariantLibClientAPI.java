/*
 * Static helpers that resolve the model and texture to render for a LivingEntityRenderState.
 * getModelAndTexture first asks the client registry for a client variant. If one is found, its
 * model and texture go through a short-lived cache. If not, the method falls back to the variant
 * holder carried by render states that implement Duck_VariantHolderRenderState.
 * getVariantFromRenderState returns that same holder, but only when it belongs to the requested
 * registry.
 */
package house.greenhouse.variantlib.api.client;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import house.greenhouse.variantlib.api.client.variant.ClientVariant;
import house.greenhouse.variantlib.api.client.variant.ClientVariantType;
import house.greenhouse.variantlib.api.variant.CustomVariant;
import house.greenhouse.variantlib.api.variant.Variant;
import house.greenhouse.variantlib.api.variant.model.VariantModel;
import house.greenhouse.variantlib.impl.client.VariantLibClientRegistryImpl;
import house.greenhouse.variantlib.impl.client.duck.Duck_VariantHolderRenderState;
import house.greenhouse.variantlib.impl.duck.Duck_MinecraftVariantExtraData;

import java.util.concurrent.TimeUnit;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.variant.ModelAndTexture;

import org.jetbrains.annotations.Nullable;

public class VariantLibClientAPI {
	/**
	 * ClientVariant instances are the keys, and each entry is dropped five seconds after it was
	 * last read or written. A variant that keeps being rendered therefore reuses one
	 * ModelAndTexture, and the entry goes away soon after rendering stops.
	 */
	private static final Cache<ClientVariant<?>, ModelAndTexture<? extends VariantModel>> MODEL_AND_TEXTURE_CACHE = CacheBuilder.newBuilder()
		.expireAfterAccess(5, TimeUnit.SECONDS)
		.build();

	/**
	 * The model creator is chosen by the variant model's type registry key. The result is null
	 * when no creator can build a model.
	 */
	public static <V, M extends EntityModel<?>> @Nullable M createModel(VariantModel variantModel, ResourceKey<? extends Registry<V>> variantRegistry, EntityModelSet modelSet, boolean baby) {
		return VariantLibClientRegistryImpl.createModel(variantModel.typeRegistryKey(), variantModel, variantRegistry, modelSet, baby);
	}

	public static <V extends Variant<?>, M extends VariantModel, C extends ClientVariant<M>, T extends ClientVariantType<V, M, C>> ModelAndTexture<M> getModelAndTexture(T clientVariantType, LivingEntityRenderState renderState) {
		// A client variant, when one is found, takes precedence over the server-side variant in
		// the render state.
		C clientVariant = getClientVariant(clientVariantType, renderState);
		if (clientVariant != null)
			return getClientVariantModelAndTexture(clientVariant);
		// This is the fallback path. Render states without the variant holder duck, with no client
		// variant, give null.
		if (renderState instanceof Duck_VariantHolderRenderState variantHolderRenderState)
			return (ModelAndTexture<M>) getModelAndTextureRaw(variantHolderRenderState.variantlib$getVariant());
		return null;
	}

	public static <V extends Variant<?>, M extends VariantModel, C extends ClientVariant<M>, T extends ClientVariantType<V, M, C>> @Nullable C getClientVariant(T clientVariantType, LivingEntityRenderState renderState) {
		return VariantLibClientRegistryImpl.getClientVariant(clientVariantType, renderState);
	}

	public static <V> @Nullable ModelAndTexture<? extends VariantModel> getModelAndTextureRaw(Holder<V> holder) {
		// An unbound holder gives null. A CustomVariant is tried before the vanilla extra-data
		// duck, and any other value also gives null.
		if (holder.isBound()) {
			if (holder.value() instanceof CustomVariant<?> variant)
				return variant.modelAndTexture();
			else if (holder.value() instanceof Duck_MinecraftVariantExtraData<?> variantExtraData)
				return variantExtraData.variantlib$getNonEnumModel();
		}
		return null;
	}

	public static <M extends VariantModel> ModelAndTexture<M> getClientVariantModelAndTexture(ClientVariant<?> clientVariant) {
		// The cached value is rebuilt from the optional model and asset. A client variant that
		// lacks either one throws NoSuchElementException here; these are the same fields that
		// validate() checks.
		if (!MODEL_AND_TEXTURE_CACHE.asMap().containsKey(clientVariant))
			MODEL_AND_TEXTURE_CACHE.put(clientVariant, new ModelAndTexture(clientVariant.modelAndTexture().getModel().orElseThrow(), clientVariant.modelAndTexture().getAsset().orElseThrow()));
		return (ModelAndTexture<M>) MODEL_AND_TEXTURE_CACHE.getIfPresent(clientVariant);
	}

	public static <V extends Variant<?>> Holder<V> getVariantFromRenderState(ResourceKey<Registry<V>> registry, LivingEntityRenderState renderState) {
		// Returns the holder only if its key's registry equals the requested one. A holder with no
		// key maps to null, and a non-null registry never equals null, so the result is null.
		if (renderState instanceof Duck_VariantHolderRenderState variantRenderState && registry.equals(variantRenderState.variantlib$getVariant().unwrapKey().map(ResourceKey::registryKey).orElse(null)))
			return (Holder<V>) variantRenderState.variantlib$getVariant();
		return null;
	}
}
