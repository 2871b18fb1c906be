/*
 * Shows an Unknown Artifact's rolled stats in its tooltip. After the base artifact lines, it reads
 * the rolls saved by UnknownArtifactStats and scales each one by the stack's rarity and sharpening
 * multipliers. formatStat then turns each roll into one translated, colored line. Contamination
 * types skip the rarity factor and use reversed coloring.
 */
package com.dalterio;

import java.util.List;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * "Unknown Artifact" — an artifact item whose bonus composition is a random
 * set of stat effects stored in its NBT (see {@link UnknownArtifactStats}).
 * The tooltip lists each rolled stat, scaled by rarity and sharpening;
 * contamination stats are scaled by sharpening only.
 */
public class UnknownArtifactItem extends ArtifactItem {

    public UnknownArtifactItem(Properties props) {
        super(props);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // Base artifact lines come first, so the stat lines are appended after them; a broken
        // artifact stops here and lists no rolled stats.
        super.m_7373_(stack, level, tooltip, flag);
        if (isBroken(stack)) return;

        UnknownArtifactStats stats = UnknownArtifactStats.get(stack);
        // Null means the stack has no UnknownRolls tag yet. An empty list means nothing was
        // stored, or every entry had an unknown type name that get() dropped. In both cases no
        // stat lines are shown.
        if (stats == null || stats.rolls.isEmpty()) return;

        ArtifactRarity rarity = getArtifactRarity(stack);
        int sharpenLevel      = SharpenerBlockEntity.getSharpenLevel(stack);
        double rarityMul      = rarity.multiplier;
        double sharpenMul     = SharpeningConfig.getStatMultiplier(sharpenLevel);

        for (UnknownArtifactStats.Roll roll : stats.rolls) {
            boolean isContamination =
                    roll.type == ArtifactBonusStats.StatType.PSI      ||
                    roll.type == ArtifactBonusStats.StatType.BIO      ||
                    roll.type == ArtifactBonusStats.StatType.THERMO   ||
                    roll.type == ArtifactBonusStats.StatType.RADIATION;

            // Example with both multipliers at 1.0: a SPEED roll stored as 0.03 stays 0.03 and
            // prints as +3.0. A PSI roll stored negative, such as -2.0, ignores rarity, so a
            // higher rarity never enlarges contamination.
            double displayValue = isContamination
                    ? roll.value * sharpenMul
                    : roll.value * rarityMul * sharpenMul;

            Component line = formatStat(roll.type, displayValue);
            // Zero values and unhandled types yield null and are left out rather than added as
            // blank lines.
            if (line != null) tooltip.add(line);
        }
    }

    private static Component formatStat(ArtifactBonusStats.StatType type, double value) {
        if (value == 0.0) return null;

        // Negative numbers already carry a minus sign from String.format, so only positive values
        // need an explicit plus.
        String sign  = value > 0 ? "+" : "";
        String color;
        String key;
        Object arg;

        switch (type) {
            case SPEED -> {
                color = value > 0 ? "§a" : "§c";
                key   = "dalterio.stat.speed";
                // Stored speed is a fraction and is shown times 100, so 0.035 becomes +3.5.
                arg   = sign + String.format("%.1f", value * 100);
            }
            case HEALTH -> {
                color = value > 0 ? "§a" : "§c";
                key   = "dalterio.stat.health";
                // Health is halved for display, so a value of 4.0 shows as +2.0.
                arg   = sign + String.format("%.1f", value / 2.0);
            }
            case REGEN -> {
                color = value > 0 ? "§a" : "§c";
                key   = "dalterio.stat.regen";
                arg   = sign + String.format("%.2f", value);
            }
            case SATURATION -> {
                color = value > 0 ? "§a" : "§c";
                key   = "dalterio.stat.saturation";
                arg   = sign + String.format("%.2f", value);
            }
            case DAMAGE -> {
                color = value > 0 ? "§a" : "§c";
                key   = "dalterio.stat.damage";
                arg   = sign + String.format("%.1f", value);
            }
            case ARMOR -> {
                color = value > 0 ? "§a" : "§c";
                key   = "dalterio.stat.armor";
                arg   = sign + String.format("%.1f", value);
            }
            case PSI -> {
                // Colors are swapped relative to the stats above: for contamination types a
                // negative value gets the color that positive stats use.
                color = value > 0 ? "§c" : "§a";
                key   = "dalterio.stat.psi";
                arg   = sign + String.format("%.1f", value);
            }
            case BIO -> {
                color = value > 0 ? "§c" : "§a";
                key   = "dalterio.stat.bio";
                arg   = sign + String.format("%.1f", value);
            }
            case THERMO -> {
                color = value > 0 ? "§c" : "§a";
                key   = "dalterio.stat.thermo";
                arg   = sign + String.format("%.1f", value);
            }
            case RADIATION -> {
                color = value > 0 ? "§c" : "§a";
                key   = "dalterio.stat.radiation";
                arg   = sign + String.format("%.1f", value);
            }
            default -> { return null; }
        }

        // The translated text must hold one string specifier. arg fills it already signed and
        // rounded, and the color code is prefixed to the whole line.
        String template = Language.m_128107_().m_6834_(key);
        return Component.m_237113_(color + String.format(template, arg));
    }
}
