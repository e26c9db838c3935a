// Stand-in for DataFixerUpper: DynamicOps, written for this mod from its callers.
package com.mojang.serialization;

public interface DynamicOps<T> {
}
