// Stand-in for DataFixerUpper: Decoder, written for this mod from its callers.
package com.mojang.serialization;

public interface Decoder<A> {
}
