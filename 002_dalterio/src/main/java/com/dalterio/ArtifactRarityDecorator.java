package com.dalterio;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.IItemDecorator;

public class ArtifactRarityDecorator implements IItemDecorator {

    public static final ArtifactRarityDecorator INSTANCE = new ArtifactRarityDecorator();

    private ArtifactRarityDecorator() {}

    @Override
    public boolean render(GuiGraphics graphics, Font font, ItemStack stack, int x, int y) {
        // Returning false on every path tells Forge this decorator never suppresses other
        // decorators; it only draws on top of the slot.
        boolean isArtifact = stack.m_41720_() instanceof ArtifactItem;
        boolean isProto = stack.m_41720_() instanceof ProtoArtifactItem;
        if (!isArtifact && !isProto) return false;
        ArtifactRarity rarity = isProto
            ? ProtoArtifactItem.getArtifactRarity(stack)
            : ArtifactItem.getArtifactRarity(stack);
        ChatFormatting formatting = rarity.getColor();
        Integer rgb = formatting.m_126665_();
        // Formatting codes that are not colours have no RGB value, so such a rarity gets no border
        // or sparkle.
        if (rgb == null) return false;
        renderBorder(graphics, x, y, rgb);
        renderSparkle(graphics, stack, x, y, rarity);
        return false;
    }

    // Подсветка левой и нижней граней слота цветом редкости
    // Центр слота (x+1…x+14, y+1…y+14) здесь не трогается
    private void renderBorder(GuiGraphics graphics, int x, int y, int rgb) {
        int r = (rgb >> 16) & 0xFF;
        int g = (rgb >> 8)  & 0xFF;
        int b =  rgb        & 0xFF;

        // Затемняем левую и нижнюю грани слота
        graphics.m_280509_(x,     y,     x + 1,  y + 16, 0x55000000);
        graphics.m_280509_(x,     y + 15, x + 16, y + 16, 0x55000000);

        // Левая вертикаль: alpha затухает снизу вверх
        for (int i = 0; i < 16; i++) {
            // Falloff curve: i=0 gives alpha 255, i=15 gives round(255*0.32)=82, so the glow fades
            // quadratically away from the corner.
            float d     = (float) i / 15f;
            float falloff = 1f - d * d;
            int alpha   = Math.round(255f * (0.32f + 0.68f * falloff));
            int pixelY  = y + 15 - i;
            graphics.m_280509_(x, pixelY, x + 1, pixelY + 1, packColor(alpha, r, g, b));
        }

        // Нижняя горизонталь: alpha затухает от левого угла к правому
        for (int i = 0; i < 16; i++) {
            float d     = (float) i / 15f;
            float falloff = 1f - d * d;
            int alpha   = Math.round(255f * (0.32f + 0.68f * falloff));
            int pixelX  = x + i;
            graphics.m_280509_(pixelX, y + 15, pixelX + 1, y + 16, packColor(alpha, r, g, b));
        }

        // Белый пиксель в левом нижнем углу слота
        graphics.m_280509_(x, y + 15, x + 1, y + 16, 0xFFFFFFFF);
    }

    private int packColor(int alpha, int r, int g, int b) {
        // Clamp keeps alpha inside its byte so the shift cannot spill into the sign bit or into
        // red.
        alpha = Math.max(0, Math.min(255, alpha));
        return (alpha << 24) | (r << 16) | (g << 8) | b;
    }

    // Мелкий редкий блеск — чаще для редких, почти незаметный у обычных
    private void renderSparkle(GuiGraphics graphics, ItemStack stack, int x, int y, ArtifactRarity rarity) {
        long period;
        switch (rarity) {
            case UNIQUE:
                period = 1200L;
                break;
            case LEGENDARY:
                period = 1600L;
                break;
            case EXCEPTIONAL:
                period = 2200L;
                break;
            case RARE:
                period = 2800L;
                break;
            case SPECIAL:
                period = 3600L;
                break;
            case UNCOMMON:
                period = 4600L;
                break;
            default:
                period = 6000L;
                break;
        }

        int flashDuration = 450;
        long seed = itemSeed(stack);
        // Adding the per-item seed offsets each stack's phase, so identical-rarity items do not
        // flash in unison; a flash lasts 450 ms out of every period.
        long phase = (System.currentTimeMillis() + seed) % period;

        if (phase >= flashDuration) return;

        float t = phase / (float) flashDuration;
        // Triangle ramp: intensity rises 0→1 over the first half of the flash and falls back to 0,
        // e.g. phase 225 gives 1.0.
        float intensity = 1.0f - Math.abs(t * 2.0f - 1.0f);

        // Почти невидимый эффект для обычных и плавно выше для редких
        int maxAlpha = 50 + rarity.ordinal() * 18;
        int alpha = Math.round(maxAlpha * intensity);
        if (alpha <= 4) return;

        // Белая вспышка
        int glintColor = (alpha << 24) | 0xFFFFFF;

        // Полупрозрачная заливка внутренней части слота
        graphics.m_280509_(x + 1, y + 1, x + 15, y + 15, glintColor);

        // Крошечная искра для таких редкостей, как RARE и выше, чтобы они сияли заметнее
        if (rarity.ordinal() >= ArtifactRarity.RARE.ordinal() && intensity > 0.7f) {
            // seed is non-negative, so the spark lands within x+3…x+11 and y+3…y+11, inside the
            // filled interior.
            int sx = x + 3 + (int)(seed % 9);
            int sy = y + 3 + (int)((seed / 7) % 9);
            graphics.m_280509_(sx, sy, sx + 1, sy + 1, 0xFFFFFFFF);
        }
    }

    // Статичный seed для каждого предмета — разные артефакты мерцают в разной фазе
    private long itemSeed(ItemStack stack) {
        long h = stack.m_41720_().hashCode() * 31L;
        if (stack.m_41782_()) h = h * 31L + stack.m_41783_().toString().hashCode();
        // Math.abs keeps the modulo results non-negative, except for Long.MIN_VALUE, which stays
        // negative.
        return Math.abs(h);
    }
}
