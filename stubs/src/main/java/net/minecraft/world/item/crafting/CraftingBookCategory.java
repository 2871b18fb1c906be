// Stand-in for the host's API: net.minecraft.world.item.crafting.CraftingBookCategory.
package net.minecraft.world.item.crafting;

import java.util.Locale;

public enum CraftingBookCategory {
    BUILDING, REDSTONE, EQUIPMENT, MISC;

    public String m_7912_() { return name().toLowerCase(Locale.ROOT); }
}
