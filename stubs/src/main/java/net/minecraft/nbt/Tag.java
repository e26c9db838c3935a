// Stand-in for Minecraft 1.21.1: Tag, written for this mod from its callers.
package net.minecraft.nbt;

/** An NBT value; the ids are those of the binary format. */
public interface Tag {
    int TAG_END = 0;
    int TAG_BYTE = 1;
    int TAG_INT = 3;
    int TAG_LONG = 4;
    int TAG_FLOAT = 5;
    int TAG_DOUBLE = 6;
    int TAG_STRING = 8;
    int TAG_LIST = 9;
    int TAG_COMPOUND = 10;
    int TAG_LONG_ARRAY = 12;
    /** Matches every numeric tag in CompoundTag.contains(key, type). */
    int TAG_ANY_NUMERIC = 99;

    byte getId();

    Tag copy();
}
