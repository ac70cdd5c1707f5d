/*
 * A NeoForge global loot modifier that swaps a mob's whole drop list for the rolls of another loot
 * table when the mob currently carries one configured variant. The codec reads the usual modifier
 * conditions plus a replacement_table key and a variant, and the constructor stores them for
 * doApply. doApply walks a chain of guards from the loot context's entity down to its variant
 * holder. Only when every guard passes does it roll the replacement table into a fresh list;
 * otherwise the incoming loot is returned untouched.
 */
package house.greenhouse.variantlib.impl.loot.modifier;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import house.greenhouse.variantlib.api.VariantLibAPI;
import house.greenhouse.variantlib.api.variant.GlobalVariant;
import house.greenhouse.variantlib.api.variant.Variant;
import house.greenhouse.variantlib.api.variant.entity.VariantHolder;
import house.greenhouse.variantlib.impl.VariantLib;
import house.greenhouse.variantlib.impl.mixin.neoforge.Accessor_LootContext;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

import org.jetbrains.annotations.NotNull;

public class VariantReplaceTable extends LootModifier {
	public static final ResourceLocation ID = VariantLib.asResource("replace_table/variant");
	/**
	 * codecStart supplies the conditions array, which becomes the first constructor argument; the
	 * two extra fields map to replacementTable and variant through the getters below.
	 */
	public static final MapCodec<VariantReplaceTable> CODEC = RecordCodecBuilder.mapCodec(inst -> codecStart(inst).and(inst.group(
				ResourceKey.codec(Registries.LOOT_TABLE).fieldOf("replacement_table").forGetter(VariantReplaceTable::lootTable),
			GlobalVariant.CODEC.fieldOf("variant").forGetter(VariantReplaceTable::variant)
		))
		.apply(inst, VariantReplaceTable::new)
	);

	private final ResourceKey<LootTable> replacementTable;
	private final GlobalVariant<?, ?> variant;

	public VariantReplaceTable(LootItemCondition[] conditionsIn, ResourceKey<LootTable> replacementTable, GlobalVariant<?, ?> variant) {
		super(conditionsIn);
		this.replacementTable = replacementTable;
		this.variant = variant;
	}

	public ResourceKey<LootTable> lootTable() {
		return this.replacementTable;
	}

	public GlobalVariant<?, ?> variant() {
		return this.variant;
	}

	@Override
	protected @NotNull ObjectArrayList<ItemStack> doApply(@NotNull ObjectArrayList<ItemStack> generatedLoot, @NotNull LootContext context) {
		// Loot contexts without a THIS_ENTITY parameter, or whose entity is not a Mob, fall
		// straight through to the unchanged list.
		if (context.hasParameter(LootContextParams.THIS_ENTITY)) {
			Entity entity = context.getParameter(LootContextParams.THIS_ENTITY);
			if (entity instanceof Mob mob) {
				VariantHolder<?, ? extends Variant<?>> variantHolder = VariantLibAPI.getVariantRaw(mob);
				if (variantHolder != null) {
					Holder<?> holderVariant = variantHolder.getVariant();
					// A replacement needs all of these: a variant holder on the mob, the
					// configured variant applicable to this entity, and a bound holder equal to
					// the configured holder. An unbound holder never matches.
					if (this.variant.isApplicable(entity)) {
						if (holderVariant.isBound() && holderVariant.equals(this.variant.variant())) {
							// Before rolling, the context's queried table id is set to the
							// replacement table's key through the accessor mixin. The new items go
							// into a fresh list, so the drops passed into this modifier are
							// discarded rather than merged.
							LootTable lootTable = context.getLevel().getServer().reloadableRegistries().getLootTable(this.lootTable());
							((Accessor_LootContext) context).variantlib$setQueriedLootTableId(this.lootTable().location());
							ObjectArrayList<ItemStack> newGeneratedLoot = new ObjectArrayList<>();
							lootTable.getRandomItems(context, newGeneratedLoot::add);
							return newGeneratedLoot;
						}
					}
				}
			}
		}
		return generatedLoot;
	}

	@Override
	public @NotNull MapCodec<? extends IGlobalLootModifier> codec() {
		return CODEC;
	}
}
