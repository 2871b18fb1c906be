// Stand-in for the host's API: net.minecraft.ChatFormatting.
package net.minecraft;

public enum ChatFormatting {
}
