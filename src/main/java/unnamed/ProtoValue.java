/*
 * A one-value oneof. Every setter and parsed field goes through set, which records the field
 * number in valueCase and the boxed value in value. Getters return value only when valueCase
 * matches. writeFields writes just the current case, mergeFrom decodes tags back into set calls,
 * and mutableCopy copies case and value.
 */
package unnamed;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/**
 * Value { oneof: bool = 1, float = 2, int32 = 3, int64 = 4, string = 5, StringSet = 6, double = 7,
 * bytes = 8 }. The last value set wins; a getter of another case returns its default.
 */
public final class ProtoValue extends ProtoMessage {
    /** The field number of the value set, 0 when none is. */
    private int valueCase;
    /**
     * Boxed by case as Boolean, Float, Integer, Long, String, StringSetProto, Double or
     * ProtoBytes, and null while unset.
     */
    private Object value;

    public static MessageBuilder newBuilder() {
        return new MessageBuilder(new ProtoValue());
    }

    /**
     * The static setters change message in place. When message came from a MessageBuilder, call
     * copyOnWrite first so a built message stays unchanged.
     */
    public static void setBoolean(ProtoValue message, boolean value) {
        message.set(1, value);
    }

    public static void setFloat(ProtoValue message, float value) {
        message.set(2, value);
    }

    public static void setInteger(ProtoValue message, int value) {
        message.set(3, value);
    }

    public static void setLong(ProtoValue message, long value) {
        message.set(4, value);
    }

    public static void setString(ProtoValue message, String value) {
        message.set(5, value);
    }

    public static void setStringSet(ProtoValue message, StringSetProto value) {
        message.set(6, value);
    }

    public static void setDouble(ProtoValue message, double value) {
        message.set(7, value);
    }

    public static void setBytes(ProtoValue message, ProtoBytes value) {
        message.set(8, value);
    }

    public boolean getBoolean() {
        // For example, after setInteger(m, 5), getBoolean gives false and getInteger gives 5.
        return (Boolean) get(1, false);
    }

    public float getFloat() {
        return (Float) get(2, 0f);
    }

    public int getInteger() {
        return (Integer) get(3, 0);
    }

    public long getLong() {
        return (Long) get(4, 0L);
    }

    public String getString() {
        return (String) get(5, "");
    }

    public StringSetProto getStringSet() {
        // The default is a new empty StringSetProto on each call and is not stored in this
        // message.
        return (StringSetProto) get(6, new StringSetProto());
    }

    public double getDouble() {
        return (Double) get(7, 0d);
    }

    public ProtoBytes getBytes() {
        return (ProtoBytes) get(8, ProtoBytes.EMPTY);
    }

    /** The field number of the value set, or 9 (not set) when none is. */
    public int getValueCaseNumber() {
        return valueCase == 0 ? 9 : valueCase;
    }

    private void set(int field, Object newValue) {
        valueCase = field;
        value = newValue;
    }

    private Object get(int field, Object defaultValue) {
        return valueCase == field ? value : defaultValue;
    }

    @Override
    void writeFields(CodedOutputStream out) throws IOException {
        // With valueCase 0 no branch matches, so an unset value encodes to zero bytes.
        switch (valueCase) {
            case 1:
                out.writeBool(1, (Boolean) value);
                break;
            case 2:
                out.writeFloat(2, (Float) value);
                break;
            case 3:
                out.writeInt32(3, (Integer) value);
                break;
            case 4:
                out.writeInt64(4, (Long) value);
                break;
            case 5:
                out.writeString(5, (String) value);
                break;
            case 6:
                // The string set is written as its own encoded bytes inside field 6.
                out.writeByteArray(6, ((StringSetProto) value).toByteArray());
                break;
            case 7:
                out.writeDouble(7, (Double) value);
                break;
            case 8:
                out.writeByteArray(8, ((ProtoBytes) value).bytes);
                break;
        }
    }

    @Override
    void mergeFrom(CodedInputStream in) throws IOException {
        // a tag is the field number shifted left by 3, or'ed with the wire type
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            switch (tag) {
                // 8 is field 1, varint.
                case 8:
                    set(1, in.readBool());
                    break;
                // 21 is field 2, fixed 32-bit.
                case 21:
                    set(2, in.readFloat());
                    break;
                // 24 is field 3, varint.
                case 24:
                    set(3, in.readInt32());
                    break;
                // 32 is field 4, varint.
                case 32:
                    set(4, in.readInt64());
                    break;
                // 42 is field 5, length-delimited.
                case 42:
                    set(5, in.readString());
                    break;
                // 50 is field 6, length-delimited. A fresh StringSetProto is made each time, so a
                // second field 6 replaces the first rather than merging with it.
                case 50: {
                    StringSetProto strings = new StringSetProto();
                    mergeNested(in, strings);
                    set(6, strings);
                    break;
                }
                // 57 is field 7, fixed 64-bit.
                case 57:
                    set(7, in.readDouble());
                    break;
                // 66 is field 8, length-delimited.
                case 66:
                    set(8, new ProtoBytes(in.readByteArray()));
                    break;
                default:
                    // Unknown fields are skipped; an end-group tag makes skipField return false
                    // and ends this read.
                    if (!in.skipField(tag)) {
                        return;
                    }
            }
        }
    }

    @Override
    ProtoMessage mutableCopy() {
        ProtoValue copy = new ProtoValue();
        // Copies the case and the same value object. An unset message stays unset, since case 0
        // and null are copied as they are.
        copy.set(valueCase, value);
        return copy;
    }
}
