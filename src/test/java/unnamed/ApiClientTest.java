/*
 * Tests ApiClient against a Backend started for each test with one account. Raw requests send a
 * bearer token, and failures become ApiException with a status, an error code and a body. Parsing
 * is checked for accounts, password resets, device registration, both server pools, server configs
 * and messages. The last test round-trips the binary preferences writer and reader through a temp
 * file, without the backend.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private Backend backend;
    private String token;

    @Before
    public void start() {
        backend = Backend.start();
        token = backend.createAccount("a@example.org", "secret1");
    }

    @After
    public void stop() {
        backend.stop();
    }

    private static ApiException apiError(String method, String path, String token) {
        // Runs a request with no body and returns the ApiException it must throw.
        return assertThrows(ApiException.class, () -> ApiClient.request(method, path, token, null));
    }

    @Test
    public void requestReturnsBodyOrThrowsTheErrorCode() throws Exception {
        assertTrue(ApiClient.request("GET", "/account", token, null).contains("a@example.org"));
        assertEquals("Bearer " + token, backend.lastAuthorization());

        // A blank token sends no Authorization header at all, so the backend answers 401 with a
        // JSON body whose "error" field becomes errorCode.
        ApiException error = apiError("GET", "/account", "  ");
        assertNull(backend.lastAuthorization());
        assertEquals(401, error.statusCode);
        assertEquals("unauthorized", error.errorCode);
        assertEquals("{\"error\":\"unauthorized\"}", error.body);

        // An unknown path gives 404 with an empty body, and errorCode falls back to "http_error".
        error = apiError("GET", "/no-such-path", token);
        assertEquals(404, error.statusCode);
        assertEquals("http_error", error.errorCode);
        assertEquals("", error.body);
    }

    @Test
    public void parseAccountResponseReadsASignIn() throws Exception {
        String body = ApiClient.request("POST", "/auth/login", null, new JSONObject().put("email", "a@example.org").put("password", "secret1"));
        Account account = ApiClient.parseAccountResponse(body);
        assertEquals(new JSONObject(body).getString("token"), account.token);
        assertEquals("a@example.org", account.name);
        assertEquals("trial", account.status);
        assertEquals("trial_full", account.planCode);
        // A new trial account's access ends in the future, allows five devices and is not
        // lifetime.
        assertTrue(account.accessEndsAt > System.currentTimeMillis());
        assertTrue(account.access.active);
        assertEquals(5, account.access.maxDevices);
        assertFalse(account.lifetime);

        // org.json accepts unquoted keys and values here; billingPeriod "lifetime" sets the
        // lifetime flag, and empty features give zero devices.
        JSONObject lifetime = new JSONObject("{userId:u,email:e,accessStatus:active,plan:p,accessEndsAt:0,features:{},billingPeriod:lifetime}");
        assertTrue(ApiClient.parseAccount("t", lifetime).lifetime);
        assertEquals(0, ApiClient.parseAccount("t", lifetime).access.maxDevices);
        // A response whose account lacks the required fields throws JSONException, as does an
        // account without "plan".
        assertThrows(JSONException.class, () -> ApiClient.parseAccountResponse("{\"account\":{}}"));
        lifetime.remove("plan");
        assertThrows(JSONException.class, () -> ApiClient.parseAccount("t", lifetime));
    }

    @Test
    public void parsePasswordResetNeedsOk() throws Exception {
        JSONObject email = new JSONObject().put("email", "a@example.org");
        assertEquals("code_sent", ApiClient.parsePasswordReset(ApiClient.request("POST", "/auth/password-reset", null, email)).status);
        // The confirm request reuses the email object, adding the code read from the backend and a
        // new password.
        String confirm = ApiClient.request("POST", "/auth/password-reset/confirm", null, email.put("code", backend.resetCode("a@example.org")).put("password", "secret2"));
        assertEquals("password_updated", ApiClient.parsePasswordReset(confirm).status);

        // Whatever the status, an "ok" that is false or absent throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> ApiClient.parsePasswordReset("{\"ok\":false,\"status\":\"x\"}"));
        assertThrows(IllegalStateException.class, () -> ApiClient.parsePasswordReset("{\"status\":\"x\"}"));
    }

    @Test
    public void registerDeviceThenFetchDevicesListsIt() throws Exception {
        DeviceRegistration registration = ApiClient.registerDevice(token, "dev-1", "Pixel", "android");
        assertEquals("dev-1", registration.deviceId);
        assertEquals("registered", registration.status);
        // The registration reports the same five-device limit as the trial account.
        assertEquals(5, registration.maxDevices);

        List<Device> devices = ApiClient.INSTANCE.fetchDevices(token);
        assertEquals(1, devices.size());
        assertEquals("Pixel", devices.get(0).deviceName);
        assertEquals("android", devices.get(0).platform);
        assertTrue(devices.get(0).lastSeenAt > 0);
    }

    @Test
    public void fetchServersTagsBothPools() throws Exception {
        List<ServerInfo> standard = ApiClient.INSTANCE.fetchServers(token, "/servers", ServerRegion.STANDARD);
        assertEquals(3, standard.size());
        assertEquals("Germany", standard.get(0).nameEn);
        // The list keeps offline servers, in the backend's order.
        assertEquals("offline", standard.get(2).status);
        // Each ServerInfo is tagged with the region passed in, not read from the response.
        assertEquals(ServerRegion.STANDARD, standard.get(1).pool);

        List<ServerInfo> russia = ApiClient.INSTANCE.fetchServers(token, "/ru-access/servers", ServerRegion.RUSSIA);
        assertEquals("beta-whitelist-lt-01", russia.get(0).id);
        assertEquals("Whitelist bypass \u2014 BETA", russia.get(0).nameEn);
        assertEquals("\u041e\u0431\u0445\u043e\u0434 \u0431\u0435\u043b\u044b\u0445 \u0441\u043f\u0438\u0441\u043a\u043e\u0432 \u2014 \u0411\u0415\u0422\u0410", russia.get(0).nameRu);
        assertEquals("Moscow", russia.get(1).nameEn);
        assertEquals(ServerRegion.RUSSIA, russia.get(1).pool);
    }

    @Test
    public void fetchServerConfigSendsTheTrimmedIdAndNeedsAccess() {
        // The id is trimmed before use, so "  de-1 " fetches the "de-1" profile.
        ServerConfig config = ApiClient.INSTANCE.fetchServerConfig(token, "/vpn/profile", "  de-1 ");
        assertEquals("de-1", config.serverId);
        assertEquals("127.0.0.1", config.server);
        assertEquals("vless", config.protocol);
        assertEquals("xudp", config.packetEncoding);
        assertEquals("", config.flow);
        assertTrue(config.tlsEnabled);

        ApiException error = assertThrows(ApiException.class, () -> ApiClient.INSTANCE.fetchServerConfig(token, "/vpn/profile", " no such "));
        assertEquals("server_not_found", error.errorCode);
        List<String> requests = backend.requests();
        // Trimming removes only the outer spaces; the inner one is form-encoded, so " no such " is
        // sent as "no+such".
        assertEquals("GET /vpn/profile?serverId=no+such", requests.get(requests.size() - 1));
        error = assertThrows(ApiException.class, () -> ApiClient.INSTANCE.fetchServerConfig(token, "/vpn/profile", " "));
        // An id that is blank after trimming fails with server_selection_required.
        assertEquals("server_selection_required", error.errorCode);

        backend.setAccess("a@example.org", false);
        // Without access, the Russia-pool path also fails with 403 subscription_required.
        error = assertThrows(ApiException.class, () -> ApiClient.INSTANCE.fetchServerConfig(token, "/ru-access/vpn/profile", "ru-msk-1"));
        assertEquals(403, error.statusCode);
        assertEquals("subscription_required", error.errorCode);
    }

    @Test
    public void parseMessageReadsAMessage() throws Exception {
        String id = backend.addMessage("Support", "Hello");
        // The message is fetched without a token, and its JSON is parsed directly.
        ChatMessage message = ApiClient.parseMessage(new JSONObject(ApiClient.request("GET", "/messages/" + id, null, null)));
        assertEquals(id, message.messageId);
        assertEquals("Support", message.sender);
        assertEquals("Hello", message.text);
        assertTrue(message.createdAt > 0);
    }

    /**
     * Writes the map to the file and reads it back, returning the raw map of keys to values.
     */
    private static Map write(File file, PreferencesMap preferences) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            ApiClient.writePreferences(preferences, new FileStreamOutput(out));
        }
        try (FileInputStream in = new FileInputStream(file)) {
            return ApiClient.readPreferences(in).asMap();
        }
    }

    @Test
    public void preferencesRoundTripAllTypes() throws Exception {
        File file = File.createTempFile("prefs", ".pb");
        PreferencesMap one = new PreferencesMap(false);
        one.set(new PreferenceKey("b"), true);
        write(file, one);
        // PreferenceMap{ "b" -> Value{bool = true} }
        assertArrayEquals(new byte[] {10, 7, 10, 1, 'b', 18, 2, 8, 1}, Files.readAllBytes(file.toPath()));

        PreferencesMap all = new PreferencesMap(false);
        // One value of each stored type: boolean, float, double, int, a long beyond int range (1L
        // << 40 = 1099511627776), a String, a string set, a byte array and an empty set.
        Object[] values = {true, 1.5f, 2.25d, 7, 1L << 40, "text", new LinkedHashSet<>(Arrays.asList("x", "y")), new byte[] {1, 2, 3}, new LinkedHashSet<>()};
        for (int i = 0; i < values.length; i++) {
            all.set(new PreferenceKey("k" + i), values[i]);
        }
        Map read = write(file, all);
        // The keys come back in the order they were set.
        assertEquals(Arrays.asList(all.asMap().keySet().toArray()), Arrays.asList(read.keySet().toArray()));
        for (int i = 0; i < values.length; i++) {
            Object value = read.get(new PreferenceKey("k" + i));
            // deepEquals is needed so byte arrays compare by content rather than by reference.
            assertTrue("k" + i + " = " + value, Objects.deepEquals(values[i], value));
        }

        PreferencesMap odd = new PreferencesMap(false);
        odd.set(new PreferenceKey("b"), true);
        odd.set(new PreferenceKey("o"), new Object());
        // An unsupported value makes the write throw IllegalStateException.
        assertThrows(IllegalStateException.class, () -> write(file, odd));
        // The file is left empty, so not even the valid "b" entry reached it.
        assertEquals(0, file.length());

        // a cut-off entry, then an entry without a value
        Files.write(file.toPath(), new byte[] {10, 5, 10});
        // The truncated entry and the entry with an empty value fail with different messages, so a
        // caller can tell corrupt bytes from a missing value.
        assertEquals("Unable to parse preferences proto.", assertThrows(PreferencesException.class,
                () -> ApiClient.readPreferences(new FileInputStream(file))).getMessage());
        Files.write(file.toPath(), new byte[] {10, 5, 10, 1, 'k', 18, 0});
        assertEquals("Value not set.", assertThrows(PreferencesException.class,
                () -> ApiClient.readPreferences(new FileInputStream(file))).getMessage());
        // The temp file is deleted only when every check above has passed.
        file.delete();
    }
}
