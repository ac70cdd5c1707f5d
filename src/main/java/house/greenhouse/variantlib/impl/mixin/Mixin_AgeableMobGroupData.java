/*
 * Gives AgeableMob's spawn group data a single nullable variant holder, read and written through
 * the duck interface.
 */
package house.greenhouse.variantlib.impl.mixin;

import house.greenhouse.variantlib.api.variant.Variant;
import house.greenhouse.variantlib.impl.duck.Duck_VariantGroupData;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.AgeableMob;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(AgeableMob.AgeableMobGroupData.class)
public class Mixin_AgeableMobGroupData implements Duck_VariantGroupData {

	@Unique
	@Nullable
	private Holder<?> variantlib$variant;

	/**
	 * The registry key is not consulted: whatever holder was stored comes back under an unchecked
	 * cast, so callers must ask with the registry the stored holder came from. The result is null
	 * until set.
	 */
	@Override
	public @Nullable <V extends Variant<?>> Holder<V> variantlib$getVariant(ResourceKey<? extends Registry<V>> variantRegistry) {
		//noinspection unchecked
		return (Holder<V>) this.variantlib$variant;
	}

	@Override
	public void variantlib$setVariant(Holder<?> variant) {
		this.variantlib$variant = variant;
	}
}
