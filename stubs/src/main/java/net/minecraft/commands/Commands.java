// Stand-in for the host's API: net.minecraft.commands.Commands.
package net.minecraft.commands;

public class Commands {
}
