// Stand-in for DataFixerUpper: Codec, written for this mod from its callers.
package com.mojang.serialization;

public interface Codec<A> extends Encoder<A>, Decoder<A> {
}
