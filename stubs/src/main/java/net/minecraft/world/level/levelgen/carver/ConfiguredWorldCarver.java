// Stand-in for the host's API: net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver.
package net.minecraft.world.level.levelgen.carver;

/** A cave carver with its settings; the stand-in carves nothing, the type only names the carver registry's values. */
public class ConfiguredWorldCarver<WC> {
}
