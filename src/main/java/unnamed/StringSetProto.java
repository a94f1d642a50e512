/*
 * A protobuf message with one repeated string field. newBuilder wraps a fresh instance, and
 * addAllStrings appends values. writeFields serializes each string as field 1, and mergeFrom
 * appends the strings read back while skipping other fields.
 */
package unnamed;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/** StringSet { repeated string strings = 1; } */
public final class StringSetProto extends ProtoMessage {
    private final ProtoList strings = new ProtoList();

    public static MessageBuilder newBuilder() {
        return new MessageBuilder(new StringSetProto());
    }

    /**
     * Values are cast one at a time, so a non-String element throws ClassCastException after the
     * elements before it have already been added.
     */
    public static void addAllStrings(StringSetProto message, Iterable values) {
        for (Object value : values) {
            message.strings.add((String) value);
        }
    }

    public ProtoList getStrings() {
        return strings;
    }

    @Override
    void writeFields(CodedOutputStream out) throws IOException {
        for (Object string : strings) {
            // Each element becomes its own length-delimited field 1, in list order.
            out.writeString(1, (String) string);
        }
    }

    @Override
    void mergeFrom(CodedInputStream in) throws IOException {
        // readTag returns 0 at the end of input, which ends the loop.
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), the encoding that writeString
            // produces.
            if (tag == 10) {
                strings.add(in.readString());
            } else if (!in.skipField(tag)) {
                return;
            }
        }
    }

    @Override
    ProtoMessage mutableCopy() {
        StringSetProto copy = new StringSetProto();
        // The copy gets its own list, so adding strings to it leaves this message unchanged.
        copy.strings.addAll(strings);
        return copy;
    }
}
