// Stand-in for DataFixerUpper: RecordCodecBuilder, written for this mod from its callers.
package com.mojang.serialization.codecs;

public final class RecordCodecBuilder<O, F> {
}
