// Stand-in for the host's API: net.minecraft.client.gui.GuiGraphics.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.ItemDecoratorHandler;
import net.minecraftforge.registries.ForgeRegistries;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Draws onto a BufferedImage (ARGB) through the pose matrix; keeps every string and item drawn, in order. */
public class GuiGraphics {
    /**
     * Drawing lands in this image instead of on screen, and the string, item and blit lists record
     * what was drawn, none of which the host has.
     */
    public final BufferedImage image;
    public final List<String> strings = new ArrayList<>();
    public final List<String> items = new ArrayList<>();
    public final List<ResourceLocation> blits = new ArrayList<>();
    /** Each blit as drawn: texture, centre and size on screen, and the shader tint (ARGB). */
    public final List<String> blitLog = new ArrayList<>();
    private final Graphics2D g2;
    private final PoseStack pose = new PoseStack();
    private final java.awt.Font awtFont = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9);

    public GuiGraphics(int width, int height) { this(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)); }

    public GuiGraphics(BufferedImage image) {
        this.image = image;
        this.g2 = image.createGraphics();
        g2.setComposite(AlphaComposite.SrcOver);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }

    /**
     * This gives the image's width and height, where the host gives the window's scaled GUI size.
     */
    public int guiWidth() { return image.getWidth(); }

    public int guiHeight() { return image.getHeight(); }

    public PoseStack m_280168_() { return pose; }

    private static int opaque(int color) { return (color & 0xFC000000) == 0 ? color | 0xFF000000 : color; }

    private static Color awt(int argb) { return new Color(argb, true); }

    private float[] map(float x, float y) {
        Matrix4f m = pose.m_85850_().m_252922_();
        Vector3f v = m.transformPosition(new Vector3f(x, y, 0));
        return new float[]{v.x, v.y};
    }

    private float scaleX() { return pose.m_85850_().m_252922_().m00(); }

    private int[] rect(int x1, int y1, int x2, int y2) {
        float[] a = map(x1, y1), b = map(x2, y2);
        int ax = Math.round(Math.min(a[0], b[0])), bx = Math.round(Math.max(a[0], b[0]));
        int ay = Math.round(Math.min(a[1], b[1])), by = Math.round(Math.max(a[1], b[1]));
        return new int[]{ax, ay, bx - ax, by - ay};
    }

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        int[] r = rect(x1, y1, x2, y2);
        if (r[2] <= 0 || r[3] <= 0 || (color >>> 24) == 0) return;
        g2.setColor(awt(color));
        g2.fillRect(r[0], r[1], r[2], r[3]);
    }

    /** fillGradient, top colour to bottom colour */
    public void m_280024_(int x1, int y1, int x2, int y2, int colorTop, int colorBottom) {
        int[] r = rect(x1, y1, x2, y2);
        if (r[2] <= 0 || r[3] <= 0) return;
        for (int row = 0; row < r[3]; row++) {
            float t = r[3] == 1 ? 0f : row / (float) (r[3] - 1);
            int c = 0;
            for (int shift = 0; shift < 32; shift += 8) {
                int a = (colorTop >>> shift) & 0xFF, b = (colorBottom >>> shift) & 0xFF;
                c |= (Math.round(a + (b - a) * t) & 0xFF) << shift;
            }
            if ((c >>> 24) == 0) continue;
            g2.setColor(awt(c));
            g2.fillRect(r[0], r[1] + row, r[2], 1);
        }
    }

    /** drawString; returns the x after the text. Section-sign codes set the colour (0-9, a-f), reset it (r) or are skipped. */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text == null) return x;
        strings.add(Font.strip(text));
        float[] p = map(x, y);
        float s = scaleX();
        color = opaque(color);
        if ((color >>> 24) > 3) {
            Graphics2D g = (Graphics2D) g2.create();
            try {
                g.translate(p[0], p[1]);
                g.scale(s, s);
                g.setFont(awtFont);
                int base = font.f_92715_ - 2;
                if (shadow) drawChars(g, text, 1, base + 1, color, true);
                drawChars(g, text, 0, base, color, false);
            } finally {
                g.dispose();
            }
        }
        return x + font.m_92895_(text) + (shadow ? 1 : 0);
    }

    private static final int[] CODE_COLORS = {0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xFFAA00, 0xAAAAAA,
            0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF};

    private static void drawChars(Graphics2D g, String text, int dx, int baseline, int color, boolean shadow) {
        int current = color, i = 0;
        for (int off = 0; off < text.length(); ) {
            int cp = text.codePointAt(off);
            off += Character.charCount(cp);
            if (cp == '\u00a7' && off < text.length()) {
                int code = "0123456789abcdef".indexOf(Character.toLowerCase(text.charAt(off)));
                if (code >= 0) current = (color & 0xFF000000) | CODE_COLORS[code];
                else if (Character.toLowerCase(text.charAt(off)) == 'r') current = color;
                off++;
                continue;
            }
            int c = shadow ? (current & 0xFF000000) | ((current & 0xFCFCFC) >> 2) : current;
            g.setColor(awt(c));
            g.drawString(new String(Character.toChars(cp)), dx + i * Font.CHAR_WIDTH, baseline);
            i++;
        }
    }

    /** drawString of a component */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    /** drawCenteredString (with shadow) */
    public void m_280137_(Font font, String text, int centerX, int y, int color) {
        m_280056_(font, text, centerX - font.m_92895_(text) / 2, y, color, true);
    }

    /** blit of a texture region: no art is shipped, so a blank placeholder is drawn */
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                          int uWidth, int vHeight, int textureWidth, int textureHeight) {
        // Only the destination rectangle and shader tint are used; u, v, uWidth, vHeight and the
        // texture size are ignored, where the host samples that texture region and stretches it to
        // width by height.
        blits.add(texture);
        float[] tint = RenderSystem.getShaderColor();
        int a = Math.round(Math.max(0f, Math.min(1f, tint[3])) * 0x60);
        int rgb = 0;
        for (int i = 0; i < 3; i++) rgb = (rgb << 8) | Math.round(Math.max(0f, Math.min(1f, tint[i])) * 0x80);
        int[] r = rect(x, y, x + width, y + height);
        blitLog.add(String.format("%s at %d,%d %dx%d tint %02X%02X%02X%02X", texture, r[0] + r[2] / 2, r[1] + r[3] / 2, r[2], r[3],
                Math.round(tint[3] * 255), Math.round(tint[0] * 255), Math.round(tint[1] * 255), Math.round(tint[2] * 255)));
        m_280509_(x, y, x + width, y + height, (a << 24) | rgb);
    }

    /** renderItem: a labelled 16x16 box */
    public void m_280480_(ItemStack stack, int x, int y) {
        if (stack == null || stack.m_41619_()) return;
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        String name = id == null ? String.valueOf(stack.m_41720_()) : id.toString();
        items.add(name + (stack.m_41613_() > 1 ? " x" + stack.m_41613_() : ""));
        // The colour comes from the name's hash, in place of the item model the host renders.
        int hue = (name.hashCode() & 0x7F7F7F) | 0xFF404040;
        m_280509_(x, y, x + 16, y + 16, 0xFF000000);
        m_280509_(x + 1, y + 1, x + 15, y + 15, hue);
        String path = id == null ? name : id.m_135815_();
        String label = path.substring(0, Math.min(2, path.length())).toUpperCase();
        float[] p = map(x + 2, y + 4);
        Graphics2D g = (Graphics2D) g2.create();
        try {
            g.translate(p[0], p[1]);
            g.scale(scaleX(), scaleX());
            g.setFont(awtFont);
            drawChars(g, label, 0, 7, 0xFFFFFFFF, false);
        } finally {
            g.dispose();
        }
    }

    /** Stack count and IItemDecorators, drawn over an item in a slot. */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack == null || stack.m_41619_()) return;
        // The host also draws the durability bar and the cooldown overlay here; this draws only
        // the count and the Forge decorators.
        if (stack.m_41613_() != 1) {
            String count = String.valueOf(stack.m_41613_());
            m_280056_(font, count, x + 19 - 2 - font.m_92895_(count), y + 6 + 3, 0xFFFFFF, true);
        }
        ItemDecoratorHandler.render(this, font, stack, x, y);
    }

    /** renderTooltip of one component */
    public void m_280557_(Font font, Component line, int x, int y) { m_280666_(font, List.of(line), x, y); }

    /** renderComponentTooltip */
    public void m_280666_(Font font, List<Component> lines, int x, int y) {
        List<String> text = new ArrayList<>();
        for (Component c : lines) text.add(c.getString());
        tooltip(font, text, x, y);
    }

    /** renderTooltip of visual-order lines */
    public void m_280245_(Font font, List<? extends FormattedCharSequence> lines, int x, int y) {
        List<String> text = new ArrayList<>();
        for (FormattedCharSequence s : lines) text.add(String.valueOf(s));
        tooltip(font, text, x, y);
    }

    private void tooltip(Font font, List<String> lines, int x, int y) {
        if (lines.isEmpty()) return;
        int w = 0;
        for (String s : lines) w = Math.max(w, font.m_92895_(s));
        int h = lines.size() == 1 ? 8 : 8 + 2 + (lines.size() - 1) * 10;
        int tx = x + 12, ty = y - 12;
        if (tx + w + 4 > guiWidth()) tx = Math.max(4, x - 16 - w);
        if (ty + h + 6 > guiHeight()) ty = guiHeight() - h - 6;
        if (ty < 4) ty = 4;
        m_280509_(tx - 3, ty - 4, tx + w + 3, ty + h + 4, 0xF0100010);
        m_280024_(tx - 3, ty - 3, tx + w + 3, ty + h + 3, 0x505000FF, 0x5028007F);
        m_280509_(tx - 2, ty - 2, tx + w + 2, ty + h + 2, 0xF0100010);
        int ly = ty;
        for (int i = 0; i < lines.size(); i++) {
            m_280056_(font, lines.get(i), tx, ly, 0xFFFFFFFF, true);
            ly += i == 0 ? 12 : 10;
        }
    }

    public void dispose() { g2.dispose(); }
}
