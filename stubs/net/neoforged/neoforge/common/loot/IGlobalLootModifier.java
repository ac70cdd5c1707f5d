// Stand-in for NeoForge's IGlobalLootModifier: changes the loot a table rolled.
package net.neoforged.neoforge.common.loot;

import com.mojang.serialization.MapCodec;

public interface IGlobalLootModifier {
    MapCodec<? extends IGlobalLootModifier> codec();
}
