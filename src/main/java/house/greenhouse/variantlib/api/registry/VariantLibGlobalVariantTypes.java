/*
 * Registers the six GlobalVariant types into VariantLibBuiltInRegistries.GLOBAL_VARIANT_TYPE when
 * the class loads. Each type ties an entity type to the registry its variants come from and to the
 * data component that holds one of those variants. Cow, pig and chicken use vanilla's registries
 * and components, while sheep, rabbit and mooshroom use VariantLibRegistries and
 * VariantLibComponents.
 */
package house.greenhouse.variantlib.api.registry;

import house.greenhouse.variantlib.api.variant.GlobalVariant;
import house.greenhouse.variantlib.api.variant.entity.mooshroom.MooshroomVariant;
import house.greenhouse.variantlib.api.variant.entity.rabbit.RabbitVariant;
import house.greenhouse.variantlib.api.variant.entity.sheep.SheepVariant;
import house.greenhouse.variantlib.impl.VariantLib;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.ChickenVariant;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.CowVariant;
import net.minecraft.world.entity.animal.MushroomCow;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.PigVariant;
import net.minecraft.world.entity.animal.Rabbit;
import net.minecraft.world.entity.animal.sheep.Sheep;

import org.jetbrains.annotations.ApiStatus;

/**
 * The global variant types of the six animals VariantLib supports. GlobalVariant.CODEC
 * dispatches on their ids.
 */
public class VariantLibGlobalVariantTypes {
    /**
     * Create takes a component whose value is a plain Holder of the variant, the form the cow and
     * pig components use.
     */
    public static final GlobalVariant.Type<Cow, CowVariant> COW = register("cow", GlobalVariant.Type.create(EntityType.COW, Registries.COW_VARIANT, DataComponents.COW_VARIANT));
    public static final GlobalVariant.Type<Pig, PigVariant> PIG = register("pig", GlobalVariant.Type.create(EntityType.PIG, Registries.PIG_VARIANT, DataComponents.PIG_VARIANT));
    /**
     * Vanilla's chicken component holds an EitherHolder rather than a plain holder.
     */
    public static final GlobalVariant.Type<Chicken, ChickenVariant> CHICKEN = register("chicken", GlobalVariant.Type.createEitherComponent(EntityType.CHICKEN, Registries.CHICKEN_VARIANT, DataComponents.CHICKEN_VARIANT));
    /**
     * Sheep, rabbit and mooshroom have no vanilla variant registry or component, so these three
     * point at VariantLib's own. Reading the component fields here loads VariantLibComponents,
     * which registers its components if nothing has yet.
     */
    public static final GlobalVariant.Type<Sheep, SheepVariant> SHEEP = register("sheep", GlobalVariant.Type.create(EntityType.SHEEP, VariantLibRegistries.SHEEP_VARIANT, VariantLibComponents.SHEEP_VARIANT));
    public static final GlobalVariant.Type<Rabbit, RabbitVariant> RABBIT = register("rabbit", GlobalVariant.Type.create(EntityType.RABBIT, VariantLibRegistries.RABBIT_VARIANT, VariantLibComponents.RABBIT_VARIANT));
    public static final GlobalVariant.Type<MushroomCow, MooshroomVariant> MOOSHROOM = register("mooshroom", GlobalVariant.Type.create(EntityType.MOOSHROOM, VariantLibRegistries.MOOSHROOM_VARIANT, VariantLibComponents.MOOSHROOM_VARIANT));

    @ApiStatus.Internal
    private VariantLibGlobalVariantTypes() {
        throw new UnsupportedOperationException(this.getClass().getCanonicalName() + "should not be initialized as it only contains static fields.");
    }

    /**
     * Empty on purpose: calling it loads the class, so the static fields register before the
     * global variant type registry is frozen.
     */
    @ApiStatus.Internal
    public static void registerAll() {}

    /**
     * Generic in the full type, so each field keeps its exact GlobalVariant.Type parameters;
     * Registry.register hands back the same object.
     */
    private static <T extends GlobalVariant.Type<?, ?>> T register(String path, T type) {
        return Registry.register(VariantLibBuiltInRegistries.GLOBAL_VARIANT_TYPE, VariantLib.asResource(path), type);
    }
}
