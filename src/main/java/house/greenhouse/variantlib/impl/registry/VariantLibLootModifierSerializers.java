/*
 * Registers the variant replace-table codec as a global loot modifier serializer, so loot modifier
 * data naming its ID can be decoded.
 */
package house.greenhouse.variantlib.impl.registry;

import house.greenhouse.variantlib.impl.loot.modifier.VariantReplaceTable;

import net.minecraft.core.Registry;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class VariantLibLootModifierSerializers {
    public static void registerAll() {
        Registry.register(NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS, VariantReplaceTable.ID, VariantReplaceTable.CODEC);
    }
}
