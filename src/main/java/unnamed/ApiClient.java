/*
 * Wraps a JSON-over-HTTP backend for accounts, password reset, devices, servers and server
 * configs, and converts a preferences map to and from a protobuf message. The fetch and register
 * methods go through requestWithDefaults into request, which joins the shared volatile baseUrl
 * with a path, sends an optional JSON body, and returns the response text or throws ApiException.
 * The parse helpers then read required fields with get* calls, which throw JSONException, and
 * optional fields with opt* calls that supply defaults. Each ApiClient instance also acts as a
 * small strategy object whose behaviour depends on its kind. Checked exceptions leave the class
 * unchecked through sneakyThrow.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.google.firebase.components.ComponentRegistrar;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shared constants below differ only in kind, so one instance can serve as an equality policy,
 * an executor factory, a layout arrangement and so on; which of these roles applies depends on the
 * interface the caller uses.
 */
public class ApiClient implements LinearArrangement, EquivalencePolicy, InstanceFactory, FloatValueSource, ByteRangeCopier, RegistrarProcessor, OffsetLookup {
    /**
     * Fixed at construction, so a constant's behaviour never changes after class initialisation.
     */
    public final int kind;

    public static final ApiClient INSTANCE = new ApiClient(1);
    public static final TaggedInstance INSTANCE$1 = new TaggedInstance(1);
    public static final TaggedInstance END = new TaggedInstance(2);

    public static final ApiClient INSTANCE$2 = new ApiClient(3);
    public static final ApiClient INSTANCE$3 = new ApiClient(4);
    public static final ApiClient INSTANCE$4 = new ApiClient(5);
    /**
     * Kind 6 is the only kind for which create asks for the executor tagged PrimaryExecutorTag.
     */
    public static final ApiClient PRIMARY_EXECUTOR_FACTORY = new ApiClient(6);
    public static final ApiClient INSTANCE$6 = new ApiClient(7);

    /**
     * Every coordinate is NaN, and any numeric comparison with NaN is false, so these bounds never
     * compare as inside, equal or ordered against real coordinates.
     */
    public static final FloatRect EMPTY_BOUNDS = new FloatRect(Float.NaN, Float.NaN, Float.NaN, Float.NaN);

    public static final ApiClient INSTANCE$7 = new ApiClient(9);
    public static final ApiClient INSTANCE$8 = new ApiClient(10);
    public static final ApiClient INSTANCE$9 = new ApiClient(11);
    /**
     * Kind 12 makes areEquivalent return false even when both arguments are the same object, and
     * toString return "NeverEqualPolicy".
     */
    public static final ApiClient NEVER_EQUAL_POLICY = new ApiClient(12);
    public static final ApiClient INSTANCE$11 = new ApiClient(13);
    public static final ApiClient INSTANCE$12 = new ApiClient(15);
    public static final ApiClient INSTANCE$13 = new ApiClient(16);
    /**
     * Kind 17 falls through to Equality.areEqual in areEquivalent and prints
     * "StructuralEqualityPolicy".
     */
    public static final ApiClient STRUCTURAL_EQUALITY_POLICY = new ApiClient(17);
    public static final BranchHelper INSTANCE$15 = new BranchHelper(22);
    public static final BranchHelper INSTANCE$16 = new BranchHelper(23);
    public static final ApiClient INSTANCE$17 = new ApiClient(19);
    public static final StatelessInstance INSTANCE$18 = new StatelessInstance();

    /** The backend's base URL; the system property api.baseUrl overrides the default. */
    public static volatile String baseUrl = System.getProperty("api.baseUrl", "https://api.backend.example");

    /**
     * kind selects the behaviour of areEquivalent, create and toString; the other methods
     * ignore it.
     */
    public ApiClient(int i) {
        this.kind = i;
    }

