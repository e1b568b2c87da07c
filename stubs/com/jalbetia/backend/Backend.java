// Stand-in for the app's backend (http://203.0.113.10:81 and http://203.0.113.1:81): in-memory HTTP server reached through the JVM proxy setting.
package com.jalbetia.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class Backend {
    public final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final File uploadDir;
    private final AtomicInteger uploadSeq = new AtomicInteger();

    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    private Backend(int port) throws IOException {
        store.load(readSeed());
        uploadDir = Files.createTempDirectory("backend-upload").toFile();
        HomeApi.register(this);
        IndexApi.register(this);
        AccountApi.register(this);
        FileApi.register(this);
        StartApi.register(this);
        CommunityApi.register(this);
        StudyApi.register(this);
        MessageApi.register(this);
        WorkLogApi.register(this);
        FeesTasksApi.register(this);
        StationInfoApi.register(this);
        SuccessionApi.register(this);
        PreventionApi.register(this);
        ReadingApi.register(this);
        NameplateApi.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(executor);
        server.start();
    }

    public static Backend start(int port) {
        try {
            return new Backend(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8181);
        System.out.println("backend on 127.0.0.1:" + b.port());
    }

    public void route(String path, Handler h) {
        routes.put(path.toLowerCase(Locale.ROOT), h);
    }

    /** Stores an uploaded file and returns the absolute URL it is served back from. */
    public String saveUpload(String host, String fileName, byte[] data) throws IOException {
        int dot = fileName.lastIndexOf('.');
        String savedName = uploadSeq.incrementAndGet() + (dot >= 0 ? fileName.substring(dot) : "");
        Files.write(new File(uploadDir, savedName).toPath(), data);
        return "http://" + host + "/Upload/" + savedName;
    }

    private static JsonObject readSeed() throws IOException {
        InputStream in = Backend.class.getResourceAsStream("/com/jalbetia/backend/seed.json");
        if (in == null) in = new FileInputStream("stubs/com/jalbetia/backend/seed.json");
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.toLowerCase(Locale.ROOT).startsWith("upload/")) {
                File f = new File(uploadDir, path.substring(7));
                String type = URLConnection.guessContentTypeFromName(f.getName());
                if (f.isFile()) {
                    send(ex, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(f.toPath()));
                    return;
                }
                // the images the seed names (banners, the splash ad) lie in upload/ beside seed.json
                try (InputStream seeded = Backend.class.getResourceAsStream("upload/" + f.getName())) {
                    if (seeded != null) {
                        send(ex, 200, type, Req.readAll(seeded));
                        return;
                    }
                }
            }
            Handler h = routes.get(path.toLowerCase(Locale.ROOT));
            if (h == null) {
                sendJson(ex, 404, Reply.fail("no such path"));
                return;
            }
            Object reply;
            try {
                reply = h.handle(new Req(this, ex));
            } catch (Exception e) {
                e.printStackTrace();
                sendJson(ex, 500, Reply.fail(e.getMessage()));
                return;
            }
            if (reply instanceof String) send(ex, 200, "text/html; charset=utf-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
            else sendJson(ex, 200, reply);
        } finally {
            ex.close();
        }
    }

    private static void sendJson(HttpExchange ex, int code, Object reply) throws IOException {
        send(ex, code, "application/json; charset=utf-8", Reply.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
