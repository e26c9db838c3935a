// Stand-in for DataFixerUpper: Decoder, written for this mod from its callers.
package com.mojang.serialization;

public interface Decoder<A> {
    /** The value read back from an element of ops' format. */
    <T> DataResult<A> parse(DynamicOps<T> ops, T input);
}
