// Stand-in for Minecraft 1.21.1: LogUtils, written for this mod from its callers.
package com.mojang.logging;

public final class LogUtils {
}
