/*
 * Holds the proxy's shared static state (its listening socket, open client sockets and worker
 * pool) and tears all of it down in stop(), which can be called more than once.
 */
package unnamed;

import java.io.Closeable;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The console proxy: an HTTP proxy on port 8080 of the phone that a device on its hotspot (a game
 * console) enters by hand, so its traffic leaves through the tunnel. TaskRunner kind 5 is its
 * accept loop, kind 6 serves a client, kind 7 relays one direction.
 */
public final class ConsoleProxy {
    public static final int PORT = 8080;
    public static final AtomicBoolean running = new AtomicBoolean(false);
    public static volatile ExecutorService executor;
    public static volatile ServerSocket serverSocket;
    public static final Set<Socket> sockets = ConcurrentHashMap.newKeySet();

    private ConsoleProxy() {
    }

    /**
     * Order matters. The flag drops first so loops see it. Closing the listener unblocks accept,
     * and closing each client socket unblocks relays stuck in reads.
     */
    public static void stop() {
        running.set(false);
        close(serverSocket);
        serverSocket = null;
        for (Socket socket : sockets) {
            close(socket);
        }
        sockets.clear();
        // The pool is read into a local and the field nulled before shutdown, so a repeated stop
        // finds null and skips it.
        ExecutorService current = executor;
        executor = null;
        if (current != null) {
            current.shutdownNow();
        }
    }

    /**
     * Close failures are swallowed so one broken socket cannot keep stop() from closing the rest.
     */
    public static void close(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
        }
    }
}
