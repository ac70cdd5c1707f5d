// Stand-in for Minecraft's Pig: a pig holding its data-pack variant.
package net.minecraft.world.entity.animal;

import net.minecraft.core.ClientAsset;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.variant.ModelAndTexture;
import net.minecraft.world.entity.variant.SpawnPrioritySelectors;
import net.minecraft.world.level.Level;

public class Pig extends Animal {
    private Holder<PigVariant> variant;

    public Pig(EntityType<? extends Pig> type, Level level) {
        super(type, level);
        // Starts on a registered variant when the level has one, else on a plain default.
        this.variant = level.registryAccess().lookup(Registries.PIG_VARIANT).flatMap(lookup -> lookup.listElements().findFirst())
                .<Holder<PigVariant>>map(holder -> holder)
                .orElseGet(() -> Holder.direct(new PigVariant(new ModelAndTexture<>(PigVariant.ModelType.NORMAL, new ClientAsset(ResourceLocation.withDefaultNamespace("entity/pig/temperate_pig"))), SpawnPrioritySelectors.EMPTY)));
    }

    public Holder<PigVariant> getVariant() {
        return this.variant;
    }

    public void setVariant(Holder<PigVariant> variant) {
        this.variant = variant;
    }
}
