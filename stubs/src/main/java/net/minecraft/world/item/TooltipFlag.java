// Stand-in for the host's API: net.minecraft.world.item.TooltipFlag (normal or advanced tooltips).
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag f_256752_ = () -> false;   // NORMAL
    TooltipFlag f_256730_ = () -> true;    // ADVANCED

    /** isAdvanced */
    boolean m_7050_();
}
