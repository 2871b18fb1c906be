/*
 * Defines a rechargeable detector item. Its fixed settings come from the constructor, while its
 * changing state (energy and mode) lives in the stack's tag under "DetectorEnergy" and
 * "DetectorMode". Static helpers read and write that state for any stack and fall back to defaults
 * when a tag is missing. The overrides turn energy into a bar length and colour, show it in the
 * tooltip, and keep tag-only changes from triggering the re-equip check. getArrow turns the
 * horizontal offset to a target into one of eight arrows relative to the player's facing.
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
import net.minecraft.world.phys.Vec3;

public class DetectorItem extends Item {

    public enum Mode {
        ARTIFACT,
        ANOMALY
    }

    public static final int SCAN_ENERGY_COST = 10;
    public static final int DISCHARGE_SLOWDOWN = 3;

    private final double   range;
    private final String   name;
    private final int      scanInterval;
    private final String   color;
    private final Rarity   rarity;
    private final int      maxEnergy;
    private final boolean  supportsAnomalyMode;

    public DetectorItem(Item.Properties properties, double range, String name,
                        int scanInterval, String color, Rarity rarity,
                        int maxEnergy, boolean supportsAnomalyMode) {
        super(properties
                .m_41487_(1)
                .m_41497_(rarity));
        this.range       = range;
        this.name        = name;
        this.scanInterval= scanInterval;
        this.color       = color;
        this.rarity      = rarity;
        this.maxEnergy   = maxEnergy;
        this.supportsAnomalyMode = supportsAnomalyMode;
    }

    public double  getRange()        { return range; }
    public String  getDetectorName() { return name; }
    public int     getScanInterval() { return scanInterval; }
    public String  getColor()        { return color; }
    public int     getMaxEnergy()    { return maxEnergy; }
    public boolean supportsAnomalyMode() { return supportsAnomalyMode; }

    /**
     * Falls back to ARTIFACT for non-detectors, for detectors without anomaly support and for
     * stacks with no stored mode. Only a stored value equal to ANOMALY's ordinal (1) yields
     * ANOMALY, so any other number, say 5, reads as ARTIFACT. Because the ordinal is what gets
     * stored, reordering the enum changes what saved stacks mean.
     */
    public static Mode getMode(ItemStack stack) {
        if (!(stack.m_41720_() instanceof DetectorItem det) || !det.supportsAnomalyMode) {
            return Mode.ARTIFACT;
        }
        if (!stack.m_41782_() || !stack.m_41783_().m_128441_("DetectorMode")) {
            return Mode.ARTIFACT;
        }

        int idx = stack.m_41783_().m_128451_("DetectorMode");
        return idx == Mode.ANOMALY.ordinal() ? Mode.ANOMALY : Mode.ARTIFACT;
    }

    public static void setMode(ItemStack stack, Mode mode) {
        // Unsupported stacks are left untouched, so toggleMode on them does nothing: getMode
        // reports ARTIFACT and this write is skipped.
        if (!(stack.m_41720_() instanceof DetectorItem det) || !det.supportsAnomalyMode) return;
        stack.m_41784_().m_128405_("DetectorMode", mode.ordinal());
    }

    public static void toggleMode(ItemStack stack) {
        Mode current = getMode(stack);
        setMode(stack, current == Mode.ARTIFACT ? Mode.ANOMALY : Mode.ARTIFACT);
    }

    public static int getEnergy(ItemStack stack) {
        if (!(stack.m_41720_() instanceof DetectorItem det)) return 0;
        // An untagged detector counts as fully charged, so new items start at max energy;
        // non-detectors report 0.
        if (!stack.m_41782_() || !stack.m_41783_().m_128441_("DetectorEnergy")) {
            return det.getMaxEnergy();
        }
        return stack.m_41783_().m_128451_("DetectorEnergy");
    }

    public static void setEnergy(ItemStack stack, int energy) {
        if (!(stack.m_41720_() instanceof DetectorItem det)) return;
        // Clamps into 0..max: with a max of 100, 150 stores 100 and -5 stores 0.
        int clamped = Math.max(0, Math.min(energy, det.getMaxEnergy()));
        stack.m_41784_().m_128405_("DetectorEnergy", clamped);
    }

    public static boolean hasEnoughEnergy(ItemStack stack, int amount) {
        return getEnergy(stack) >= amount;
    }

    @Override
    public boolean m_142522_(ItemStack stack) {
        // Returns false both for a stack with no stored energy and for one at maxEnergy; it
        // returns true only once stored energy has dropped below the max.
        return stack.m_41782_() && stack.m_41783_().m_128441_("DetectorEnergy") && getEnergy(stack) < maxEnergy;
    }

    @Override
    public int m_142158_(ItemStack stack) {
        int energy = getEnergy(stack);
        // Scales energy onto 0..13 with rounding: 50 of 100 gives 6.5, which rounds to 7. Math.max
        // keeps a zero maxEnergy from dividing by zero.
        return Math.round(13.0F * energy / Math.max(1, maxEnergy));
    }

    @Override
    public int m_142159_(ItemStack stack) {
        // The ratio is clamped to 0..1, so the first argument runs from 0 when empty to one third
        // when full, with the other two fixed at 1.
        float ratio = Math.max(0.0F, Math.min(1.0F, (float) getEnergy(stack) / Math.max(1, maxEnergy)));
        return Mth.m_14169_(ratio / 3.0F, 1.0F, 1.0F);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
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
        tooltip.add(Component.m_237110_("dalterio.detector.range",      (int) range));
        // Integer division: an interval of 5 shows 4, and any interval above 20 shows 0.
        tooltip.add(Component.m_237110_("dalterio.detector.scan_speed", 20 / scanInterval));
        tooltip.add(Component.m_237110_("dalterio.detector.energy", getEnergy(stack), maxEnergy));
        tooltip.add(Component.m_237115_("dalterio.detector.use_hint"));
        if (supportsAnomalyMode) {
            String modeKey = getMode(stack) == Mode.ANOMALY
                    ? "dalterio.detector.mode.anomaly"
                    : "dalterio.detector.mode.artifact";
            tooltip.add(Component.m_237110_("dalterio.detector.mode", Component.m_237115_(modeKey)));
            tooltip.add(Component.m_237115_("dalterio.detector.mode_hint"));
        }
    }

    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        if (slotChanged) return true;
        if (oldStack.m_41720_() != newStack.m_41720_()) return true;

        // Ignore energy and mode NBT for equip animation checks.
        ItemStack oldCopy = oldStack.m_41777_();
        ItemStack newCopy = newStack.m_41777_();
        // Stacks that differ only in the three stripped keys compare equal afterwards and give
        // false; a changed slot or item type has already returned true above.
        stripEnergyTags(oldCopy);
        stripEnergyTags(newCopy);
        return !ItemStack.m_41728_(oldCopy, newCopy);
    }

    private static void stripEnergyTags(ItemStack stack) {
        // A stack with no tag has nothing to remove. Besides energy, this also removes the carry
        // and mode keys.
        if (!stack.m_41782_()) return;
        stack.m_41783_().m_128473_("DetectorEnergy");
        stack.m_41783_().m_128473_("DetectorEnergyCarry");
        stack.m_41783_().m_128473_("DetectorMode");
    }

    public static String getArrow(Player player, Vec3 targetPos) {
        Vec3   playerPos = player.m_20182_();
        double dx = targetPos.f_82479_ - playerPos.f_82479_;
        double dz = targetPos.f_82481_ - playerPos.f_82481_;
        // atan2(-dx, dz) measures the bearing from +Z toward -X in degrees, and negatives are then
        // folded into 0..360. A target 5 blocks toward -X (dx = -5, dz = 0) gives atan2(5, 0) =
        // 90.
        double targetAngle = Math.toDegrees(Math.atan2(-dx, dz));
        if (targetAngle < 0) targetAngle += 360;
        double playerAngle = player.m_146908_() % 360.0F;
        if (playerAngle < 0) playerAngle += 360;

        // Adding 360 before the modulo keeps the difference non-negative: target 10 and player 350
        // give (10 - 350 + 360) % 360 = 20, an up arrow.
        double relative = (targetAngle - playerAngle + 360) % 360;

        // Eight 45-degree sectors centered on 0, 45, ..., 315. The first and last branches both
        // cover the sector around 0, which wraps past 337.5.
        if      (relative <  22.5) return "↑";
        else if (relative <  67.5) return "↗";
        else if (relative < 112.5) return "→";
        else if (relative < 157.5) return "↘";
        else if (relative < 202.5) return "↓";
        else if (relative < 247.5) return "↙";
        else if (relative < 292.5) return "←";
        else if (relative < 337.5) return "↖";
        else                       return "↑";
    }
}
