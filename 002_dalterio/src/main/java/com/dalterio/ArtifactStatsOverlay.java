/*
 * Draws a stats panel next to the player's inventory screen after each frame of any
 * EffectRenderingInventoryScreen. onScreenRenderPost filters the screen and hands off to
 * renderPanel. renderPanel gets totals from computeEquippedStats, which sums AnomalyStats over
 * equipped Curios containers and then adds food bonuses. buildRows turns those totals into
 * label/value pairs. The panel is sized from measured text, placed beside the GUI, and drawn with
 * drawPanel before the text goes on top.
 */
package com.dalterio;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.EffectRenderingInventoryScreen;
import net.minecraft.locale.Language;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.items.IItemHandlerModifiable;

import top.theillusivec4.curios.api.CuriosApi;

@Mod.EventBusSubscriber(modid = "dalterio", value = Dist.CLIENT)
public class ArtifactStatsOverlay {

    private static final int PANEL_MARGIN_LEFT = 8;
    private static final int VALUE_GAP = 10;

    private static final int PANEL_PADDING = 6;
    private static final int LINE_HEIGHT = 11;
    private static final int LINE_GAP = 6;

    private static final int BG_COLOR = 0xF0101010;
    private static final int BORDER_LIGHT = 0xFFFFFFFF;
    private static final int BORDER_DARK = 0xFF373737;
    private static final int TITLE_COLOR = 0xFFFFFFFF;
    private static final int LABEL_COLOR = 0xFFAAAAAA;
    private static final int VALUE_COLOR = 0xFFFFFFFF;

    @SubscribeEvent
    public static void onScreenRenderPost(ScreenEvent.Render.Post event) {
        Screen screen = event.getScreen();
        // Only these screens offer getGuiLeft, getGuiTop and getXSize, which the placement below
        // depends on.
        if (!(screen instanceof EffectRenderingInventoryScreen<?> containerScreen)) return;

        // Any exception from drawing is logged and not thrown out of the render event, so a
        // failure only loses the panel for that frame.
        try {
            renderPanel(event, containerScreen);
        } catch (Exception e) {
            DalteRioMod.LOGGER.error("ArtifactStatsOverlay: не удалось отрисовать панель статов", e);
        }
    }

    private static void renderPanel(ScreenEvent.Render.Post event,
                                    EffectRenderingInventoryScreen<?> screen) {
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        if (player == null) return;

        GuiGraphics graphics = event.getGuiGraphics();
        Font font = mc.f_91062_;

        int leftPos = screen.getGuiLeft();
        int topPos = screen.getGuiTop();
        int imageWidth = screen.getXSize();

        AnomalyStats stats = computeEquippedStats(player);
        List<String[]> rows = buildRows(player, stats);

        // A label may hold "\n" and then spans several lines; the value goes on the label's last
        // line only.
        String[][] labelLines = new String[rows.size()][];
        for (int i = 0; i < rows.size(); i++) {
            labelLines[i] = rows.get(i)[0].split("\n");
        }
        int totalLabelLines = 0;
        for (String[] lines : labelLines) totalLabelLines += lines.length;

        // Padding on both sides, then the title line with its gap, then each label line, then one
        // gap per row. With six single-line rows this gives 12 + 17 + 66 + 36 = 131 pixels.
        int panelH = PANEL_PADDING * 2 + LINE_HEIGHT + LINE_GAP
                + totalLabelLines * LINE_HEIGHT
                + rows.size() * LINE_GAP;

        String title = "₽: " + NumberFormatUtil.format(ClientCurrencyData.get());
        int contentW = font.m_92895_(title);
        // Width is the widest of the title and every label line. The last line of each row also
        // counts VALUE_GAP plus the value's width, so a right-aligned value never runs into its
        // label.
        for (int i = 0; i < rows.size(); i++) {
            String[] lines = labelLines[i];
            String value = rows.get(i)[1];
            for (int lineIdx = 0; lineIdx < lines.length; lineIdx++) {
                int lineW = font.m_92895_(lines[lineIdx]);
                if (lineIdx == lines.length - 1) {
                    lineW += VALUE_GAP + font.m_92895_(value);
                }
                contentW = Math.max(contentW, lineW);
            }
        }
        int panelW = contentW + PANEL_PADDING * 2;

        int screenW = event.getScreen().f_96543_;

        // The panel prefers the right of the GUI and flips to the left when it would come within 4
        // pixels of the screen edge. The clamp then keeps it on screen. For example, leftPos 100,
        // imageWidth 176, panelW 90 and screenW 400 give 284, and 284 + 90 + 4 = 378 fits, so the
        // panel stays right.
        int panelX = leftPos + imageWidth + PANEL_MARGIN_LEFT;
        if (panelX + panelW + 4 > screenW) {
            panelX = leftPos - PANEL_MARGIN_LEFT - panelW;
        }
        panelX = Math.max(4, Math.min(panelX, screenW - panelW - 4));

        // The top matches the GUI top but never goes above 4 pixels.
        int panelY = Math.max(4, topPos);

        drawPanel(graphics, panelX, panelY, panelW, panelH);

        int textX = panelX + PANEL_PADDING;
        int textY = panelY + PANEL_PADDING;

        graphics.m_280056_(font, title, textX, textY, TITLE_COLOR, false);
        textY += LINE_HEIGHT + LINE_GAP;

        for (int i = 0; i < rows.size(); i++) {
            String[] lines = labelLines[i];
            String value = rows.get(i)[1];

            for (int lineIdx = 0; lineIdx < lines.length; lineIdx++) {
                graphics.m_280056_(font, lines[lineIdx], textX, textY, LABEL_COLOR, false);
                if (lineIdx == lines.length - 1) {
                    int valueW = font.m_92895_(value);
                    // Values are right-aligned to the inner padding edge, using the width reserved
                    // above.
                    graphics.m_280056_(font, value, panelX + panelW - PANEL_PADDING - valueW, textY, VALUE_COLOR, false);
                }
                textY += LINE_HEIGHT;
            }
            // Gives the extra gap after each row that the height formula counts.
            textY += LINE_GAP;
        }
    }

