/*
 * A small HTTP proxy built on shared state in ConsoleProxy: its port, running flag, socket set,
 * executor and server socket. Kind 5 binds and accepts, handing each client to a kind-6 task on
 * the given executor. Kind 6 reads the request head and opens the upstream socket. It then
 * confirms a CONNECT tunnel or forwards a rewritten request and relays both ways: one direction on
 * a kind-7 task on ConsoleProxy.executor, the other on its own thread. Every socket it opens is
 * registered in ConsoleProxy.sockets and removed when its client task ends.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;

/**
 * The console proxy's work. Kind 5: the accept loop on port 8080 while the proxy runs (arg: the
 * executor); kind 6: one client (arg: its socket); kind 7: copies one direction (arg: Socket[]{from, to}).
 */
public final class TaskRunner implements Runnable {
    public final int kind;
    public final Object arg;

    public TaskRunner(int kind, Object arg) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 5:
                ExecutorService executor = (ExecutorService) arg;
                try (ServerSocket server = new ServerSocket()) {
                    // Address reuse lets the port be bound again while earlier connections on it
                    // are still closing.
                    server.setReuseAddress(true);
                    server.bind(new InetSocketAddress(ConsoleProxy.PORT));
                    // Published before running is read, so a stop either sees the socket or is seen here.
                    ConsoleProxy.serverSocket = server;
                    // running is checked only between accepts. A blocked accept ends when the
                    // server socket is closed, which throws and leaves through the catch.
                    while (ConsoleProxy.running.get()) {
                        Socket client = server.accept();
                        // The client is registered before its task starts, so the set holds it
                        // even while the task is still queued.
                        ConsoleProxy.sockets.add(client);
                        executor.execute(new TaskRunner(6, client));
                    }
                } catch (Exception e) {
                    Logger.log("Console proxy stopped: " + e);
                }
                return;
            case 6:
                Socket client = (Socket) arg;
                Socket upstream = null;
                try {
                    InputStream in = client.getInputStream();
                    OutputStream out = client.getOutputStream();
                    // A request line such as "CONNECT h:443 HTTP/1.1" splits into three parts. The
                    // -1 limit keeps trailing empty parts, so extra spaces change the count and
                    // fail the checks below.
                    String[] request = readLine(in).split(" ", -1);
                    StringBuilder head = new StringBuilder();
                    // Header lines are read until the empty line that ends the head. readLine also
                    // returns "" at end of stream, so a cut-off head ends the loop too.
                    for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                        String name = line.toLowerCase();
                        // Connection and Proxy-Connection headers are dropped because the
                        // forwarded request adds its own Connection: close. The match is made on
                        // the lowercased line.
                        if (!name.startsWith("proxy-connection:") && !name.startsWith("connection:")) {
                            head.append(line).append("\r\n");
                        }
                    }
                    boolean connect = request.length == 3 && request[0].equals("CONNECT");
                    // The target is parsed only for a three-part line ending in an HTTP/ version;
                    // everything else is answered with 400.
                    URI uri = request.length == 3 && request[2].startsWith("HTTP/") ? parseTarget(connect, request[1]) : null;
                    if (uri == null) {
                        answer(out, "400 Bad Request");
                        return;
                    }
                    try {
                        // A missing port means 80. For CONNECT, parseTarget has already required
                        // an explicit port.
                        upstream = new Socket(uri.getHost(), uri.getPort() < 0 ? 80 : uri.getPort());
                    } catch (Exception e) {
                        // When the target cannot be reached, the client gets 502 and the task
                        // returns; finally still closes the client.
                        answer(out, "502 Bad Gateway");
                        return;
                    }
                    ConsoleProxy.sockets.add(upstream);
                    if (connect) {
                        // For CONNECT the head read above is discarded. After the 200 line, bytes
                        // pass untouched in both directions.
                        out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    } else {
                        // The origin gets the path form; the connection closes after one answer.
                        String path = uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
                        String query = uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery();
                        String forwarded = request[0] + " " + path + query + " " + request[2] + "\r\n" + head + "Connection: close\r\n\r\n";
                        upstream.getOutputStream().write(forwarded.getBytes(StandardCharsets.ISO_8859_1));
                    }
                    // Client-to-upstream runs on ConsoleProxy.executor while this thread copies
                    // upstream-to-client. When this copy ends, finally closes both sockets, which
                    // also ends the other direction.
                    ConsoleProxy.executor.execute(new TaskRunner(7, new Socket[]{client, upstream}));
                    copy(upstream, client);
                } catch (Exception e) {
                    Logger.log("Console proxy client failed: " + e);
                } finally {
                    // Both sockets are closed and unregistered on every path. upstream is removed
                    // from the set only if it was opened.
                    ConsoleProxy.close(client);
                    ConsoleProxy.close(upstream);
                    ConsoleProxy.sockets.remove(client);
                    if (upstream != null) {
                        ConsoleProxy.sockets.remove(upstream);
                    }
                }
                return;
            default:
                Socket[] pair = (Socket[]) arg;
                try {
                    copy(pair[0], pair[1]);
                    // Once the client side reaches end of stream, shutting down output passes that
                    // end on to the receiver. Errors here are ignored because the kind-6 task
                    // closes both sockets.
                    pair[1].shutdownOutput();
                } catch (Exception e) {
                }
                return;
        }
    }

    /**
     * CONNECT names host:port, other methods an absolute http URI; null when it is neither.
     */
    public static URI parseTarget(boolean connect, String target) {
        try {
            // A CONNECT target gets a "//" prefix so URI parses it as an authority: "h:443" gives
            // host h and port 443.
            URI uri = new URI(connect ? "//" + target : target);
            // CONNECT needs a port above 0, other methods need the http scheme in any letter case,
            // and both need a host.
            boolean valid = connect ? uri.getPort() > 0 : "http".equalsIgnoreCase(uri.getScheme());
            return valid && uri.getHost() != null ? uri : null;
        } catch (Exception e) {
            // Unparsable targets give null, which the caller answers with 400.
            return null;
        }
    }

    public static void answer(OutputStream out, String status) throws java.io.IOException {
        // The answer has an empty body and Connection: close, so the client can finish reading
        // without waiting for more.
        out.write(("HTTP/1.1 " + status + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    /**
     * One line of the request head without its line end; bytes are read one by one so a body stays
     * in the stream.
     */
    public static String readLine(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        // Reading stops at LF or end of stream. A CR before the LF is kept here and later removed
        // by trim, together with surrounding spaces.
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b < 0) {
                break;
            }
            line.write(b);
        }
        // ISO-8859-1 maps every byte to one char, so decoding cannot fail.
        return line.toString(StandardCharsets.ISO_8859_1.name()).trim();
    }

    public static void copy(Socket from, Socket to) throws java.io.IOException {
        InputStream in = from.getInputStream();
        OutputStream out = to.getOutputStream();
        byte[] buffer = new byte[8192];
        // Each chunk is flushed at once so small interactive writes are not held back; the loop
        // ends when read returns -1.
        for (int count = in.read(buffer); count >= 0; count = in.read(buffer)) {
            out.write(buffer, 0, count);
            out.flush();
        }
    }
}
