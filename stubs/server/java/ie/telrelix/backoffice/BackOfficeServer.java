/*
 * Stands in for the handheld's back office, which can't be had here: the phone-home and activation
 * service, the web API (startup configuration, details strip, organisation logo, login, password
 * reset SMS, handheld updates), the monitor service that takes telemetry, and the SOAP replication
 * service. It does the work on data it keeps in SQLite (stubs/server/sql), so a handheld pointed
 * at it activates, logs in, starts, replicates and uploads for real.
 *
 * Start: java ... ie.telrelix.backoffice.BackOfficeServer [port] [database file]
 * (port 8089 by default, 0 for any free port; in-memory database by default). Listens on
 * 127.0.0.1 only.
 */
package ie.telrelix.backoffice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Executors;

/**
 * The HTTP front: one listener on 127.0.0.1, requests handed to {@link WebApi} (JSON) or
 * {@link Replication} (SOAP, under /replication).
 */
public class BackOfficeServer {

    public static final int DEFAULT_PORT = 8089;

    /** Path of the SOAP replication service, below the base URL. */
    public static final String REPLICATION_PATH = "/replication/service.asmx";
    /** Base path of the monitor (telemetry) service, below the base URL. */
    public static final String MONITOR_PATH = "/Services/";

    private final HttpServer http;
    private final Store store;
    private final String baseUrl;
    private final WebApi webApi;
    private final Replication replication;

    private BackOfficeServer(HttpServer http, Store store, Path filesDir) {
        this.http = http;
        this.store = store;
        this.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        this.webApi = new WebApi(this);
        this.replication = new Replication(this, filesDir);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
    }

    /**
     * Starts a server on 127.0.0.1 at the port (0 picks a free one) over a fresh in-memory
     * database (databaseFile null) or the given file.
     */
    public static BackOfficeServer start(int port, String databaseFile) throws Exception {
        Path sqlDir = findSqlDir();
        Store store = new Store(sqlDir, databaseFile);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        Path filesDir = Files.createTempDirectory("backoffice-files");
        BackOfficeServer server = new BackOfficeServer(http, store, filesDir);
        server.replication.stampUnversionedRows();
        http.start();
        return server;
    }

    public static BackOfficeServer start(int port) throws Exception {
        return start(port, null);
    }

    /** stubs/server/sql, from the system property backoffice.sql or found from the working folder up. */
    static Path findSqlDir() throws IOException {
        String prop = System.getProperty("backoffice.sql");
        if (prop != null) {
            return Paths.get(prop);
        }
        Path dir = Paths.get("").toAbsolutePath();
        while (dir != null) {
            Path candidate = dir.resolve("stubs/server/sql");
            if (Files.isDirectory(candidate)) {
                return candidate;
            }
            dir = dir.getParent();
        }
        throw new IOException("stubs/server/sql not found; set -Dbackoffice.sql=<folder>");
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
        try {
            store.close();
        } catch (Exception ignored) {
            // closing anyway
        }
    }

    /** http://127.0.0.1:port, no trailing slash. */
    public String getBaseUrl() {
        return baseUrl;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getReplicationUrl() {
        return baseUrl + REPLICATION_PATH;
    }

    public String getMonitorUrl() {
        return baseUrl + MONITOR_PATH;
    }

    public Store getStore() {
        return store;
    }

    public Replication getReplication() {
        return replication;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.toLowerCase().startsWith("/replication")) {
                String xml = replication.handle(new String(body, StandardCharsets.UTF_8));
                send(ex, 200, "text/xml; charset=utf-8", xml);
            } else {
                WebApi.Reply reply = webApi.handle(ex.getRequestMethod(), path, new String(body, StandardCharsets.UTF_8));
                send(ex, reply.code, "application/json; charset=utf-8", reply.body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", WebApi.error(500, "Server error: " + e.getMessage()).body);
        } finally {
            ex.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    private static void send(HttpExchange ex, int code, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        String dbFile = args.length > 1 ? args[1] : null;
        BackOfficeServer server = start(port, dbFile);
        System.out.println("Back office listening on " + server.getBaseUrl());
        System.out.println("  phone home / web API base: " + server.getBaseUrl() + "/");
        System.out.println("  application start URL:     " + server.getBaseUrl() + "/startup");
        System.out.println("  monitor (telemetry) base:  " + server.getMonitorUrl());
        System.out.println("  replication (SOAP):        " + server.getReplicationUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }
}
