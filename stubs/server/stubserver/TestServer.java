// Part of the stand-in server replacement: one server per JVM, with the JVM's HTTP proxy pointed at it.
package stubserver;

import java.io.IOException;
import java.io.UncheckedIOException;

public class TestServer {
    private static ApiServer server;

    /** Starts the server once (per class loader: each Robolectric sandbox has its own) and points the proxy at it. */
    public static synchronized void ensureStarted() {
        if (server == null) {
            try {
                server = new ApiServer().start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("http.nonProxyHosts", "");
    }

    public static synchronized ApiServer server() {
        ensureStarted();
        return server;
    }
}
