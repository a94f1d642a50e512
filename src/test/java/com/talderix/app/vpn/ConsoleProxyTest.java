/*
 * Starts GameVpnService's console proxy through intent actions and talks to it over raw sockets on
 * ConsoleProxy.PORT. A local JDK HttpServer acts as the target and echoes the request URI back.
 * The tests check absolute-form forwarding, CONNECT tunnelling, that a second start reuses the
 * executor, that a stop clears the static state and closes the port, that a later start serves
 * again, and that a malformed request leaves the proxy working. ConsoleProxy keeps its state in
 * static fields, so every test shares it and starts from what the previous one left.
 */
package com.talderix.app.vpn;

import static org.junit.Assert.*;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import testsupport.Ui;
import unnamed.ConsoleProxy;

@RunWith(RobolectricTestRunner.class)
public class ConsoleProxyTest {
    private ServiceController<GameVpnService> service;
    private HttpServer target;
    private String host;

    @Before
    public void setUp() throws IOException {
        service = Robolectric.buildService(GameVpnService.class).create();
        // Port 0 lets the system pick a free port; the host string is built from the port actually
        // bound.
        target = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        target.createContext("/", exchange -> {
            // Echoing "got " plus the URI lets each check tell which path and query reached the
            // target.
            byte[] body = ("got " + exchange.getRequestURI()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        target.start();
        host = "127.0.0.1:" + target.getAddress().getPort();
    }

    @After
    public void tearDown() {
        service.destroy();
        target.stop(0);
    }

    private void send(String action) {
        service.withIntent(new Intent(RuntimeEnvironment.getApplication(), GameVpnService.class).setAction(action)).startCommand(0, 1);
    }

    /** Connects to the proxy once it listens. */
    private static Socket connect() throws Exception {
        // startCommand can return before the proxy listens, so a refused connection is retried
        // every 20 ms. Only ConnectException is retried, and the last one is rethrown once 10 s
        // have passed.
        for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(20)) {
            try {
                Socket socket = new Socket("127.0.0.1", ConsoleProxy.PORT);
                // A 10 s read timeout turns a proxy that never answers into a
                // SocketTimeoutException instead of a hang.
                socket.setSoTimeout(10000);
                return socket;
            } catch (ConnectException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
            }
        }
    }

    private static String ask(Socket socket, String request) throws IOException {
        // The socket is always closed afterwards, including one handed in after a CONNECT
        // handshake.
        try (Socket s = socket) {
            s.getOutputStream().write(request.getBytes(StandardCharsets.UTF_8));
            // readAllBytes blocks until end of stream, so the proxy must close the client
            // connection after the response or the read times out.
            return new String(s.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private String get(String path) throws Exception {
        // The request line carries the absolute URI, as a client configured for a proxy sends it.
        // The keep-alive header checks that the exchange still ends with a close.
        return ask(connect(), "GET http://" + host + path + " HTTP/1.1\r\nProxy-Connection: keep-alive\r\n\r\n");
    }

    @Test
    public void forwardsRequestsAndTunnelsConnect() throws Exception {
        send(GameVpnService.ACTION_START_CONSOLE_PROXY);
        ExecutorService executor = ConsoleProxy.executor;
        send(GameVpnService.ACTION_START_CONSOLE_PROXY);
        // A start while the proxy already runs leaves the static executor in place rather than
        // replacing it.
        assertSame(executor, ConsoleProxy.executor);
        String answer = get("/page?q=1");
        assertTrue(answer, answer.startsWith("HTTP/1.1 200") && answer.endsWith("got /page?q=1"));

        Socket socket = connect();
        socket.getOutputStream().write(("CONNECT " + host + " HTTP/1.1\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        // The buffer is exactly as long as the expected handshake reply, so readFully consumes
        // only that reply and leaves the tunnel stream untouched.
        byte[] head = new byte["HTTP/1.1 200 Connection established\r\n\r\n".length()];
        new DataInputStream(socket.getInputStream()).readFully(head);
        assertTrue(new String(head, StandardCharsets.UTF_8).startsWith("HTTP/1.1 200"));
        // Inside the tunnel the request goes to the target in origin form, and Connection: close
        // makes the target end the stream that ask reads to its end.
        assertTrue(ask(socket, "GET /inside HTTP/1.1\r\nConnection: close\r\n\r\n").endsWith("got /inside"));
    }

    @Test
    public void stopClosesThePortAndALaterStartServesAgain() throws Exception {
        send(GameVpnService.ACTION_START_CONSOLE_PROXY);
        get("/");
        send(GameVpnService.ACTION_STOP_CONSOLE_PROXY);
        assertFalse(ConsoleProxy.running.get());
        // The stop action clears the running flag and the executor before startCommand returns,
        // but the port may take longer to close, hence the polling below.
        assertNull(ConsoleProxy.executor);
        Ui.waitFor(() -> {
            try (Socket socket = new Socket("127.0.0.1", ConsoleProxy.PORT)) {
                return false;
            } catch (IOException refused) {
                return true;
            }
        });

        send(GameVpnService.ACTION_START_CONSOLE_PROXY);
        assertTrue(get("/again").endsWith("got /again"));
        // A full ACTION_STOP also shuts the proxy down, not only ACTION_STOP_CONSOLE_PROXY.
        send(GameVpnService.ACTION_STOP);
        assertFalse(ConsoleProxy.running.get());
        assertNull(ConsoleProxy.executor);
    }

    @Test
    public void malformedRequestLineGetsAnErrorAndTheProxyKeepsServing() throws Exception {
        send(GameVpnService.ACTION_START_CONSOLE_PROXY);
        // "HELLO" has no method, target or version, so the proxy answers 400, and the following
        // request shows it still accepts connections.
        assertTrue(ask(connect(), "HELLO\r\n\r\n").startsWith("HTTP/1.1 400"));
        assertTrue(get("/ok").endsWith("got /ok"));
    }
}
