// Stand-in for the host's API: com.mojang.blaze3d.platform.Window.
package com.mojang.blaze3d.platform;

public class Window {
    private final int width, height;

    /**
     * Both sizes stay fixed here, while the real window's sizes follow resizing.
     */
    public Window(int width, int height) { this.width = width; this.height = height; }

    public int m_85445_() { return width; }

    public int m_85446_() { return height; }
}
