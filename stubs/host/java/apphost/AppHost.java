package apphost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the app's web host (app-host.example): an https static file server on 127.0.0.1 at
 * a free port, serving a folder (stubs/host/www by default), with a certificate for app-host.example
 * that the JDK's keytool makes once per run. start() points the JVM's https proxy setting at a
 * tunnel in front of it and has https connections trust that certificate alone, so the app's own
 * https://app-host.example/... URLs reach it unchanged; it answers by the path.
 */
public class AppHost implements HttpHandler {
    public static final File WWW = new File("stubs/host/www");

    private static final String PASSWORD = "apphost";
    private static SSLContext tls;

    private final File root;
    private final HttpsServer server;
    private final ServerSocket tunnel;

    private AppHost(File root) throws Exception {
        this.root = root;
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.createContext("/", this);
        server.start();
        tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        daemon(this::accept);
    }

    /**
     * Serves root and routes the JVM's https traffic to it.
     */
    public static AppHost start(File root) throws Exception {
        AppHost host = new AppHost(root);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(host.tunnel.getLocalPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(tls().getSocketFactory());
        return host;
    }

    /**
     * The proxy setting stays on this closed port, so a download still running afterwards fails
     * here instead of looking the real host up.
     */
    public void stop() {
        server.stop(0);
        try {
            tunnel.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /** The host's key and certificate, which the server shows and the client trusts. */
    private static synchronized SSLContext tls() throws Exception {
        if (tls == null) {
            File store = File.createTempFile("apphost", ".p12");
            store.delete();
            store.deleteOnExit();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                    "-genkeypair", "-alias", "host", "-keyalg", "RSA", "-keysize", "2048",
                    "-validity", "2", "-dname", "CN=app-host.example", "-ext", "san=dns:app-host.example",
                    "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", PASSWORD)
                    .inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, PASSWORD.toCharArray());
            }
            KeyStore trusted = KeyStore.getInstance("PKCS12");
            trusted.load(null, null);
            trusted.setCertificateEntry("host", keys.getCertificate("host"));
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, PASSWORD.toCharArray());
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trusted);
            tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        }
        return tls;
    }

    private static Thread daemon(Runnable run) {
        Thread thread = new Thread(run, "apphost");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    /** Opens a tunnel to the server for each CONNECT, whichever host it names. */
    private void accept() {
        while (true) {
            try {
                Socket client = tunnel.accept();
                daemon(() -> open(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void open(Socket client) {
        try (Socket c = client; Socket s = new Socket("127.0.0.1", server.getAddress().getPort())) {
            // The request ends with an empty line; the TLS bytes follow only after the answer.
            InputStream in = c.getInputStream();
            for (int ends = 0, b; ends < 4 && (b = in.read()) != -1; ) {
                ends = b == '\r' || b == '\n' ? ends + 1 : 0;
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("US-ASCII"));
            Thread back = daemon(() -> copy(s, c));
            copy(c, s);
            back.join();
        } catch (Exception e) {
            // the tunnel ends with either side
        }
    }

    private static void copy(Socket from, Socket to) {
        byte[] buffer = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            to.shutdownOutput();
        } catch (IOException e) {
            // closed
        }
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
