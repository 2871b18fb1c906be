package com.dalterio.npc;

import net.minecraft.resources.ResourceLocation;

/**
 * Пул скинов для ambient-NPC.
 *
 * Спавнер передаёт порядковый номер маркера, энтити переводит его
 * в текстуру по модулю размера пула.
 */
public final class AmbientNpcSkins {

    /**
     * Static holder; not instantiated.
     */
    private AmbientNpcSkins() {}

    /** Путь-шаблон текстуры. */
    private static ResourceLocation of(String fileName) {
        // Every skin must exist as a PNG under this folder in the mod's namespace.
        return new ResourceLocation(
                "dalterio",
                "textures/entity/ambient/" + fileName + ".png");
    }

    /** Элементы 0..10, индекс соответствует варианту скина. */
    public static final ResourceLocation[] SKINS = {
            of("ambient_01_bandit_marauder1"),
            of("ambient_02_bandit_marauder4"),
            of("ambient_03_bandit1"),
            of("ambient_04_bandit2"),
            of("ambient_05_duty_recruit"),
            of("ambient_06_veteran_mercenary_mask"),
            of("ambient_07_freedom_wind2"),
            of("ambient_08_debut_suit2"),
            of("ambient_09_misc1"),
            of("ambient_10_misc2"),
            of("ambient_11_misc3"),
    };

    /**
     * Нормализует пришедший id скина в диапазон текстурного пула.
     */
    public static ResourceLocation get(int variant) {
        // An empty pool would make floorMod divide by zero, so it fails with a clear message
        // instead.
        if (SKINS.length == 0) {
            throw new IllegalStateException("AmbientNpcSkins.SKINS пуст");
        }
        int safe = Math.floorMod(variant, SKINS.length);
        return SKINS[safe];
    }
}
