/*
 * Gives proto-artifacts their own rarity tier, stored as a string under the "ArtifactRarity" key
 * of the stack's tag and kept apart from the fixed EPIC item rarity. The static getter and setter
 * read and write that key, withRarity builds a fresh stack through the setter, and the tooltip
 * override reads the tier back.
 */
package com.dalterio;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class ProtoArtifactItem extends Item {

    public ProtoArtifactItem(Properties properties) {
        super(properties.m_41497_(Rarity.EPIC).m_41487_(64));
    }

    /**
     * Falls back to COMMON when the stack has no tag or the key is missing; a present value goes
     * to ArtifactRarity.fromNBT as stored.
     */
    public static ArtifactRarity getArtifactRarity(ItemStack stack) {
        if (stack.m_41782_() && stack.m_41783_().m_128441_("ArtifactRarity")) {
            return ArtifactRarity.fromNBT(stack.m_41783_().m_128461_("ArtifactRarity"));
        }
        return ArtifactRarity.COMMON;
    }

    public static void setArtifactRarity(ItemStack stack, ArtifactRarity rarity) {
        // Stores the constant's name(), which is the form getArtifactRarity hands to fromNBT.
        stack.m_41784_().m_128359_("ArtifactRarity", rarity.name());
    }

    public static ItemStack withRarity(Item item, ArtifactRarity rarity) {
        ItemStack stack = new ItemStack(item);
        setArtifactRarity(stack, rarity);
        return stack;
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        ArtifactRarity rarity = getArtifactRarity(stack);
        tooltip.add(Component.m_237113_(rarity.colorPrefix + Language.m_128107_().m_6834_(rarity.nameKey)));
        // Only UNIQUE stacks get the aqua italic origin line, placed between the tier line and the
        // gray closing line.
        if (rarity == ArtifactRarity.UNIQUE) {
            tooltip.add(Component.m_237115_("dalterio.tooltip.unique_origin")
                    .m_130944_(ChatFormatting.AQUA, ChatFormatting.ITALIC));
        }
        tooltip.add(Component.m_237115_("dalterio.tooltip.proto_artifact_1").m_130940_(ChatFormatting.GRAY));
    }
}
