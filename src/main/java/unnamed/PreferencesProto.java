/*
 * Holds the preference map as String-to-ProtoValue entries. parseFrom fills it through mergeFrom,
 * and writeFields writes each entry as a nested key/value record. newBuilder wraps an empty
 * instance in a MessageBuilder, and mutablePreferencesMap exposes the live map for direct edits.
 */
package unnamed;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** PreferenceMap { map<string, Value> preferences = 1; }, entries in insertion order. */
public final class PreferencesProto extends ProtoMessage {
    private final LinkedHashMap<String, ProtoValue> preferences = new LinkedHashMap<>();

    /** Malformed input leaves as InvalidProtocolBufferException, undeclared (as the lite runtime does). */
    public static PreferencesProto parseFrom(InputStream input) {
        PreferencesProto message = new PreferencesProto();
        try {
            message.mergeFrom(CodedInputStream.newInstance(input));
        } catch (IOException e) {
            // sneakyThrow's type parameter is inferred unchecked, so the checked exception leaves
            // parseFrom without a throws clause.
            throw sneakyThrow(new InvalidProtocolBufferException(e));
        }
        return message;
    }

    public static MessageBuilder newBuilder() {
        return new MessageBuilder(new PreferencesProto());
    }

    public static Map mutablePreferencesMap(PreferencesProto message) {
        return message.preferences;
    }

    public Map getPreferencesMap() {
        return Collections.unmodifiableMap(preferences);
    }

    @Override
    void writeFields(CodedOutputStream out) throws IOException {
        // each entry is a nested message with key = 1 and value = 2, both always written
        for (Map.Entry<String, ProtoValue> entry : preferences.entrySet()) {
            byte[] value = entry.getValue().toByteArray();
            out.writeTag(1, WireFormat.WIRETYPE_LENGTH_DELIMITED);
            // The entry length is the key field plus the value field. Key "a" gives 1 tag byte, 1
            // length byte and 1 data byte, for 3. A 2-byte value gives 1 + 1 + 2, for 4. The
            // prefix is therefore 7.
            out.writeUInt32NoTag(CodedOutputStream.computeStringSize(1, entry.getKey()) + CodedOutputStream.computeByteArraySize(2, value));
            out.writeString(1, entry.getKey());
            out.writeByteArray(2, value);
        }
    }

    @Override
    void mergeFrom(CodedInputStream in) throws IOException {
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            // Tag 10 is field 1 with wire type 2 (length-delimited). Other fields are skipped, and
            // a false result from skipField, on an end-group tag, stops reading.
            if (tag != 10) {
                if (!in.skipField(tag)) {
                    return;
                }
                continue;
            }
            int limit = in.pushLimit(in.readRawVarint32());
            // A missing key reads as "" and a missing value as an empty ProtoValue.
            String key = "";
            ProtoValue value = new ProtoValue();
            for (int entryTag = in.readTag(); entryTag != 0; entryTag = in.readTag()) {
                if (entryTag == 10) {
                    key = in.readString();
                } else if (entryTag == 18) {
                    mergeNested(in, value);
                } else if (!in.skipField(entryTag)) {
                    break;
                }
            }
            // Restores the outer limit so reading resumes after this entry.
            in.popLimit(limit);
            // A repeated key overwrites the earlier value but keeps its first position in the
            // LinkedHashMap.
            preferences.put(key, value);
        }
    }

    @Override
    ProtoMessage mutableCopy() {
        PreferencesProto copy = new PreferencesProto();
        copy.preferences.putAll(preferences);
        return copy;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
