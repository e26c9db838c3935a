// Stand-in for Minecraft 1.21.1: ListTag, written for this mod from its callers.
package net.minecraft.nbt;

public class ListTag extends java.util.AbstractList<Tag> implements Tag {
    public Tag get(int index) {
        throw new IndexOutOfBoundsException();
    }

    public int size() {
        return 0;
    }
}
