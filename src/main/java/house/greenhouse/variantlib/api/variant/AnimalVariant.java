/*
 * Marks an animal variant that has its own model and texture and also supplies spawn priorities,
 * breed priorities and custom field values.
 */
package house.greenhouse.variantlib.api.variant;

import house.greenhouse.variantlib.api.data.field.CustomFieldProvider;
import house.greenhouse.variantlib.api.variant.priority.BreedPriorityProvider;
import house.greenhouse.variantlib.api.variant.priority.SpawnPriorityProvider;

import net.minecraft.world.entity.animal.Animal;

public interface AnimalVariant<M extends Animal> extends CustomVariant<M>, SpawnPriorityProvider, BreedPriorityProvider, CustomFieldProvider {
}
