// Stand-in for Minecraft's LivingEntity: hands and the swing the mod sends after shearing.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return this.hands.getOrDefault(hand, ItemStack.EMPTY);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        this.hands.put(hand, stack);
    }

    // No attributes are kept here; only a mixin names this.
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return null;
    }

    /**
     * Does nothing in this stub; Minecraft starts the arm swing and tells clients.
     */
    public void swing(InteractionHand hand, boolean updateSelf) {
    }
}
