// Stand-in for the host's API: com.mojang.logging.LogUtils.
package com.mojang.logging;

public class LogUtils {
}
