package house.greenhouse.variantlib.impl.registry;

import house.greenhouse.variantlib.api.variant.entity.VariantHolder;
import house.greenhouse.variantlib.impl.VariantLib;

import net.neoforged.neoforge.capabilities.EntityCapability;

/**
 * The capability through which a mob's VariantHolder is looked up. It takes no context.
 */
public class VariantLibCapabilities {
    /**
     * Raw type, because a class literal cannot carry VariantHolder's type arguments; createVoid
     * means lookups pass no context.
     */
    @SuppressWarnings("rawtypes")
    public static final EntityCapability<VariantHolder, Void> VARIANT_HOLDER = EntityCapability.createVoid(VariantLib.asResource("variant_holder"), VariantHolder.class);
}
