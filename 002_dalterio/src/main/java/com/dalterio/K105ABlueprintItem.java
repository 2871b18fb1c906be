/*
 * Defines a blueprint item whose properties are fixed in the constructor, which reports true from
 * m_5812_ for every stack, and whose tooltip is three lines built from fixed item.dalterio keys.
 */
package com.dalterio;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class K105ABlueprintItem extends Item {
    public K105ABlueprintItem(Properties props) {
        super(props.m_41487_(1).m_41497_(Rarity.EPIC));
    }
    
    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }
    
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // The three lines are appended after whatever the list already holds, in order 1, 2, 3;
        // super is not called first.
        tooltip.add(Component.m_237115_("item.dalterio.k105a_blueprint.tooltip.1"));
        tooltip.add(Component.m_237115_("item.dalterio.k105a_blueprint.tooltip.2"));
        tooltip.add(Component.m_237115_("item.dalterio.k105a_blueprint.tooltip.3"));
    }
}
