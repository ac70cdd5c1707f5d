// Stand-in for Minecraft's Chicken: a chicken holding its data-pack variant.
package net.minecraft.world.entity.animal;

import net.minecraft.core.ClientAsset;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.variant.ModelAndTexture;
import net.minecraft.world.entity.variant.SpawnPrioritySelectors;
import net.minecraft.world.level.Level;

public class Chicken extends Animal {
    /**
     * Kept in a plain field here, where Minecraft holds the variant in synced entity data that is
     * sent to clients.
     */
    private Holder<ChickenVariant> variant;

    public Chicken(EntityType<? extends Chicken> type, Level level) {
        super(type, level);
        // Starts on a registered variant when the level has one, else on a plain default.
        this.variant = level.registryAccess().lookup(Registries.CHICKEN_VARIANT).flatMap(lookup -> lookup.listElements().findFirst())
                .<Holder<ChickenVariant>>map(holder -> holder)
                .orElseGet(() -> Holder.direct(new ChickenVariant(new ModelAndTexture<>(ChickenVariant.ModelType.NORMAL, new ClientAsset(ResourceLocation.withDefaultNamespace("entity/chicken/temperate_chicken"))), SpawnPrioritySelectors.EMPTY)));
    }

    public Holder<ChickenVariant> getVariant() {
        return this.variant;
    }

    public void setVariant(Holder<ChickenVariant> variant) {
        this.variant = variant;
    }
}
