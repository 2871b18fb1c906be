package com.dalterio;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;

/**
 * Агрегированные значения от всех артефактов в контейнере.
 * Built-in stats: speed, health, regen, saturation, damage, armor.
 * Статы умножаются на множитель контейнера.
 * Контаминация вычисляется с учетом защиты контейнера.
 * Бонусные статы (10/15) применяются с учетом типа контейнера.
 */
public class AnomalyStats {

    // Бонусы (аддитивные)
    public double speed;
    /**
     * Additive bonuses; the container multiplier is applied once, at the end of fromContainer.
     */
    public double health;
    public double regen;
    public double saturation;
    public double damage;

    // Контаминация (уже учитывает защиту контейнера)
    public double psi, bio, thermo, radiation;

    /**
     * Armor is scaled like the other bonuses even though it is declared apart from them.
     */
    public double armor;

    /**
     * Вычисляет статистику для контейнера.
     * 
     * @param containerStack ItemStack контейнера
     * @param containerItem  Экземпляр контейнера (для получения множителя, защиты и количества слотов)
     * @return AnomalyStats с аккумулированными бонусами
     */
    public static AnomalyStats fromContainer(ItemStack containerStack, ModContainerItem containerItem) {
        AnomalyStats result = new AnomalyStats();
        
        double multiplier = containerItem.getMultiplier();
        double protection = containerItem.getProtection();
        int slotCount = containerItem.getSlots();
        
        // Собираем данные о содержимом контейнера
        if (containerStack.m_41782_() && containerStack.m_41783_().m_128441_("Inventory")) {
            // The handler is sized from the container, not from the saved data, so slots beyond
            // slotCount in the NBT may not load.
            ItemStackHandler handler = new ItemStackHandler(slotCount);
            handler.deserializeNBT(containerStack.m_41783_().m_128469_("Inventory"));
            
            // Первый проход: подсчитываем бусты от саркофагов
            double sarcophagusBoost = 0;
            // Sarcophagi are summed first so that every artifact in the second pass sees the same
            // total boost, wherever the sarcophagus sits. Example: two sarcophagi with factor 0.1
            // each give a boost of 0.2, so stats are multiplied by 1.2.
            for (int i = 0; i < handler.getSlots(); i++) {
                ItemStack artifactStack = handler.getStackInSlot(i);
                // Empty and broken stacks add nothing, in both passes.
                if (artifactStack.m_41619_() || ArtifactItem.isBroken(artifactStack)) continue;
                
                if (artifactStack.m_41720_() == ModItems.SARCOPHAGUS.get()) {
                    double boostFactor = SarcophagusBoost.getBoostFactor(artifactStack);
                    int count = artifactStack.m_41613_();
                    sarcophagusBoost += boostFactor * count;
                }
            }
            
            // Второй проход: применяем статы с учетом бустов саркофагов
            for (int i = 0; i < handler.getSlots(); i++) {
                ItemStack artifactStack = handler.getStackInSlot(i);
                if (artifactStack.m_41619_() || ArtifactItem.isBroken(artifactStack)) continue;
                
                // Everything scales with stack size: a stack of 3 counts as three artifacts.
                int count = artifactStack.m_41613_();
                double rarityMultiplier = ArtifactItem.getArtifactRarity(artifactStack).multiplier;
                
                // Получаем уровень заточки и множитель к статам
                int sharpenLevel = SharpenerBlockEntity.getSharpenLevel(artifactStack);
                double sharpenStatMultiplier = SharpeningConfig.getStatMultiplier(sharpenLevel);
                
                // ★★★ ОСОБЫЙ СЛУЧАЙ: НЕИЗВЕСТНЫЙ АРТЕФАКТ ★★★
                if (artifactStack.m_41720_() == ModItems.UNKNOWN.get()) {
                    // An unknown artifact without roll data adds nothing at all.
                    UnknownArtifactStats unknownStats = UnknownArtifactStats.get(artifactStack);
                    if (unknownStats != null) {
                        // Применяем рандомные роллы вместо стандартных статов
                        // НЕ трогаем ArtifactData!
                        double baseMultiplier = count * rarityMultiplier * sharpenStatMultiplier * (1.0 + sarcophagusBoost);
                        
                        for (UnknownArtifactStats.Roll roll : unknownStats.rolls) {
                            // Для неизвестки на всех статах кроме контаминации: value * baseMultiplier
                            // Контаминация: value * count * sharpenMult (без rarityMultiplier и boost)
                            addByType(result, roll.type, 
                                roll.value * baseMultiplier,  // БАЗОВЫЕ СТАТЫ: value * count * rarity * sharpen * (1 + boost)
                                roll.value * count * sharpenStatMultiplier,  // КОНТАМИНАЦИЯ: value * count * sharpen (без rarity и boost)
                                protection);
                        }
                    }
                } else {
                    // ★★★ ОБЫЧНЫЙ АРТЕФАКТ: применяем стандартные статы ★★★
                    ArtifactData data = ArtifactData.get(artifactStack.m_41720_());
                    // Items with no registered data are skipped silently.
                    if (data != null) {
                        // Применяем буст от саркофагов только если артефакт НЕ саркофаг
                        double effectiveBoost = (artifactStack.m_41720_() == ModItems.SARCOPHAGUS.get()) 
                            ? 0.0 
                            : sarcophagusBoost;
                        
                        // Базовый стат: value * count * rarity * sharpen * (1 + boost)
                        double multiplier_extra = count * rarityMultiplier * sharpenStatMultiplier * (1.0 + effectiveBoost);
                        
                        result.speed += data.speed * multiplier_extra;
                        result.health += data.health * multiplier_extra;
                        result.regen += data.regen * multiplier_extra;
                        result.saturation += data.saturation * multiplier_extra;
                        result.damage += data.damage * multiplier_extra;
                        result.armor += data.armor * multiplier_extra;
                        
                        // Контаминация: усиливается заточкой и подавляется защитой
                        // НО НЕ усиливается rarity и множителем контейнера
                        double psiEffect = data.psi * count * sharpenStatMultiplier;
                        double bioEffect = data.bio * count * sharpenStatMultiplier;
                        double thermoEffect = data.thermo * count * sharpenStatMultiplier;
                        double radEffect = data.radiation * count * sharpenStatMultiplier;
                        
                        // Only positive contamination is reduced by protection; negative values,
                        // which lower contamination, pass through in full.
                        result.psi += (psiEffect > 0) ? (psiEffect * (1.0 - protection)) : psiEffect;
                        result.bio += (bioEffect > 0) ? (bioEffect * (1.0 - protection)) : bioEffect;
                        result.thermo += (thermoEffect > 0) ? (thermoEffect * (1.0 - protection)) : thermoEffect;
                        result.radiation += (radEffect > 0) ? (radEffect * (1.0 - protection)) : radEffect;
                        
                        // Бонусные статы (с поддержкой unlock флагов)
                        ArtifactBonusStats bonusStats = ArtifactBonusStats.get(artifactStack.m_41720_());
                        if (bonusStats != null) {
                            // Бонус 10 (если уже разблокировано)
                            if (SharpeningConfig.isBonusStat10Unlocked(sharpenLevel)) {
                                // The bonus value is scaled by rarity and count, while addBonus
                                // applies the boost; the sharpen stat multiplier is not used here,
                                // since the bonus has its own multiplier.
                                double stat10Multiplier = SharpeningConfig.getBonusStat10Multiplier(sharpenLevel);
                                double value10 = bonusStats.value10 * stat10Multiplier * rarityMultiplier * count;
                                addBonus(result, bonusStats.type10, value10, effectiveBoost, protection);
                            }
                            
                            // Бонус 15 (если уже разблокировано)
                            if (SharpeningConfig.isBonusStat15Unlocked(sharpenLevel)) {
                                double stat15Multiplier = SharpeningConfig.getBonusStat15Multiplier(sharpenLevel);
                                double value15 = bonusStats.value15 * stat15Multiplier * rarityMultiplier * count;
                                addBonus(result, bonusStats.type15, value15, effectiveBoost, protection);
                            }
                        }
                    }
                }
            }
        }
        
        // Применяем множитель к статам
        result.speed *= multiplier;
        // Contamination is deliberately left out, so the container multiplier never scales it.
        result.health *= multiplier;
        result.regen *= multiplier;
        result.saturation *= multiplier;
        result.damage *= multiplier;
        result.armor *= multiplier;
        
        // Контаминация уже учитывает защиту
        return result;
    }
    
