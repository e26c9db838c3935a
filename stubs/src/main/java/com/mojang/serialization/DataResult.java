// Stand-in for DataFixerUpper: DataResult, written for this mod from its callers.
package com.mojang.serialization;

public abstract class DataResult<R> {
}