    /**
     * token is stored as the account's token. userId, email, accessStatus, plan, accessEndsAt and
     * the features object are required, and getString/getLong/getJSONObject throw JSONException
     * when they are missing. Every other field falls back to a default: 0, "" or false.
     */
    public static Account parseAccount(String token, JSONObject jSONObject) throws JSONException {
        JSONObject features = jSONObject.getJSONObject("features");
        String userId = jSONObject.getString("userId");
        String email = jSONObject.getString("email");
        String accessStatus = jSONObject.getString("accessStatus");
        String plan = jSONObject.getString("plan");
        long accessEndsAt = jSONObject.getLong("accessEndsAt");
        int deviceCount = jSONObject.optInt("deviceCount", 0);
        // Each feature flag is read with optBoolean or optInt, so an absent flag becomes false and
        // an absent maxDevices becomes 0; the features object itself must be present.
        AccountFeatures accountFeatures = new AccountFeatures(features.optBoolean("vpn"), features.optBoolean("proxyMode"), features.optBoolean("serverSelection"), features.optBoolean("advancedSettings"), features.optBoolean("priorityServers"), features.optBoolean("speedTest"), features.optInt("maxDevices"), features.optBoolean("prioritySupport"), features.optBoolean("betaFeatures"));
        String accessType = jSONObject.optString("accessType", "");
        String billingPeriod = jSONObject.optString("billingPeriod", "");
        // isLifetime uses an explicit "isLifetime" value when one is present; otherwise it is true
        // only when billingPeriod equals "lifetime". For example, {"billingPeriod":"lifetime"}
        // gives true, and {"isLifetime":false,"billingPeriod":"lifetime"} gives false.
        return new Account(token, userId, email, accessStatus, plan, accessEndsAt, deviceCount, accountFeatures, accessType, billingPeriod, jSONObject.optBoolean("isLifetime", Equality.areEqual(jSONObject.optString("billingPeriod"), "lifetime")), jSONObject.optString("accessSource", ""), jSONObject.optString("privilegeType", ""));
    }

    /**
     * Expects a top-level object holding a "token" string and an "account" object; a missing key
     * throws JSONException before parseAccount runs.
     */
    public static Account parseAccountResponse(String str) throws JSONException {
        JSONObject jSONObject = new JSONObject(str);
        String string = jSONObject.getString("token");
        // getClass() throws NullPointerException on a null reference, so these calls work as
        // non-null checks.
        string.getClass();
        JSONObject accountObject = jSONObject.getJSONObject("account");
        accountObject.getClass();
        return parseAccount(string, accountObject);
    }

    public static PasswordResetResponse parsePasswordReset(String str) throws JSONException {
        JSONObject jSONObject = new JSONObject(str);
        // A missing "ok" key counts as failure, the same as "ok": false.
        if (!jSONObject.optBoolean("ok", false)) {
            Errors.fail("Password reset response is not successful");
            // This null return is reached only if Errors.fail returns normally.
            return null;
        }
        // On success, "status" is required and becomes the only field of the result.
        String string = jSONObject.getString("status");
        string.getClass();
        return new PasswordResetResponse(string);
    }

