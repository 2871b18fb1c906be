// Stand-in for the host's API: net.minecraftforge.fml.InterModComms.
package net.minecraftforge.fml;

public class InterModComms {
}
