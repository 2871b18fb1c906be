// Stand-in for the host's API: com.mojang.datafixers.util.Pair.
package com.mojang.datafixers.util;

public class Pair<F, S> {
}
