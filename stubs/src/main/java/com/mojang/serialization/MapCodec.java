// Stand-in for DataFixerUpper: MapCodec, written for this mod from its callers.
package com.mojang.serialization;

public abstract class MapCodec<A> {
}
