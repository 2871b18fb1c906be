/*
 * Defines a drinkable consumable that carries a FoodBuffData and applies it when the player
 * finishes using the item. Using it only starts the use action. On finish, the server side
 * registers a timed buff through FoodBuffManager, may add an effect lasting nauseaTicks, and
 * lowers the food level, while the sound, stack shrink and game event run outside that check. The
 * tooltip reads the same FoodBuffData to list the stats, the penalties and the buff duration.
 */
package com.dalterio;

import java.util.List;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;

public class FoodItem extends Item {
    private final FoodBuffData buffData;

    public FoodItem(Properties properties, FoodBuffData buffData) {
        super(properties);
        this.buffData = buffData;
    }

    public FoodBuffData getBuffData() {
        return buffData;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // This only starts using the item; every effect waits for m_5922_, which runs when use
        // finishes.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 32;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.DRINK; // анимация как выпить зелье
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (!level.f_46443_ && entity instanceof Player player) {
            // This runs only when f_46443_ is false and the entity is a Player; other living
            // entities just get the sound and the game event.
            FoodBuffManager.addBuff(player, this, buffData.durationTicks);

            // Негативные эффекты
            if (buffData.nauseaTicks > 0) {
                player.m_7292_(new MobEffectInstance(
                        MobEffects.f_19604_, buffData.nauseaTicks, 0, false, true));
            }
            if (buffData.hungerPenalty > 0) {
                FoodData foodData = player.m_36324_();
                // The result is clamped at zero, so food level 5 with penalty 8 becomes 0, not -3.
                int newLevel = Math.max(0, foodData.m_38702_() - buffData.hungerPenalty);
                foodData.m_38705_(newLevel);
            }
        }

        // Звук как у зелья
        level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                SoundEvents.f_11911_, SoundSource.PLAYERS, 1.0F, 1.0F);

        // Тратим предмет, если игрок не в креативе
        if (entity instanceof Player player && !player.m_150110_().f_35937_) {
            // Non-player entities never shrink the stack here.
            stack.m_41774_(1);
        }

        entity.m_146850_(GameEvent.f_223704_);
        return stack;
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);

        // Speed
        addStatLine(tooltip, "dalterio.stat.speed", buffData.speed * 100, 1);

        // Health
        addStatLine(tooltip, "dalterio.stat.health", buffData.health / 2.0, 1);

        // Regen
        addStatLine(tooltip, "dalterio.stat.regen", buffData.regen, 2);

        // Nausea
        if (buffData.nauseaTicks > 0) {
            String template = "§c" + Language.m_128107_().m_6834_("dalterio.stat.nausea");
            // Ticks become whole seconds by integer division, so 70 ticks show as 3.
            tooltip.add(Component.m_237113_(String.format(template, buffData.nauseaTicks / 20)));
        }

        // Hunger Penalty
        if (buffData.hungerPenalty > 0) {
            String template = "§c" + Language.m_128107_().m_6834_("dalterio.stat.hunger_penalty");
            // The penalty is halved for display, so 3 shows as 1.5.
            tooltip.add(Component.m_237113_(String.format(template, buffData.hungerPenalty / 2.0)));
        }

        // Duration
        int totalSeconds = buffData.durationTicks / 20;
        // A duration of 2450 ticks becomes 122 seconds (the half second is dropped), which is
        // shown as "2:02".
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        String durationText = String.format("%d:%02d", minutes, seconds);
        String durationTemplate = "§7" + Language.m_128107_().m_6834_("dalterio.stat.duration");
        tooltip.add(Component.m_237113_(String.format(durationTemplate, durationText)));
    }

    private static void addStatLine(List<Component> tooltip, String key, double value, int decimals) {
        // Zero values add no line; a sign is prepended only for positives because String.format
        // already prints the minus, so regen -0.25 gives a red "-0.25".
        if (value == 0) return;
        String sign = value > 0 ? "+" : "";
        String color = value > 0 ? "§a" : "§c";
        String numberFormat = "%." + decimals + "f";

        String template = color + Language.m_128107_().m_6834_(key);
        tooltip.add(Component.m_237113_(String.format(template, sign + String.format(numberFormat, value))));
    }
}
