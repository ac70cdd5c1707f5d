// Stand-in for Minecraft's Cow: a cow holding its data-pack variant.
package net.minecraft.world.entity.animal;

import net.minecraft.core.ClientAsset;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.variant.ModelAndTexture;
import net.minecraft.world.entity.variant.SpawnPrioritySelectors;
import net.minecraft.world.level.Level;

public class Cow extends AbstractCow {
    private Holder<CowVariant> variant;

    public Cow(EntityType<? extends Cow> type, Level level) {
        super(type, level);
        // Starts on a registered variant when the level has one, else on a plain default.
        this.variant = level.registryAccess().lookup(Registries.COW_VARIANT).flatMap(lookup -> lookup.listElements().findFirst())
                .<Holder<CowVariant>>map(holder -> holder)
                .orElseGet(() -> Holder.direct(new CowVariant(new ModelAndTexture<>(CowVariant.ModelType.NORMAL, new ClientAsset(ResourceLocation.withDefaultNamespace("entity/cow/temperate_cow"))), SpawnPrioritySelectors.EMPTY)));
    }

    public Holder<CowVariant> getVariant() {
        return this.variant;
    }

    public void setVariant(Holder<CowVariant> variant) {
        this.variant = variant;
    }
}
