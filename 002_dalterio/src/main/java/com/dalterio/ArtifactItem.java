/*
 * Stores each artifact's rarity and durability in the stack's NBT under "ArtifactRarity" and
 * "ArtifactDurability", and builds the item's name and tooltip from those tags plus the sharpen
 * level read through SharpenerBlockEntity. The static helpers are the read and write path for
 * these tags. Reads fall back to COMMON and full durability when a tag is absent, so a fresh stack
 * needs no setup. The tooltip combines rarity, base price, description, sharpen and durability
 * lines, then per-stat lines from ArtifactData and ArtifactBonusStats, scaled by the rarity
 * multiplier and SharpeningConfig. Every stat line is built by formatStat, so colours and number
 * formats are kept in one place.
 */
package com.dalterio;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class ArtifactItem extends Item {
    /**
     * Upper bound of the durability scale, and also the value reported by a stack that has never
     * had durability written.
     */
    public static final double MAX_DURABILITY = 100.0;

    public ArtifactItem(Properties props) {
        // Rarity.RARE and 1 are set the same for every ArtifactItem; the per-stack tier shown in
        // the tooltip is the separate ArtifactRarity kept in NBT.
        super(props.m_41497_(Rarity.RARE).m_41487_(1));
    }

    // ═══════════════════════════════════════════════════════
    //  NBT Helpers
    // ═══════════════════════════════════════════════════════

    public static ArtifactRarity getArtifactRarity(ItemStack stack) {
        // Both checks are needed: a stack with no tag, or a tag without the key, reads as COMMON,
        // and fromNBT also maps an unrecognised stored name to COMMON.
        if (stack.m_41782_() && stack.m_41783_().m_128441_("ArtifactRarity"))
            return ArtifactRarity.fromNBT(stack.m_41783_().m_128461_("ArtifactRarity"));
        return ArtifactRarity.COMMON;
    }

    public static void setArtifactRarity(ItemStack stack, ArtifactRarity rarity) {
        // Stores the enum constant's name, e.g. "RARE", which fromNBT parses back with valueOf;
        // renaming a constant makes existing stacks read as COMMON.
        stack.m_41784_().m_128359_("ArtifactRarity", rarity.name());
    }

    public static ItemStack withRarity(Item item, ArtifactRarity rarity) {
        // Builds a fresh stack with only the rarity tag set; durability stays unwritten and so
        // reads as full.
        ItemStack stack = new ItemStack(item);
        setArtifactRarity(stack, rarity);
        return stack;
    }

    /** Returns durability (0.0-100.0) */
    public static double getDurability(ItemStack stack) {
        // A missing tag or key means the stack was never damaged, so it reports MAX_DURABILITY
        // rather than 0 and does not count as broken.
        if (stack.m_41782_() && stack.m_41783_().m_128441_("ArtifactDurability"))
            return stack.m_41783_().m_128459_("ArtifactDurability");
        return MAX_DURABILITY;
    }

    /** Sets durability clamped to 0-100 */
    public static void setDurability(ItemStack stack, double durability) {
        // Clamps first, then rounds to one decimal: 120 becomes 100.0, -5 becomes 0.0, and 42.36
        // becomes round(423.6) / 10 = 42.4. A tiny positive value such as 0.04 rounds to 0.0,
        // which isBroken treats as broken.
        double val = Math.max(0, Math.min(durability, MAX_DURABILITY));
        // Keep one decimal place
        val = Math.round(val * 10.0) / 10.0;
        stack.m_41784_().m_128347_("ArtifactDurability", val);
    }

    public static boolean isBroken(ItemStack stack) {
        // Uses <= so both exactly 0.0 and any negative value read from NBT count as broken.
        return getDurability(stack) <= 0;
    }

    // ═══════════════════════════════════════════════════════
    //  Display Name: "Artifact +5"
    // ═══════════════════════════════════════════════════════

    @Override
    public Component m_7626_(ItemStack stack) {
        Component baseName = super.m_7626_(stack);
        int sharpenLevel = SharpenerBlockEntity.getSharpenLevel(stack);
        // An unsharpened stack, level 0 or below, keeps the plain name.
        if (sharpenLevel <= 0) return baseName;
        // Level 5 appends " +5" after the name, coloured with the §b aqua section code.
        return baseName.m_6881_().m_7220_(Component.m_237113_(" §b+" + sharpenLevel));
    }

    // ═══════════════════════════════════════════════════════
    //  Tooltip
    // ═══════════════════════════════════════════════════════

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // Vanilla lines come first, then the artifact lines in a fixed order: rarity, price,
        // unique origin, description, sharpen level, durability, stats.
        super.m_7373_(stack, level, tooltip, flag);
        ArtifactRarity rarity = getArtifactRarity(stack);
        // The rarity name is translated here and prefixed with the enum's raw colour code, so
        // UNIQUE shows bold aqua ("§b§l").
        tooltip.add(Component.m_237113_(rarity.colorPrefix + Language.m_128107_().m_6834_(rarity.nameKey)));
        // Shows the table's base price for this item, not scaled by the stack's rarity; a null
        // (item not in the table) or 0 price hides the line.
        Long price = ArtifactPrices.getBase(this);
        if (price != null && price > 0) {
            tooltip.add(Component.m_237113_("₽ " + NumberFormatUtil.format(price))
                    .m_130940_(ChatFormatting.GOLD));
        }

        // ── Unique origin tooltip ──
        if (rarity == ArtifactRarity.UNIQUE) {
            tooltip.add(Component.m_237115_("dalterio.tooltip.unique_origin")
                    .m_130944_(ChatFormatting.AQUA, ChatFormatting.ITALIC));
        }

        // ── Lore / Description ──
        String descKey = getDescriptionKey(stack);

        // The description line appears only when the language has a translation for the key, so
        // items without lore text get no empty line.
        if (Language.m_128107_().m_6722_(descKey)) {
            Component desc;
            // The sarcophagus description takes one format argument, its boost factor as a whole
            // percent, e.g. a factor of 0.25 becomes 25.
            if (this == ModItems.SARCOPHAGUS.get()) {
                double bf = SarcophagusBoost.getBoostFactor(stack);
                int pct = (int) Math.round(bf * 100.0);
                desc = Component.m_237110_(descKey, pct);
            } else {
                desc = Component.m_237115_(descKey);
            }
            tooltip.add(desc
                    .m_6881_().m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        }

        // ── Sharpen level info ──
        int sharpenLevel = SharpenerBlockEntity.getSharpenLevel(stack);
        if (sharpenLevel > 0) {
            // The level is passed as two format arguments, followed by the fixed number 15.
            tooltip.add(Component.m_237110_("dalterio.tooltip.sharpen_level",
                    sharpenLevel, sharpenLevel, 15));
        }

        // ── Durability ──
        double durability = getDurability(stack);
        boolean broken = durability <= 0.0;
        // Durability is listed only once it is below 100. Colour is dark red at 0 or below, red at
        // 30.0 or below, yellow above, so 30.0 is red and 30.1 yellow.
        if (durability < MAX_DURABILITY) {
            ChatFormatting durColor = broken ? ChatFormatting.DARK_RED
                    : durability <= 30.0 ? ChatFormatting.RED : ChatFormatting.YELLOW;
            tooltip.add(Component.m_237110_("dalterio.tooltip.durability",
                    String.format("%.1f", durability))
                    .m_130940_(durColor));
        }

        // A broken artifact ends the tooltip with the broken notice, so none of its stat lines are
        // listed.
        if (broken) {
            tooltip.add(Component.m_237115_("dalterio.tooltip.broken")
                    .m_130944_(ChatFormatting.DARK_RED, ChatFormatting.ITALIC));
            return;
        }

        ArtifactData data = ArtifactData.get(this);
        // Items without an ArtifactData entry get no stat or bonus lines.
        if (data == null) return;
        double multiplier = rarity.multiplier;
        double sharpenMult = SharpeningConfig.getStatMultiplier(sharpenLevel);
        // Standard stats scale by rarity times sharpen multiplier; a RARE stack (1.728) with
        // sharpen multiplier 1.0 and data.speed 0.05 gives 0.0864, which formatStat prints as
        // "+8.6".
        double effectiveMultiplier = multiplier * sharpenMult;

        addStatLine(tooltip, ArtifactBonusStats.StatType.SPEED, data.speed * effectiveMultiplier);
        addStatLine(tooltip, ArtifactBonusStats.StatType.HEALTH, data.health * effectiveMultiplier);
        addStatLine(tooltip, ArtifactBonusStats.StatType.REGEN, data.regen * effectiveMultiplier);
        addStatLine(tooltip, ArtifactBonusStats.StatType.SATURATION, data.saturation * effectiveMultiplier);
        addStatLine(tooltip, ArtifactBonusStats.StatType.DAMAGE, data.damage * effectiveMultiplier);
        addStatLine(tooltip, ArtifactBonusStats.StatType.ARMOR, data.armor * effectiveMultiplier);

        // Disorders (multiplier: sharpen only)
        addStatLine(tooltip, ArtifactBonusStats.StatType.PSI, data.psi * sharpenMult);
        // Rarity never changes disorder values; only the sharpen multiplier scales them.
        addStatLine(tooltip, ArtifactBonusStats.StatType.BIO, data.bio * sharpenMult);
        addStatLine(tooltip, ArtifactBonusStats.StatType.THERMO, data.thermo * sharpenMult);
        addStatLine(tooltip, ArtifactBonusStats.StatType.RADIATION, data.radiation * sharpenMult);

        // ── Bonus stats ──
        ArtifactBonusStats bonus = ArtifactBonusStats.get(this);
        if (bonus == null) return;

        // Each bonus stat is listed only once SharpeningConfig reports it unlocked at this level;
        // its value uses the bonus-specific multiplier times rarity, not the general sharpen
        // multiplier used above.
        if (SharpeningConfig.isBonusStat10Unlocked(sharpenLevel)) {
            double mult10 = SharpeningConfig.getBonusStat10Multiplier(sharpenLevel);
            double val10 = bonus.value10 * mult10 * multiplier;
            // The last argument is the unlock level that the suffix prints.
            addBonusStatLine(tooltip, bonus.type10, val10, 10);
        }

        if (SharpeningConfig.isBonusStat15Unlocked(sharpenLevel)) {
            double mult15 = SharpeningConfig.getBonusStat15Multiplier(sharpenLevel);
            double val15 = bonus.value15 * mult15 * multiplier;
            addBonusStatLine(tooltip, bonus.type15, val15, 15);
        }
    }

    // ═══════════════════════════════════════════════════════
    //  Helpers
    // ═══════════════════════════════════════════════════════

    private static String getDescriptionKey(ItemStack stack) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        // Joins the two parts of the item's registry id with a dot, giving
        // "item.<part>.<part>.desc"; with no registry id the key becomes "item.unknown.desc".
        String idPart = id != null ? id.m_135827_() + "." + id.m_135815_() : "unknown";
        return "item." + idPart + ".desc";
    }

    private static void addStatLine(List<Component> tooltip,
                                     ArtifactBonusStats.StatType type, double rawValue) {
        Component line = formatStat(type, rawValue, null);
        // formatStat returns null for a zero value or an unhandled type, and such stats add no
        // line.
        if (line != null) tooltip.add(line);
    }

    private static void addBonusStatLine(List<Component> tooltip,
                                          ArtifactBonusStats.StatType type,
                                          double raisedValue, int unlockedAt) {
        // The suffix is a translated format string filled with the unlock level, then appended
        // straight after the coloured stat text with no separator added here.
        String suffixKey = Language.m_128107_().m_6834_("dalterio.stat.sharpen_suffix");
        String suffix = String.format(suffixKey, unlockedAt);
        Component line = formatStat(type, raisedValue, suffix);
        if (line != null) tooltip.add(line);
    }

    private static net.minecraft.network.chat.Component formatStat(
            ArtifactBonusStats.StatType type, double value, String suffix) {
        // Exact zero marks an absent stat, so no line is built for it.
        if (value == 0) return null;

        // Only positives get an explicit "+"; String.format already writes the "-" for negatives.
        String sign = value > 0 ? "+" : "";
        String color;
        String key;
        Object[] args;

        switch (type) {
            case SPEED:
                color = value > 0 ? "§a" : "§c";
                key = "dalterio.stat.speed";
                // Speed is shown multiplied by 100: 0.012 prints as "+1.2".
                args = new Object[]{sign + String.format("%.1f", value * 100)};
                break;
            case HEALTH:
                color = value > 0 ? "§a" : "§c";
                key = "dalterio.stat.health";
                // Health is halved before display: 4.0 prints as "+2.0".
                args = new Object[]{sign + String.format("%.1f", value / 2.0)};
                break;
            case REGEN:
                color = value > 0 ? "§a" : "§c";
                key = "dalterio.stat.regen";
                // Two decimals: 0.5 prints as "+0.50".
                args = new Object[]{sign + String.format("%.2f", value)};
                break;
            case SATURATION:
                color = value > 0 ? "§a" : "§c";
                key = "dalterio.stat.saturation";
                args = new Object[]{sign + String.format("%.2f", value)};
                break;
            case DAMAGE:
                color = value > 0 ? "§a" : "§c";
                key = "dalterio.stat.damage";
                args = new Object[]{sign + String.format("%.1f", value)};
                break;
            // Disorders: colors inverted (positive = bad = red)
            case PSI:
                // A positive disorder value is red and a negative one green, the reverse of the
                // stats above.
                color = value > 0 ? "§c" : "§a";
                key = "dalterio.stat.psi";
                args = new Object[]{sign + String.format("%.1f", value)};
                break;
            case BIO:
                color = value > 0 ? "§c" : "§a";
                key = "dalterio.stat.bio";
                args = new Object[]{sign + String.format("%.1f", value)};
                break;
            case THERMO:
                color = value > 0 ? "§c" : "§a";
                key = "dalterio.stat.thermo";
                args = new Object[]{sign + String.format("%.1f", value)};
                break;
            case RADIATION:
                color = value > 0 ? "§c" : "§a";
                key = "dalterio.stat.radiation";
                args = new Object[]{sign + String.format("%.1f", value)};
                break;
            case ARMOR:
                color = value > 0 ? "§a" : "§c";
                key = "dalterio.stat.armor";
                args = new Object[]{sign + String.format("%.1f", value)};
                break;
            default:
                // Any type without a case yields no line rather than a partly built one.
                return null;
        }

        // The translation must hold one placeholder for the signed number; the colour code goes
        // before the formatted text and any bonus suffix after it.
        String template = Language.m_128107_().m_6834_(key);
        String line = color + String.format(template, args);
        if (suffix != null) line += suffix;
        return net.minecraft.network.chat.Component.m_237113_(line);
    }
}
