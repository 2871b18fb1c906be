/*
 * Defines the detector item. Each instance carries fixed tier settings: range, scan interval,
 * colour, rarity, energy capacity, anomaly support and energy per scan. Per-stack energy and mode
 * live in the stack's tag under DetectorEnergy and DetectorMode. Static helpers read and write
 * those tags and are what other code, such as the click handler, calls. Energy drives the item
 * bar, the tooltip shows tier data and current state, and re-equip checks ignore these tags so a
 * held detector does not re-animate as energy changes or the mode flips.
 */
package com.dalterio;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public class DetectorItem extends Item {
    public static final int SCAN_ENERGY_COST = 10;
    public static final int DISCHARGE_SLOWDOWN = 3;
    /**
     * Used by the eight-argument constructor, which supplies no per-scan cost of its own.
     */
    public static final float DEFAULT_ENERGY_PER_SCAN = 3.3333333f;

    private final double range;
    private final String name;
    private final int scanInterval;
    private final String color;
    private final Rarity rarity;
    private final int maxEnergy;
    private final boolean supportsAnomalyMode;
    private final float energyPerScan;

    public enum Mode {
        ARTIFACT,
        ANOMALY
    }

    public DetectorItem(Properties properties, double range, String name, int scanInterval, String color,
            Rarity rarity, int maxEnergy, boolean supportsAnomalyMode) {
        this(properties, range, name, scanInterval, color, rarity, maxEnergy, supportsAnomalyMode,
                DEFAULT_ENERGY_PER_SCAN);
    }

    public DetectorItem(Properties properties, double range, String name, int scanInterval, String color,
            Rarity rarity, int maxEnergy, boolean supportsAnomalyMode, float energyPerScan) {
        // Forces a stack size of one, so each detector stack holds exactly one item with its own
        // tags, and applies the given rarity.
        super(properties.m_41487_(1).m_41497_(rarity));
        this.range = range;
        this.name = name;
        this.scanInterval = scanInterval;
        this.color = color;
        this.energyPerScan = energyPerScan;
        this.rarity = rarity;
        this.maxEnergy = maxEnergy;
        this.supportsAnomalyMode = supportsAnomalyMode;
    }

    public double getRange() {
        return range;
    }

    public String getDetectorName() {
        return name;
    }

    public int getScanInterval() {
        return scanInterval;
    }

    public String getColor() {
        return color;
    }

    public int getMaxEnergy() {
        return maxEnergy;
    }

    public boolean supportsAnomalyMode() {
        return supportsAnomalyMode;
    }

    public float getEnergyPerScan() {
        return energyPerScan;
    }

    /**
     * Detectors without anomaly support always report ARTIFACT, whatever the tag holds. Otherwise
     * the stored ordinal is compared only against ANOMALY, so a missing tag or any other number
     * reads as ARTIFACT.
     */
    public static Mode getMode(ItemStack stack) {
        if (!(stack.m_41720_() instanceof DetectorItem detector) || !detector.supportsAnomalyMode()) {
            return Mode.ARTIFACT;
        }

        if (stack.m_41782_() && stack.m_41783_().m_128441_("DetectorMode")) {
            int stored = stack.m_41783_().m_128451_("DetectorMode");
            return stored == Mode.ANOMALY.ordinal() ? Mode.ANOMALY : Mode.ARTIFACT;
        }
        return Mode.ARTIFACT;
    }

    /**
     * Does nothing for stacks that are not anomaly-capable detectors. Toggling such a stack
     * therefore leaves it in ARTIFACT.
     */
    public static void setMode(ItemStack stack, Mode mode) {
        if (stack.m_41720_() instanceof DetectorItem detector && detector.supportsAnomalyMode()) {
            stack.m_41784_().m_128405_("DetectorMode", mode.ordinal());
        }
    }

    public static void toggleMode(ItemStack stack) {
        Mode current = getMode(stack);
        setMode(stack, current == Mode.ARTIFACT ? Mode.ANOMALY : Mode.ARTIFACT);
    }

    /**
     * An absent energy tag means a fresh detector, so the tier maximum is returned. Non-detector
     * stacks report 0.
     */
    public static int getEnergy(ItemStack stack) {
        if (!(stack.m_41720_() instanceof DetectorItem detector)) {
            return 0;
        }

        if (stack.m_41782_() && stack.m_41783_().m_128441_("DetectorEnergy")) {
            return stack.m_41783_().m_128451_("DetectorEnergy");
        }

        return detector.getMaxEnergy();
    }

    public static void setEnergy(ItemStack stack, int value) {
        if (!(stack.m_41720_() instanceof DetectorItem detector)) {
            return;
        }

        // Clamps the value into 0..maxEnergy. For example, with a maximum of 100, 120 is stored as
        // 100 and -5 as 0.
        int clamped = Math.max(0, Math.min(value, detector.getMaxEnergy()));
        stack.m_41784_().m_128405_("DetectorEnergy", clamped);
    }

    public static boolean hasEnoughEnergy(ItemStack stack, int cost) {
        return getEnergy(stack) >= cost;
    }

    @Override
    public boolean m_142522_(ItemStack stack) {
        // The bar appears only after energy has been written to the tag and is below maximum, so
        // an untouched detector shows no bar even though it reads as full.
        return stack.m_41782_() && stack.m_41783_().m_128441_("DetectorEnergy")
                && getEnergy(stack) < maxEnergy;
    }

    @Override
    public int m_142158_(ItemStack stack) {
        int energy = getEnergy(stack);
        // Maps energy to a width from 0 to 13. For example, 50 of 100 gives round(6.5) = 7. The
        // divisor is floored at 1 so a zero capacity cannot divide by zero.
        return Math.round(13.0f * (float) energy / Math.max(1, maxEnergy));
    }

    @Override
    public int m_142159_(ItemStack stack) {
        float percent = Math.max(0f, Math.min(1f, (float) getEnergy(stack) / Math.max(1, maxEnergy)));
        // The charge fraction is clamped to 0..1 and divided by 3 to give the hue. It runs from 0,
        // red when empty, to one third, green when full, at full saturation and brightness.
        return Mth.m_14169_(percent / 3.0f, 1.0f, 1.0f);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Starts continuous use instead of acting once. With the 72000-tick duration below, the
        // use lasts until the player releases the button.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 72000;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.SPYGLASS;
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237110_("dalterio.detector.range", (int) range));
        // Integer division turns ticks between scans into scans per second at 20 ticks per second.
        // For example, an interval of 10 shows 2, and any interval above 20 shows 0.
        tooltip.add(Component.m_237110_("dalterio.detector.scan_speed", 20 / scanInterval));
        tooltip.add(Component.m_237110_("dalterio.detector.energy", getEnergy(stack), maxEnergy));
        tooltip.add(Component.m_237115_("dalterio.detector.use_hint"));

        if (supportsAnomalyMode) {
            String modeKey = getMode(stack) == Mode.ANOMALY
                    ? "dalterio.detector.mode.anomaly"
                    : "dalterio.detector.mode.artifact";
            tooltip.add(Component.m_237110_("dalterio.detector.mode",
                    Component.m_237115_(modeKey)));
            tooltip.add(Component.m_237115_("dalterio.detector.mode_hint"));
        }
    }

    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        // Ignore energy and mode tag changes so held detectors feel continuous
        if (slotChanged) {
            return true;
        }

        if (oldStack.m_41720_() != newStack.m_41720_()) {
            return true;
        }

        // The comparison works on copies, so stripping tags never alters the live stacks.
        ItemStack oldCopy = oldStack.m_41777_();
        ItemStack newCopy = newStack.m_41777_();
        stripEnergyTags(oldCopy);
        stripEnergyTags(newCopy);
        return !ItemStack.m_41728_(oldCopy, newCopy);
    }

    /**
     * DetectorEnergyCarry is removed as well, so changes to it also do not trigger the re-equip
     * animation.
     */
    private static void stripEnergyTags(ItemStack stack) {
        if (!stack.m_41782_()) {
            return;
        }
        stack.m_41783_().m_128473_("DetectorEnergy");
        stack.m_41783_().m_128473_("DetectorEnergyCarry");
        stack.m_41783_().m_128473_("DetectorMode");
    }
}
