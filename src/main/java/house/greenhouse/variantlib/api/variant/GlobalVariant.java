package house.greenhouse.variantlib.api.variant;

import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import house.greenhouse.variantlib.api.VariantLibAPI;
import house.greenhouse.variantlib.api.registry.VariantLibBuiltInRegistries;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.RegistryFixedCodec;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.EitherHolder;

/**
 * Represents a global variant that can be used for any mob applicable to this variant type.
 *
 * @param type the type of global variant
 * @param variant the variant holder
 * @param <M> the mob class this global variant is meant for
 * @param <V> the global variant type that defines the variant type of this global variant
 */
public record GlobalVariant<M extends Mob, V extends Variant<M>>(Type<M, V> type, Holder<V> variant) {
	/**
	 * Dispatches on the registered global variant type name and reads the variant from a "variant"
	 * field. Types whose registry VariantLibAPI does not report as enabled fail validation, so
	 * such data never decodes. The error message shows the type's path, or "null" when the type
	 * has no registry key.
	 */
	public static final Codec<GlobalVariant<?, ?>> CODEC = VariantLibBuiltInRegistries.GLOBAL_VARIANT_TYPE.byNameCodec()
			.validate(type -> {
				if (VariantLibAPI.isEnabled(type.getRegistry())) {
					return DataResult.success(type);
				}
				return DataResult.error(() -> "Variant type '" + Optional.ofNullable(VariantLibBuiltInRegistries.GLOBAL_VARIANT_TYPE.getKey(type)).map(ResourceLocation::getPath).orElse(null) + "' is not enabled.");
			}).dispatch(GlobalVariant::type, type -> type.getCodec().fieldOf("variant"));

	/**
	 * Compares entity types by identity, so only mobs of exactly this type match.
	 */
	public boolean isApplicable(Entity entity) {
		return entity.getType() == this.type.entityType;
	}

	public static final class Type<M extends Mob, V extends Variant<M>> {
		private final EntityType<M> entityType;
		private final ResourceKey<Registry<V>> registry;
		private final Codec<GlobalVariant<M, V>> codec;
		/**
		 * Left for components holding a plain Holder, right for components holding an
		 * EitherHolder. mapToComponent builds the value to fit whichever side is set.
		 */
		private final Either<DataComponentType<Holder<V>>, DataComponentType<EitherHolder<V>>> componentType;

		private Type(EntityType<M> entityType, ResourceKey<Registry<V>> registry, Either<DataComponentType<Holder<V>>, DataComponentType<EitherHolder<V>>> componentType) {
			this.entityType = entityType;
			this.registry = registry;
			// Built once per type. The codec stamps this Type onto every decoded GlobalVariant.
			this.codec = codec(registry);
			this.componentType = componentType;
		}

		/**
		 * Creates a global variant type for the given entity type, with the given registry key and data component type.
		 *
		 * @param entityType the entity type
		 * @param registry the registry key of the variant registry
		 * @param componentType the data component type. Must accept a variant of the type specified in the registry
		 * @return the new global variant type
		 * @param <M> the mob type
		 * @param <V> the variant class
		 */
		public static <M extends Mob, V extends Variant<M>> Type<M, V> create(EntityType<M> entityType, ResourceKey<Registry<V>> registry, DataComponentType<Holder<V>> componentType) {
			return new Type<>(entityType, registry, Either.left(componentType));
		}

		/**
		 * Creates a global variant type for the given entity type, with the given registry key and data component type.
		 *
		 * @param entityType the entity type
		 * @param registry the registry key of the variant registry
		 * @param componentType the data component type. Must accept a {@link EitherHolder} containing a variant of the type specified in the registry
		 * @return the new global variant type
		 * @param <M> the mob type
		 * @param <V> the variant class
		 */
		public static <M extends Mob, V extends Variant<M>> Type<M, V> createEitherComponent(EntityType<M> entityType, ResourceKey<Registry<V>> registry, DataComponentType<EitherHolder<V>> componentType) {
			return new Type<>(entityType, registry, Either.right(componentType));
		}

		public EntityType<M> getEntityType() {
			return this.entityType;
		}

		public ResourceKey<Registry<V>> getRegistry() {
			return this.registry;
		}

		public Codec<GlobalVariant<M, V>> getCodec() {
			return this.codec;
		}

		/**
		 * The raw cast drops the value type so either component kind can be set through one
		 * signature. Values set with it must come from mapToComponent, or they will not match the
		 * component.
		 */
		public DataComponentType<Object> getComponentType() {
			return this.componentType.map(type -> (DataComponentType) type, type -> (DataComponentType) type);
		}

		public Object mapToComponent(Holder<V> holder) {
			// A plain Holder component gets the holder as is. An EitherHolder component gets it
			// wrapped.
			return this.componentType.map(type -> holder, type -> new EitherHolder<>(holder));
		}

		private Codec<GlobalVariant<M, V>> codec(ResourceKey<Registry<V>> registry) {
			return new Codec<>() {
				@Override
				public <T> DataResult<Pair<GlobalVariant<M, V>, T>> decode(DynamicOps<T> ops, T input) {
					// RegistryFixedCodec reads and writes only references to existing entries in
					// the registry, so decoding needs registry-aware ops. The remaining input is
					// passed through unchanged.
					return RegistryFixedCodec.create(registry).decode(ops, input).map(pair -> Pair.of(new GlobalVariant<>(Type.this, pair.getFirst()), pair.getSecond()));
				}

				@Override
				public <T> DataResult<T> encode(GlobalVariant<M, V> input, DynamicOps<T> ops, T prefix) {
					return RegistryFixedCodec.create(registry).encode(input.variant(), ops, prefix);
				}
			};
		}
	}
}
