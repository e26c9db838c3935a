// Stand-in for Minecraft 1.21.1: NbtIo, written for this mod from its callers.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** The binary NBT form of a compound (used to send tags over the network and to store them). */
public final class NbtIo {
    private NbtIo() {
    }

    /**
     * Writes only the compound's payload, without the leading type byte and empty root name that
     * Minecraft's NbtIo.write puts first, and read likewise expects none, so these bytes match
     * only this stub.
     */
    public static void write(CompoundTag tag, DataOutput out) throws IOException {
        writePayload(tag, out);
    }

    public static CompoundTag read(DataInput in) throws IOException {
        return (CompoundTag) readPayload(Tag.TAG_COMPOUND, in, 0);
    }

    private static void writePayload(Tag tag, DataOutput out) throws IOException {
        if (tag instanceof CompoundTag compound) {
            for (String key : compound.getAllKeys()) {
                Tag child = compound.get(key);
                out.writeByte(child.getId());
                out.writeUTF(key);
                writePayload(child, out);
            }
            out.writeByte(Tag.TAG_END);
        } else if (tag instanceof ListTag list) {
            out.writeByte(list.getElementType());
            out.writeInt(list.size());
            for (Tag child : list) writePayload(child, out);
        } else {
            ValueTag value = (ValueTag) tag;
            switch (tag.getId()) {
                case Tag.TAG_BYTE -> out.writeByte(value.number().byteValue());
                case Tag.TAG_INT -> out.writeInt(value.number().intValue());
                case Tag.TAG_LONG -> out.writeLong(value.number().longValue());
                case Tag.TAG_FLOAT -> out.writeFloat(value.number().floatValue());
                case Tag.TAG_DOUBLE -> out.writeDouble(value.number().doubleValue());
                case Tag.TAG_STRING -> out.writeUTF(value.string());
                case Tag.TAG_LONG_ARRAY -> {
                    long[] longs = value.longs();
                    out.writeInt(longs.length);
                    for (long l : longs) out.writeLong(l);
                }
                default -> {
                }
            }
        }
    }

    private static Tag readPayload(int id, DataInput in, int depth) throws IOException {
        if (depth > 512) throw new IOException("NBT tree too deep");
        switch (id) {
            case Tag.TAG_COMPOUND: {
                CompoundTag compound = new CompoundTag();
                for (byte child = in.readByte(); child != Tag.TAG_END; child = in.readByte()) {
                    String key = in.readUTF();
                    compound.put(key, readPayload(child, in, depth + 1));
                }
                return compound;
            }
            case Tag.TAG_LIST: {
                byte type = in.readByte();
                int size = in.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < size; i++) list.add(readPayload(type, in, depth + 1));
                return list;
            }
            case Tag.TAG_BYTE: return new ValueTag(id, in.readByte());
            case Tag.TAG_INT: return new ValueTag(id, in.readInt());
            case Tag.TAG_LONG: return new ValueTag(id, in.readLong());
            case Tag.TAG_FLOAT: return new ValueTag(id, in.readFloat());
            case Tag.TAG_DOUBLE: return new ValueTag(id, in.readDouble());
            case Tag.TAG_STRING: return new ValueTag(id, in.readUTF());
            case Tag.TAG_LONG_ARRAY: {
                long[] longs = new long[in.readInt()];
                for (int i = 0; i < longs.length; i++) longs[i] = in.readLong();
                return new ValueTag(id, longs);
            }
            // Short, byte-array and int-array tags (ids 2, 7 and 11) end here and fail, unlike
            // Minecraft, which reads every tag type.
            default: throw new IOException("Unknown NBT tag type " + id);
        }
    }
}
