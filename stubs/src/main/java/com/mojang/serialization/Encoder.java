// Stand-in for DataFixerUpper: Encoder, written for this mod from its callers.
package com.mojang.serialization;

public interface Encoder<A> {
    /** The value written as a fresh element of ops' format. */
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);
}
