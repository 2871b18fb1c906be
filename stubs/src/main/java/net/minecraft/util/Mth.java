// Stand-in for the host's API: net.minecraft.util.Mth.
package net.minecraft.util;

public class Mth {
}
