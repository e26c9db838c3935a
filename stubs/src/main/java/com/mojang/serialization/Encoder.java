// Stand-in for DataFixerUpper: Encoder, written for this mod from its callers.
package com.mojang.serialization;

public interface Encoder<A> {
}