    /**
     * Parses a protobuf from the stream, turns each entry into a typed value in a working
     * PreferencesMap created with false, and returns a new PreferencesMap created with true over a
     * copy of those entries.
     */
    public static PreferencesMap readPreferences(FileInputStream fileInputStream) {
        try {
            PreferencesProto preferencesProto;
            try {
                // parseFrom may throw InvalidProtocolBufferException without declaring it
                if (false) {
                    throw (InvalidProtocolBufferException) null;
                }
                preferencesProto = PreferencesProto.parseFrom(fileInputStream);
            } catch (InvalidProtocolBufferException parseException) {
                // Parse failures keep the protobuf exception as the cause, so the message can be
                // traced to a bad file.
                throw new PreferencesException("Unable to parse preferences proto.", parseException);
            }
            PreferencePair[] pairs = new PreferencePair[0];
            PreferencesMap preferencesMap = new PreferencesMap(false);
            PreferencePair[] pairsCopy = Arrays.copyOf(pairs, 0);
            // checkMutable runs on the working map before any set call writes to it.
            preferencesMap.checkMutable();
            if (pairsCopy.length > 0) {
                PreferencePair pair = pairsCopy[0];
                throw null;
            }
            Map protoMap = preferencesProto.getPreferencesMap();
            protoMap.getClass();
            for (Map.Entry entry : (Set<Map.Entry>) protoMap.entrySet()) {
                String str = (String) entry.getKey();
                ProtoValue protoValue = (ProtoValue) entry.getValue();
                str.getClass();
                protoValue.getClass();
                int valueCase = protoValue.getValueCaseNumber();
                // A value case of 0 maps to -1 and the "Value case is null" error. Any other case
                // number is translated through ValueCaseMapping.valueCases at the position
                // ValueCases.indexOf returns, and the result picks the typed setter below.
                switch (valueCase == 0 ? -1 : ValueCaseMapping.valueCases[ValueCases.indexOf(valueCase)]) {
                    case -1:
                        throw new PreferencesException("Value case is null.", null);
                    case 1:
                        preferencesMap.set(new PreferenceKey(str), protoValue.getBoolean());
                        break;
                    case 2:
                        preferencesMap.set(new PreferenceKey(str), protoValue.getFloat());
                        break;
                    case 3:
                        preferencesMap.set(new PreferenceKey(str), protoValue.getDouble());
                        break;
                    case 4:
                        preferencesMap.set(new PreferenceKey(str), protoValue.getInteger());
                        break;
                    case 5:
                        preferencesMap.set(new PreferenceKey(str), protoValue.getLong());
                        break;
                    case 6: {
                        PreferenceKey key = new PreferenceKey(str);
                        String stringValue = protoValue.getString();
                        stringValue.getClass();
                        preferencesMap.set(key, stringValue);
                        break;
                    }
                    case 7: {
                        PreferenceKey key = new PreferenceKey(str);
                        ProtoList strings = protoValue.getStringSet().getStrings();
                        strings.getClass();
                        // The protobuf string list is converted with CollectionUtils.toSet before
                        // it is stored.
                        preferencesMap.set(key, CollectionUtils.toSet(strings));
                        break;
                    }
                    case 8: {
                        PreferenceKey key = new PreferenceKey(str);
                        ProtoBytes protoBytes = protoValue.getBytes();
                        int size = protoBytes.size();
                        byte[] bArr;
                        // An empty byte field reuses the shared empty array and skips an
                        // allocation and a copy.
                        if (size == 0) {
                            bArr = Internal.EMPTY_BYTE_ARRAY;
                        } else {
                            bArr = new byte[size];
                            // Copies all size bytes, so the stored array has exactly the field's
                            // length.
                            protoBytes.copyTo(bArr, size);
                        }
                        bArr.getClass();
                        preferencesMap.set(key, bArr);
                        break;
                    }
                    case 9:
                        throw new PreferencesException("Value not set.", null);
                    default:
                        // Reached only for a mapped case outside 1 through 9 and -1.
                        BranchHelper.failNoBranch();
                        return null;
                }
            }
            Map map = preferencesMap.asMap();
            // The LinkedHashMap copy constructor keeps the working map's iteration order in the
            // returned map.
            LinkedHashMap linkedHashMap = new LinkedHashMap<>(map);
            return new PreferencesMap(linkedHashMap, true);
        } catch (Throwable undeclared) {
            // Any throwable, including a checked IOException, propagates unchanged without being
            // declared.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * str is the bearer token and str2 the device id, and both must be non-null. With org.json, a
     * null deviceName or platform leaves that key out of the request body instead of sending a
     * JSON null.
     */
    public static DeviceRegistration registerDevice(String str, String str2, String str3, String str4) throws JSONException {
        str.getClass();
        str2.getClass();
        String strRequest = request("POST", "/device/register", str, new JSONObject().put("deviceId", str2).put("deviceName", str3).put("platform", str4));
        JSONObject jSONObject = new JSONObject(strRequest);
        String string = jSONObject.getString("deviceId");
        string.getClass();
        String string2 = jSONObject.getString("status");
        string2.getClass();
        // The response must contain deviceId and status; maxDevices becomes 0 when absent.
        return new DeviceRegistration(jSONObject.optInt("maxDevices", 0), string, string2);
    }

    /**
     * Sends one request and returns the body of a 2xx response. For any other status it throws
     * ApiException carrying the status, an error code and the raw body, and it disconnects in
     * every case.
     */
    public static String request(String str, String str2, String str3, JSONObject jSONObject) {
        try {
            String errorCode = "http_error";
            // concat adds no separator, so str2 must begin with "/"; for example, "/devices" is
            // appended directly to baseUrl.
            URLConnection urlConnection = new URL(baseUrl.concat(str2)).openConnection();
            urlConnection.getClass();
            // The cast fails with ClassCastException if baseUrl produces a connection that is not
            // HTTP.
            HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnection;
            try {
                // Headers, method and timeouts must be set before getOutputStream or
                // getResponseCode opens the connection, because HttpURLConnection rejects those
                // changes afterwards.
                httpURLConnection.setRequestProperty("X-GameFor-Capabilities", "vless-ws-tls-v1");
                httpURLConnection.setRequestMethod(str);
                // Timeouts are in milliseconds: 10 seconds to connect and 30 seconds for each
                // read.
                httpURLConnection.setConnectTimeout(10000);
                httpURLConnection.setReadTimeout(30000);
                httpURLConnection.setRequestProperty("Accept", "application/json");
                // A null, empty or whitespace-only token sends the request without an
                // Authorization header.
                if (str3 != null && !StringUtils.isBlank(str3)) {
                    httpURLConnection.setRequestProperty("Authorization", "Bearer ".concat(str3));
                }
                if (jSONObject != null) {
                    // setDoOutput(true) must come before getOutputStream, or the stream cannot be
                    // obtained.
                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream outputStream = httpURLConnection.getOutputStream();
                    outputStream.getClass();
                    BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8), 8192);
                    try {
                        bufferedWriter.write(jSONObject.toString());
                    } catch (Throwable th) {
                        // When the write fails, the writer and the error go to
                        // CloseUtils.closeFinally and the error is rethrown.
                        CloseUtils.closeFinally(bufferedWriter, th);
                        throw th;
                    }
                    // Closing the BufferedWriter flushes the buffered JSON; without it, part of
                    // the body could stay unsent.
                    bufferedWriter.close();
                }
                // getResponseCode completes the exchange, so the response is read only after the
                // whole body has been written.
                int responseCode = httpURLConnection.getResponseCode();
                String body;
                if (200 <= responseCode && responseCode < 300) {
                    InputStream inputStream = httpURLConnection.getInputStream();
                    inputStream.getClass();
                    BufferedReader bufferedReader2 = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8), 8192);
                    try {
                        body = EndpointMapper.readText(bufferedReader2);
                    } catch (Throwable th) {
                        CloseUtils.closeFinally(bufferedReader2, th);
                        throw th;
                    }
                    bufferedReader2.close();
                } else {
                    // Non-2xx responses are read from the error stream, which is null when the
                    // server sent no body; that case becomes "" at 274.
                    InputStream errorStream = httpURLConnection.getErrorStream();
                    if (errorStream == null) {
                        body = null;
                    } else {
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(errorStream, StandardCharsets.UTF_8), 8192);
                        try {
                            body = EndpointMapper.readText(bufferedReader);
                        } catch (Throwable th) {
                            CloseUtils.closeFinally(bufferedReader, th);
                            throw th;
                        }
                        bufferedReader.close();
                    }
                    if (body == null) {
                        body = "";
                    }
                }
                // Error code example: a 403 whose body is {"error":"device_limit"} throws
                // ApiException(403, "device_limit", body). A body that is not JSON, or that has no
                // "error" field, keeps "http_error".
                if (200 > responseCode || responseCode >= 300) {
                    try {
                        errorCode = new JSONObject(body).optString("error", "http_error");
                    } catch (Exception unused) {
                    }
                    throw new ApiException(responseCode, Objects.requireNonNull(errorCode), body);
                }
                return body;
            } finally {
                // Runs after a return and after a throw, so the connection is released on every
                // path.
                httpURLConnection.disconnect();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Bit 4 of i drops the token and bit 8 drops the body; other bits are ignored, and so is
     * apiClient. For example, i = 8 keeps the token and sends no body (the plain authenticated GET
     * the fetch methods use), and i = 12 drops both.
     */
    public static String requestWithDefaults(ApiClient apiClient, String str, String str2, String str3, JSONObject jSONObject, int i) {
        if ((i & 4) != 0) {
            str3 = null;
        }
        if ((i & 8) != 0) {
            jSONObject = null;
        }
        return request(str, str2, str3, jSONObject);
    }

    /**
     * All four fields are required, and createdAt must fit a long; any gap throws JSONException.
     */
    public static final ChatMessage parseMessage(JSONObject jSONObject) throws JSONException {
        String string = jSONObject.getString("messageId");
        string.getClass();
        String string2 = jSONObject.getString("sender");
        string2.getClass();
        String string3 = jSONObject.getString("text");
        string3.getClass();
        return new ChatMessage(string, string2, string3, jSONObject.getLong("createdAt"));
    }

    /**
     * Each map value is encoded as one ProtoValue chosen by its runtime type. Float is tested
     * before Double and Integer before Long, so an Integer is stored in the integer case and is
     * never widened.
     */
    public static void writePreferences(Object obj, FileStreamOutput fileStreamOutput) throws IOException {
        Map preferences = ((PreferencesMap) obj).asMap();
        MessageBuilder mapBuilder = PreferencesProto.newBuilder();
        for (Map.Entry entry : (Set<Map.Entry>) preferences.entrySet()) {
            PreferenceKey key = (PreferenceKey) entry.getKey();
            Object value = entry.getValue();
            String str = key.name;
            ProtoValue protoValue;
            boolean z = value instanceof Boolean;
            if (z) {
                MessageBuilder booleanBuilder = ProtoValue.newBuilder();
                boolean zBooleanValue = ((Boolean) value).booleanValue();
                // Each direct write to builder.instance is preceded by copyOnWrite(), an order
                // kept by every branch here.
                booleanBuilder.copyOnWrite();
                ProtoValue.setBoolean((ProtoValue) booleanBuilder.instance, zBooleanValue);
                protoValue = (ProtoValue) booleanBuilder.build();
            } else {
                if (value instanceof Float) {
                    MessageBuilder floatBuilder = ProtoValue.newBuilder();
                    float fFloatValue = ((Number) value).floatValue();
                    floatBuilder.copyOnWrite();
                    ProtoValue.setFloat((ProtoValue) floatBuilder.instance, fFloatValue);
                    protoValue = (ProtoValue) floatBuilder.build();
                } else if (value instanceof Double) {
                    MessageBuilder doubleBuilder = ProtoValue.newBuilder();
                    double dDoubleValue = ((Number) value).doubleValue();
                    doubleBuilder.copyOnWrite();
                    ProtoValue.setDouble((ProtoValue) doubleBuilder.instance, dDoubleValue);
                    protoValue = (ProtoValue) doubleBuilder.build();
                } else if (value instanceof Integer) {
                    MessageBuilder integerBuilder = ProtoValue.newBuilder();
                    int iIntValue = ((Number) value).intValue();
                    integerBuilder.copyOnWrite();
                    ProtoValue.setInteger((ProtoValue) integerBuilder.instance, iIntValue);
                    protoValue = (ProtoValue) integerBuilder.build();
                } else if (value instanceof Long) {
                    MessageBuilder longBuilder = ProtoValue.newBuilder();
                    long jLongValue = ((Number) value).longValue();
                    longBuilder.copyOnWrite();
                    ProtoValue.setLong((ProtoValue) longBuilder.instance, jLongValue);
                    protoValue = (ProtoValue) longBuilder.build();
                } else if (value instanceof String) {
                    MessageBuilder stringBuilder = ProtoValue.newBuilder();
                    stringBuilder.copyOnWrite();
                    ProtoValue.setString((ProtoValue) stringBuilder.instance, (String) value);
                    protoValue = (ProtoValue) stringBuilder.build();
                } else if (value instanceof Set) {
                    MessageBuilder setBuilder = ProtoValue.newBuilder();
                    MessageBuilder stringSetBuilder = StringSetProto.newBuilder();
                    Iterable iterable = (Set) value;
                    stringSetBuilder.copyOnWrite();
                    // The set's elements are passed as an Iterable and all are added to the nested
                    // string-set message.
                    StringSetProto.addAllStrings((StringSetProto) stringSetBuilder.instance, iterable);
                    setBuilder.copyOnWrite();
                    ProtoValue.setStringSet((ProtoValue) setBuilder.instance, (StringSetProto) stringSetBuilder.build());
                    protoValue = (ProtoValue) setBuilder.build();
                } else {
                    // For an unsupported type, Errors.fail is called and the method returns before
                    // writeTo, so no part of the map is written.
                    if (!(value instanceof byte[])) {
                        Errors.fail("PreferencesSerializer does not support type: ".concat(value.getClass().getName()));
                        return;
                    }
                    MessageBuilder bytesBuilder = ProtoValue.newBuilder();
                    bytesBuilder.copyOnWrite();
                    // Copies the whole array from offset 0 into the protobuf bytes field.
                    ProtoValue.setBytes((ProtoValue) bytesBuilder.instance, ProtoBytes.copyFrom((byte[]) value, 0, ((byte[]) value).length));
                    protoValue = (ProtoValue) bytesBuilder.build();
                }
            }
            mapBuilder.getClass();
            str.getClass();
            mapBuilder.copyOnWrite();
            // The key's name becomes the map key, and put replaces any earlier value under the
            // same name.
            PreferencesProto.mutablePreferencesMap((PreferencesProto) mapBuilder.instance).put(str, protoValue);
        }
        ProtoMessage preferencesProto = (PreferencesProto) mapBuilder.build();
        // The buffer size is capped at 4096. For example, a 10,000-byte message uses a 4096-byte
        // buffer, and a 100-byte message uses a 100-byte buffer.
        int serializedSize = preferencesProto.getSerializedSize(null);
        if (serializedSize > 4096) {
            serializedSize = 4096;
        }
        CodedOutput codedOutput = new CodedOutput(fileStreamOutput, serializedSize);
        preferencesProto.writeTo(codedOutput);
        // flush runs only while bytes are still buffered, which sends the tail of the message to
        // the file stream.
        if (codedOutput.position > 0) {
            codedOutput.flush();
        }
    }

    @Override
    public void arrangeHorizontal(LayoutDensity density, int i, int[] iArr, WritingDirection direction, int[] iArr2) {
        // The last argument to placeAtStart is false only for Ltr; every other direction passes
        // true. density is not used.
        if (direction == WritingDirection.Ltr) {
            SharedUtils.placeAtStart(i, iArr, iArr2, false);
        } else {
            SharedUtils.placeAtStart(i, iArr, iArr2, true);
        }
    }

    @Override
    public void arrangeVertical(int i, LayoutDensity density, int[] iArr, int[] iArr2) {
        // Vertical placement always passes false and ignores density.
        SharedUtils.placeAtStart(i, iArr, iArr2, false);
    }

    @Override
    public boolean areEquivalent(Object obj, Object obj2) {
        // With kind 12 the result is always false; every other kind defers to Equality.areEqual.
        switch (this.kind) {
            case 12:
                return false;
            default:
                return Equality.areEqual(obj, obj2);
        }
    }

    @Override
    public byte[] copyRange(byte[] bArr, int i, int i2) {
        // Returns a new array of length i2 copied from offset i. A negative i2 throws
        // NegativeArraySizeException, and a range past the end of bArr throws
        // IndexOutOfBoundsException from System.arraycopy.
        byte[] bArr2 = new byte[i2];
        System.arraycopy(bArr, i, bArr2, 0, i2);
        return bArr2;
    }

    @Override
    public Object create(ComponentLookup lookup) {
        // Only kind 6 uses PrimaryExecutorTag; every other kind resolves the SecondaryExecutorTag
        // executor. Both wrap the executor in ExecutorWrapper, after a non-null check.
        switch (this.kind) {
            case 6:
                Object objH = lookup.getInstance(new QualifiedType(PrimaryExecutorTag.class, Executor.class));
                objH.getClass();
                return new ExecutorWrapper((Executor) objH);
            default:
                Object objH2 = lookup.getInstance(new QualifiedType(SecondaryExecutorTag.class, Executor.class));
                objH2.getClass();
                return new ExecutorWrapper((Executor) objH2);
        }
    }

    @Override
    public float getFloatValue() {
        // Returns 0 for every kind.
        return 0.0f;
    }

    @Override
    public long getOffset(OffsetHolder holder, int i) {
        // holder.source must be an OffsetSource, or the cast throws ClassCastException.
        return ((OffsetSource) holder.source).valueAt(i);
    }

    /**
     * Issues an authenticated GET on /devices with no body. Every element needs all five fields;
     * one missing field aborts the whole list with JSONException, and an empty array gives an
     * empty list.
     */
    public ListBuilder fetchDevices(String str) throws JSONException {
        str.getClass();
        JSONArray jSONArray = new JSONObject(requestWithDefaults(this, "GET", "/devices", str, null, 8)).getJSONArray("devices");
        ListBuilder listBuilder = SharedUtils.newListBuilder();
        int length = jSONArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject jSONObject = jSONArray.getJSONObject(i);
            String string = jSONObject.getString("deviceId");
            string.getClass();
            String string2 = jSONObject.getString("deviceName");
            string2.getClass();
            String string3 = jSONObject.getString("platform");
            string3.getClass();
            listBuilder.add(new Device(string, string2, string3, jSONObject.getLong("createdAt"), jSONObject.getLong("lastSeenAt")));
        }
        return SharedUtils.buildList(listBuilder);
    }

    public ListBuilder fetchServers(String token, String path, ServerRegion serverRegion) throws JSONException {
        // Entries are added in response order, and priority is stored as given.
        JSONArray jSONArray = new JSONObject(requestWithDefaults(this, "GET", path, token, null, 8)).getJSONArray("servers");
        ListBuilder listBuilder = SharedUtils.newListBuilder();
        int length = jSONArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject jSONObject = jSONArray.getJSONObject(i);
            String id = jSONObject.getString("id");
            String countryCode = jSONObject.getString("countryCode");
            // For the single id matched here, both display names are replaced with fixed strings,
            // so that entry needs no countryNameRu or countryNameEn; every other entry must carry
            // both.
            String nameRu = Equality.areEqual(id, "beta-whitelist-lt-01") ? "\u041e\u0431\u0445\u043e\u0434 \u0431\u0435\u043b\u044b\u0445 \u0441\u043f\u0438\u0441\u043a\u043e\u0432 \u2014 \u0411\u0415\u0422\u0410" : jSONObject.getString("countryNameRu");
            String nameEn = Equality.areEqual(id, "beta-whitelist-lt-01") ? "Whitelist bypass \u2014 BETA" : jSONObject.getString("countryNameEn");
            String provider = jSONObject.getString("provider");
            String status = jSONObject.getString("status");
            // priority is required and must be an integer. Every entry gets the same serverRegion
            // that the caller passed.
            listBuilder.add(new ServerInfo(id, countryCode, nameRu, nameEn, provider, status, jSONObject.getInt("priority"), serverRegion));
        }
        return SharedUtils.buildList(listBuilder);
    }

    public Signature[] getSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        // Throws NameNotFoundException when packageName is not installed.
        return packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
    }

    public ServerConfig fetchServerConfig(String token, String path, String selectedServer) {
        try {
            String requestPath;
            // The trimmed serverId is URL-encoded and added as a query parameter only when it is
            // non-empty. For example, "  de 1 " becomes "?serverId=de+1". Because "?" is appended
            // directly, path must not already carry a query string.
            String serverId = StringUtils.trim(selectedServer).toString();
            // An empty serverId after trimming sends the path unchanged, so the backend receives
            // no serverId parameter.
            if (serverId != null && serverId.length() > 0) {
                requestPath = path + "?serverId=" + URLEncoder.encode(serverId, StandardCharsets.UTF_8.name());
            } else {
                requestPath = path;
            }
            JSONObject jSONObject = new JSONObject(requestWithDefaults(this, "GET", requestPath, token, null, 8));
            // Only serverId, server, port and uuid are required. The remaining fields fall back to
            // defaults: protocol "vless", transport "ws", wsPath "/game", packetEncoding "xudp",
            // tlsEnabled false, and "" for the rest.
            String profileServerId = jSONObject.getString("serverId");
            String server = jSONObject.getString("server");
            int port = jSONObject.getInt("port");
            String uuid = jSONObject.getString("uuid");
            String protocol = jSONObject.optString("protocol", "vless");
            String transport = jSONObject.optString("transport", "ws");
            String wsPath = jSONObject.optString("wsPath", "/game");
            String packetEncoding = jSONObject.optString("packetEncoding", "xudp");
            String publicKey = jSONObject.optString("publicKey", "");
            String shortId = jSONObject.optString("shortId", "");
            String serverName = jSONObject.optString("serverName", "");
            String fingerprint = jSONObject.optString("fingerprint", "");
            String flow = jSONObject.optString("flow", "");
            return new ServerConfig(profileServerId, server, port, uuid, protocol, transport, wsPath, packetEncoding, publicKey, shortId, serverName, fingerprint, flow, jSONObject.optBoolean("tlsEnabled", false));
        } catch (Throwable undeclared) {
            // JSONException, ApiException and any exception from URLEncoder all leave this method
            // unchecked.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Returns the components in their original order. A component with a null name is kept as is.
     * A named component is rebuilt with every field copied except its factory, which becomes a
     * NamedComponentFactory built from the name and the original component.
     */
    public List registerComponents(ComponentRegistrar componentRegistrar) {
        ArrayList arrayList = new ArrayList<>();
        List components = componentRegistrar.getComponents();
        for (RegisteredComponent component : (List<RegisteredComponent>) components) {
            String name = component.name;
            if (name != null) {
                // wrap the factory so that it is tied to the component's name
                NamedComponentFactory factory = new NamedComponentFactory(0, name, component);
                component = new RegisteredComponent(name, component.interfaces, component.dependencies, component.instantiation, component.kind, factory, component.publishedEvents);
            }
            arrayList.add(component);
        }
        return arrayList;
    }

    @Override
    public String toString() {
        // Kinds 12, 17, 23 and 27 have fixed labels; any other kind uses Object.toString.
        switch (this.kind) {
            case 12:
                return "NeverEqualPolicy";
            case 17:
                return "StructuralEqualityPolicy";
            case 23:
                return "Arrangement#Center";
            case 27:
                return "CompositionErrorContext";
            default:
                return super.toString();
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable propagates with its original
        // type. The RuntimeException return type lets callers write "throw sneakyThrow(e)", so the
        // compiler treats that path as ending.
        throw (T) thrown;
    }
}
