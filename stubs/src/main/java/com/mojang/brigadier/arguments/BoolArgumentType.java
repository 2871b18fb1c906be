// Stand-in for the host's API: com.mojang.brigadier.arguments.BoolArgumentType.
package com.mojang.brigadier.arguments;

public class BoolArgumentType {
}
