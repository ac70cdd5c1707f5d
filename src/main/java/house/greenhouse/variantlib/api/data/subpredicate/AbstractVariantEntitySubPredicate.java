/*
 * Base for entity sub-predicates that pass when a mob's variant, looked up in a given registry, is
 * in a configured set. Subclasses give the registry key twice: to codec(), which decodes the
 * "variants" list against it, and to the constructor, which keeps it for the lookup in matches.
 */
package house.greenhouse.variantlib.api.data.subpredicate;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import house.greenhouse.variantlib.api.VariantLibAPI;
import house.greenhouse.variantlib.api.variant.entity.VariantHolder;

import java.util.function.Function;

import net.minecraft.advancements.critereon.EntitySubPredicate;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryCodecs;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractVariantEntitySubPredicate<V> implements EntitySubPredicate {

	private final ResourceKey<? extends Registry<V>> registryKey;
	private final HolderSet<V> variants;

	@SuppressWarnings("unchecked")
	protected static <V, P extends AbstractVariantEntitySubPredicate<V>> MapCodec<P> codec(
			ResourceKey<? extends Registry<V>> registryKey,
			Function<HolderSet<V>, P> constructor
	) {
		// Only the variant set is serialized. The registry key is fixed by the subclass, so the
		// constructor function must supply it again when decoding.
		return RecordCodecBuilder.mapCodec(
				inst -> inst.group(
						RegistryCodecs.homogeneousList(registryKey).fieldOf("variants").forGetter(AbstractVariantEntitySubPredicate::variants)
				).apply(inst, constructor)
		);
	}

	protected AbstractVariantEntitySubPredicate(
			ResourceKey<? extends Registry<V>> registryKey,
			HolderSet<V> variant
	) {
		this.registryKey = registryKey;
		this.variants = variant;
	}

	public HolderSet<V> variants() {
		return this.variants;
	}

	@Override
	public boolean matches(@NotNull Entity entity, @NotNull ServerLevel serverLevel, @Nullable Vec3 vec3) {
		// Entities that are not mobs never match, and neither does a mob for which the API returns
		// no variant holder. The raw cast of the key passes it through the lookup's generic
		// signature.
		if(entity instanceof Mob mob) {
			VariantHolder variantHolder = VariantLibAPI.getVariant((ResourceKey) this.registryKey, mob);
			if (variantHolder == null) return false;
			return this.variants.contains(variantHolder.getVariant());
		}
		return false;
	}
}
