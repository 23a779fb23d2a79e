// Stand-in for the content API and push servers, which can't be reached here: one HTTPS server on
// port 443 of this machine (stub.ip) that serves the content from a data folder and keeps push registrations
// (PushService). The build points both host names at this machine (jdk.net.hosts.file) and trusts
// its key (javax.net.ssl.trustStore).
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.conscrypt.Conscrypt;

public final class StubServer {
    private static StubServer running;

    /** The folder the content is served from; tests may point it elsewhere. */
    public volatile File dataDir;
    public final PushService push = new PushService();
    private final HttpsServer server;

    private StubServer(File dataDir) throws Exception {
        this.dataDir = dataDir;
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/server.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        // Robolectric's app connects through Conscrypt, which the server must speak as well.
        SSLContext ssl = SSLContext.getInstance("TLS", Conscrypt.newProvider());
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(System.getProperty("stub.ip", "127.0.0.1"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on the given data folder, or moves the running one to it. */
    public static synchronized StubServer start(File dataDir) throws Exception {
        if (running == null) {
            running = new StubServer(dataDir);
        }
        running.dataDir = dataDir;
        return running;
    }

    /** The default data folder, stubs/data. */
    public static StubServer start() throws Exception {
        return start(new File(System.getProperty("stub.data", "stubs/data")));
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    public static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host"));
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        byte[] body;
        if (host.contains(".push.")) {
            body = push.handle(query).getBytes(StandardCharsets.UTF_8);
        } else {
            File file = contentFile(exchange.getRequestURI().getPath(), query);
            body = file != null && file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /**
     * A path other than "/" is a file under the data folder (images). Otherwise "action=section"
     * names sections/<c>.xml, any other action <action>/<id>, and no action articles/<id>; with
     * no id the file is <action>; each as .xml or .json, whichever the folder holds.
     */
    private File contentFile(String path, Map<String, String> query) {
        if (path.length() > 1) {
            return new File(dataDir, path.substring(1));
        }
        String action = query.getOrDefault("action", "articles");
        String key = action.equals("section") ? query.getOrDefault("c", "") : query.get("id");
        String name = action.equals("section") ? "sections/" + key : key != null ? action + "/" + key : action;
        File xml = new File(dataDir, name + ".xml");
        return xml.isFile() ? xml : new File(dataDir, name + ".json");
    }
}