    /**
     * Универсальный метод для добавления бонусного стата (с поддержкой бустов и защиты).
     * Обычные статы усиливаются бустом, положительная контаминация подавляется защитой.
     */
    private static void addBonus(AnomalyStats result, ArtifactBonusStats.StatType type, double value, double boost, double protection) {
        // A type not listed in this switch is ignored without error.
        switch (type) {
            case SPEED:
                result.speed += value * (1.0 + boost);
                break;
            case HEALTH:
                result.health += value * (1.0 + boost);
                break;
            case REGEN:
                result.regen += value * (1.0 + boost);
                break;
            case SATURATION:
                result.saturation += value * (1.0 + boost);
                break;
            case DAMAGE:
                result.damage += value * (1.0 + boost);
                break;
            case ARMOR:
                result.armor += value * (1.0 + boost);
                break;
            case PSI:
                result.psi += (value > 0) ? (value * (1.0 - protection)) : value;
                break;
            case BIO:
                result.bio += (value > 0) ? (value * (1.0 - protection)) : value;
                break;
            case THERMO:
                result.thermo += (value > 0) ? (value * (1.0 - protection)) : value;
                break;
            case RADIATION:
                result.radiation += (value > 0) ? (value * (1.0 - protection)) : value;
                break;
        }
    }
    
    /**
     * Универсальный метод для добавления стата ролла неизвестного артефакта в результат.
     */
    private static void addByType(AnomalyStats result, ArtifactBonusStats.StatType type, double baseValue, double protectionValue, double protection) {
        // Base values already include the boost; only contamination is reduced by protection here.
        switch (type) {
            case SPEED:
                result.speed += baseValue;
                break;
            case HEALTH:
                result.health += baseValue;
                break;
            case REGEN:
                result.regen += baseValue;
                break;
            case SATURATION:
                result.saturation += baseValue;
                break;
            case DAMAGE:
                result.damage += baseValue;
                break;
            case PSI:
                result.psi += (protectionValue > 0) ? (protectionValue * (1.0 - protection)) : protectionValue;
                break;
            case BIO:
                result.bio += (protectionValue > 0) ? (protectionValue * (1.0 - protection)) : protectionValue;
                break;
            case THERMO:
                result.thermo += (protectionValue > 0) ? (protectionValue * (1.0 - protection)) : protectionValue;
                break;
            case RADIATION:
                result.radiation += (protectionValue > 0) ? (protectionValue * (1.0 - protection)) : protectionValue;
                break;
            case ARMOR:
                result.armor += baseValue;
                break;
        }
    }

    /**
     * Adds every field, including contamination, with no rescaling; use it to combine results that
     * are already final.
     */
    public void add(AnomalyStats other) {
        speed += other.speed;
        health += other.health;
        regen += other.regen;
        saturation += other.saturation;
        damage += other.damage;
        psi += other.psi;
        bio += other.bio;
        thermo += other.thermo;
        radiation += other.radiation;
        armor += other.armor;
    }
}
