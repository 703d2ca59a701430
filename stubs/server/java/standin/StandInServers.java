// Stand-in for the app's two remote services, served on this machine only (127.0.0.1):
// - the backend at https://api.vpnservice.example (port 443): POST /app/configs and POST /app/nodes,
//   bodies AES/ECB/PKCS5 with the API key and Base64, as EncryptInterceptor / DecryptInterceptor do;
// - the location service at http://ip-api.com (port 80): GET /json and /json/{ip}.
// Answers come from the data files in stubs/server/data (system property standin.data).
// System properties: standin.keystore and standin.keystore.password (the TLS key store for
// api.vpnservice.example), keybox.keys (the stand-in key file; line index 3 is the API key).
package standin;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServers {
    private static HttpsServer backend;
    private static byte[] apiKey;
    private static Path data;
    // JSON as Map, List, String, Double, Boolean and null; nulls are written (the envelope's "data").
    private static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class).serializeNulls();

    private StandInServers() {
    }

    /**
     * Starts both servers on daemon threads; later calls do nothing, also from another class
     * loader of the same JVM (each Robolectric sandbox has its own), hence the JVM-wide flag.
     */
    public static synchronized void start() {
        if (backend != null || System.getProperty("standin.started") != null) {
            return;
        }
        try {
            data = Path.of(System.getProperty("standin.data", "stubs/server/data"));
            List<String> keys = Files.readAllLines(Path.of(required("keybox.keys")), StandardCharsets.UTF_8);
            apiKey = keys.get(3).getBytes(StandardCharsets.UTF_8);

            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/app/configs", exchange -> backend(exchange, "config.json", "config"));
            https.createContext("/app/nodes", exchange -> backend(exchange, "nodes.json", "nodes"));
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            http.createContext("/json", StandInServers::location);

            ExecutorService pool = Executors.newCachedThreadPool(task -> {
                Thread thread = new Thread(task, "standin-server");
                thread.setDaemon(true);
                return thread;
            });
            https.setExecutor(pool);
            http.setExecutor(pool);
            // The servers' dispatcher threads take the daemon status of the thread that starts them.
            Thread starter = new Thread(() -> {
                https.start();
                http.start();
            });
            starter.setDaemon(true);
            starter.start();
            starter.join();
            backend = https;
            System.setProperty("standin.started", "true");
        } catch (IOException | GeneralSecurityException | InterruptedException e) {
            throw new IllegalStateException("stand-in servers not started: " + e, e);
        }
    }

    private static String required(String property) {
        String value = System.getProperty(property);
        if (value == null) {
            throw new IllegalStateException("system property " + property + " is not set");
        }
        return value;
    }

    private static SSLContext sslContext() throws IOException, GeneralSecurityException {
        char[] password = required("standin.keystore.password").toCharArray();
        KeyStore keyStore = KeyStore.getInstance(new File(required("standin.keystore")), password);
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    private static byte[] aes(int mode, byte[] input) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(apiKey, "AES"));
        return cipher.doFinal(input);
    }

    // The request is "package|version|country" (configs add "|minutes"); the answer is the
    // ApiResult envelope, encrypted and sent as a JSON string.
    private static void backend(HttpExchange exchange, String file, String key) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain; charset=utf-8", "POST only");
                return;
            }
            String[] fields;
            try {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.US_ASCII).trim();
                byte[] plain = aes(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(body));
                fields = new String(plain, StandardCharsets.UTF_8).split("\\|", -1);
            } catch (GeneralSecurityException | IllegalArgumentException e) {
                send(exchange, 400, "text/plain; charset=utf-8", "body is not encrypted with the API key");
                return;
            }
            if (fields.length < 3) {
                send(exchange, 400, "text/plain; charset=utf-8", "expected package|version|country");
                return;
            }
            boolean blocked = "CN".equalsIgnoreCase(fields[2]);
            Object content = ((Map<?, ?>) JSON.fromJson(Files.readString(data.resolve(file)))).get(key);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("code", blocked ? 444 : 200);
            result.put("message", blocked ? "service not available in this region" : "success");
            // The config still goes with 444: the app asks again at once for a config without data.
            result.put("data", blocked && "nodes".equals(key) ? null : content);
            System.out.println("stand-in backend: " + exchange.getRequestURI().getPath() + " "
                    + String.join("|", fields) + " -> " + result.get("code"));
            byte[] encrypted = aes(Cipher.ENCRYPT_MODE, JSON.toJson(result).getBytes(StandardCharsets.UTF_8));
            send(exchange, 200, "application/json; charset=utf-8",
                    JSON.toJson(Base64.getEncoder().encodeToString(encrypted)));
        } catch (GeneralSecurityException | RuntimeException e) {
            send(exchange, 500, "text/plain; charset=utf-8", e.toString());
        } finally {
            exchange.close();
        }
    }

    // ip-api's form: status, the location fields, and query (the address looked up).
    private static void location(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String ip;
            if (!"GET".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain; charset=utf-8", "GET only");
                return;
            } else if (path.equals("/json") || path.equals("/json/")) {
                ip = exchange.getRemoteAddress().getAddress().getHostAddress();
            } else if (path.startsWith("/json/")) {
                ip = path.substring("/json/".length());
            } else {
                send(exchange, 404, "text/plain; charset=utf-8", "not found");
                return;
            }
            Map<?, ?> table = (Map<?, ?>) ((Map<?, ?>) JSON.fromJson(Files.readString(data.resolve("locations.json")))).get("locations");
            Object found = table.get(ip);
            Map<String, Object> answer = new LinkedHashMap<>();
            if (found instanceof Map) {
                answer.put("status", "success");
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) found).entrySet()) {
                    answer.put((String) entry.getKey(), entry.getValue());
                }
            } else {
                answer.put("status", "fail");
                answer.put("message", "invalid query");
            }
            answer.put("query", ip);
            System.out.println("stand-in location: " + path + " " + ip + " -> " + answer.get("status"));
            send(exchange, 200, "application/json; charset=utf-8", JSON.toJson(answer));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain; charset=utf-8", e.toString());
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
