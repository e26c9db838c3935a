// Stand-in for DataFixerUpper: DynamicOps, written for this mod from its callers.
package com.mojang.serialization;

import java.util.List;
import java.util.Map;

/** How a codec reads and writes one data format (JSON, NBT). Maps are keyed by strings. */
public interface DynamicOps<T> {
    T empty();

    T createInt(int value);

    T createLong(long value);

    T createFloat(float value);

    T createDouble(double value);

    T createBoolean(boolean value);

    T createString(String value);

    T createList(List<T> values);

    T createMap(Map<String, T> values);

    DataResult<Number> getNumberValue(T input);

    DataResult<Boolean> getBooleanValue(T input);

    DataResult<String> getStringValue(T input);

    DataResult<List<T>> getList(T input);

    DataResult<Map<String, T>> getMap(T input);
}