    private static AnomalyStats computeEquippedStats(Player player) {
        AnomalyStats total = new AnomalyStats();

        // Only stacks whose item is a ModContainerItem add to the total; other Curios slots are
        // skipped, and no handler means no equipment bonus.
        LazyOptional<IItemHandlerModifiable> curiosOpt = CuriosApi.getCuriosHelper().getEquippedCurios(player);
        if (curiosOpt.isPresent()) {
            IItemHandlerModifiable handler = curiosOpt.resolve().orElse(null);
            if (handler != null) {
                for (int i = 0; i < handler.getSlots(); i++) {
                    ItemStack containerStack = handler.getStackInSlot(i);
                    if (containerStack.m_41720_() instanceof ModContainerItem containerItem) {
                        total.add(AnomalyStats.fromContainer(containerStack, containerItem));
                    }
                }
            }
        }

        // This is called on every render of the panel. Entries 0, 1 and 2 are added as speed,
        // health and regen.
        double[] foodBonus = FoodBuffManager.tickAndSum(player);
        total.speed += foodBonus[0];
        total.health += foodBonus[1];
        total.regen += foodBonus[2];

        return total;
    }

    private static List<String[]> buildRows(Player player, AnomalyStats bonus) {
        List<String[]> rows = new ArrayList<>();

        // Speed is a fraction, so a bonus of 0.15 shows as 115%.
        double finalSpeedPercent = 100.0 + bonus.speed * 100.0;
        rows.add(new String[]{translate("dalterio.stats_panel.speed"), String.format("%.0f%%", finalSpeedPercent)});

        AttributeInstance maxHealthAttr = player.m_21051_(Attributes.f_22276_);
        // The base value of the max-health attribute is used, or 20 when the attribute is missing.
        // It is shown in hearts: 20 + 4 bonus gives "12.0".
        double baseMaxHealth = maxHealthAttr != null ? maxHealthAttr.m_22115_() : 20.0;
        double finalHealth = baseMaxHealth + bonus.health;
        rows.add(new String[]{translate("dalterio.stats_panel.health"), String.format("%.1f", finalHealth / 2.0)});

        rows.add(new String[]{translate("dalterio.stats_panel.regen"), String.format("%.2f/с", bonus.regen)});

        rows.add(new String[]{translate("dalterio.stats_panel.stamina"), String.format("%.0f%%", 100f)});

        float staminaPerSecond = 5.0f;
        rows.add(new String[]{translate("dalterio.stats_panel.stamina_regen"), String.format("%.0f%%/с", staminaPerSecond)});

        AttributeInstance armorAttr = player.m_21051_(Attributes.f_22284_);
        // The value counts worn armour; the artifacts' own modifier is taken out, as bonus.armor adds it.
        AttributeModifier ownArmor = armorAttr != null ? armorAttr.m_22111_(EffectHandler.ARMOR_UUID) : null;
        // For example, a total of 26 that includes a 6-point ARMOR_UUID modifier, with bonus.armor
        // 6, shows 26.0 rather than 32.0.
        double baseArmor = armorAttr != null ? armorAttr.m_22135_() - (ownArmor != null ? ownArmor.m_22218_() : 0.0) : 0.0;
        rows.add(new String[]{translate("dalterio.stats_panel.armor"), String.format("%.1f", baseArmor + bonus.armor)});

        return rows;
    }

    /**
     * Looks the key up in the client's current language table.
     */
    private static String translate(String key) {
        return Language.m_128107_().m_6834_(key);
    }

    /**
     * The background is filled first. Light top and left edges and dark right and bottom edges are
     * then drawn over it, giving a raised border.
     */
    private static void drawPanel(GuiGraphics graphics, int x, int y, int w, int h) {
        graphics.m_280509_(x, y, x + w, y + h, BG_COLOR);
        graphics.m_280509_(x, y, x + w, y + 1, BORDER_LIGHT);
        graphics.m_280509_(x, y, x + 1, y + h, BORDER_LIGHT);
        graphics.m_280509_(x + w - 1, y, x + w, y + h, BORDER_DARK);
        graphics.m_280509_(x, y + h - 1, x + w, y + h, BORDER_DARK);
    }
}
