package apphost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the app's web host (app-host.example): a static file server on 127.0.0.1 at a free
 * port, serving a folder (stubs/host/www by default). start() points the JVM's proxy setting at it,
 * so the app's own http://app-host.example/... URLs reach it unchanged; it answers by the path.
 */
public class AppHost implements HttpHandler {
    public static final File WWW = new File("stubs/host/www");

    private final File root;
    private final HttpServer server;

    private AppHost(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    /**
     * Serves root and routes the JVM's http traffic to it.
     */
    public static AppHost start(File root) throws IOException {
        AppHost host = new AppHost(root);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(host.server.getAddress().getPort()));
        return host;
    }

    /**
     * The proxy setting stays on this closed port, so a download still running afterwards fails
     * here instead of looking the real host up.
     */
    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath());
        boolean found = file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath());
        byte[] body = found ? Files.readAllBytes(file.toPath()) : "not found".getBytes("UTF-8");
        exchange.sendResponseHeaders(found ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
