/*
 * Backend stand-in (test scope): the app's server can't be had, so this small HTTP server on
 * loopback answers the app's requests from an in-memory store filled from stubs/server/seed.json
 * and from what the app posts. It listens at the string resource server_url and routes by the
 * first path segment (the server module); other paths are static files (Files).
 */
package com.obsavan.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    private static final String IN_THIS_JVM = "stubserver.running";
    /** JVM-wide: the handler of the sandbox whose tests run now (its store answers). */
    private static final String ANSWERING = "stubserver.answering";
    private static final String SEED = "stubs/server/seed.json";
    private static StubServer running;

    public final Store store;
    public final URI address;
    private final Map<String, Module> modules = new HashMap<>();
    private final com.obsavan.stubserver.Files files;

    private StubServer(URI address, Store store) {
        this.address = address;
        this.store = store;
        this.files = new com.obsavan.stubserver.Files(store);
        add("account", new AccountModule(store));
        add("core", new CoreModule(store, files));
        add("statistics", new StatisticsModule(store));
        add("dictionary", new DictionaryModule(store));
        add("question", new QuestionModule(store));
        add("version", new VersionModule(store));
        add("medcare2", new Medcare2Module(store));
        add("flowup", new FlowupModule(store));
        add("circle", new CircleModule(store));
        add("cause", new CauseModule(store));
        add("note", new NoteModule(store));
        add("test", new TestModule(store));
        add("reservation", new ReservationModule(store));
        add("appointment", new AppointmentModule(store));
        add("order", new OrderModule(store));
        add("his", new HisModule(store));
        add("info", new InfoModule(store));
        add("fd", new FdModule(store));
        add("sport", new SportModule(store));
        add("pay", new PayModule(store));
        add("message", new MessageModule(store));
    }

    private void add(String module, Module handler) {
        modules.put(module, handler);
    }

    /** Starts the server once per JVM; a server already listening on the port is reused. */
    public static synchronized StubServer start() throws IOException {
        return start(0);
    }

    /**
     * As start(), but a server of another process is reused only after waiting up to waitMillis for
     * it to end (tests that read this JVM's store need their own).
     */
    public static synchronized StubServer start(long waitMillis) throws IOException {
        if (running != null) {
            answerHere(running);
            return running;
        }
        URI address = URI.create(serverUrl());
        StubServer server = new StubServer(address, Store.load(new File(SEED)));
        long end = System.currentTimeMillis() + waitMillis;
        while (true) {
            try {
                HttpServer http = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort()), 16);
                http.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stub-server");
                    t.setDaemon(true);
                    return t;
                }));
                http.createContext("/", exchange -> ((HttpHandler) System.getProperties().get(ANSWERING)).handle(exchange));
                http.start();
                // JVM-wide (class loaders of other Robolectric sandboxes see it too)
                System.setProperty(IN_THIS_JVM, "true");
                System.out.println("[server] listening on " + address);
                break;
            } catch (BindException e) {
                boolean answers = answers(address);
                if (answers && (System.getProperty(IN_THIS_JVM) != null || System.currentTimeMillis() >= end)) {
                    System.out.println("[server] reusing the server already on " + address);
                    break;
                }
                if (System.currentTimeMillis() >= end) {
                    throw e;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException stop) {
                    throw new IOException(stop);
                }
            }
        }
        running = server;
        answerHere(server);
        return server;
    }

    /** The server of this JVM answers from this class loader's store (each Robolectric sandbox has its own). */
    private static void answerHere(StubServer server) {
        HttpHandler handler = server::serve;
        System.getProperties().put(ANSWERING, handler);
    }

    /** The app's setting: string resource server_url in src/main/res/values/strings.xml. */
    static String serverUrl() throws IOException {
        String xml = new String(Files.readAllBytes(new File("src/main/res/values/strings.xml").toPath()), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("name=\"server_url\">([^<]+)<").matcher(xml);
        if (!m.find()) {
            throw new IOException("no server_url in strings.xml");
        }
        return m.group(1).trim();
    }

    private static boolean answers(URI address) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(address.toString()).openConnection();
            c.setConnectTimeout(2000);
            return c.getResponseCode() == 200;
        } catch (IOException e) {
            return false;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Request req = Request.parse(exchange);
            System.out.println("[server] " + req.method + " /" + req.module + "/" + req.path + " " + req.params);
            Object answer = null;
            if (req.module.isEmpty()) {
                answer = Module.ok(null); // the app's reachability probe
            } else if ("__reset".equals(req.module)) {
                store.reset(new File(SEED)); // a test class starts from the seed
                answer = Module.ok(null);
            } else if (modules.containsKey(req.module)) {
                answer = modules.get(req.module).handle(req);
            }
            if (answer == null && "GET".equals(req.method)) {
                File file = files.find(req.module.isEmpty() ? req.path : req.module + "/" + req.path);
                if (file != null) {
                    byte[] data = Files.readAllBytes(file.toPath());
                    // resumed downloads ask for the rest: "Range: bytes=<from>-"
                    Matcher range = Pattern.compile("bytes=(\\d+)-").matcher(req.header("Range"));
                    int from = range.find() ? Math.min(data.length, Integer.parseInt(range.group(1))) : 0;
                    if (from > 0) {
                        exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
                    }
                    send(exchange, from > 0 ? 206 : 200, java.util.Arrays.copyOfRange(data, from, data.length), com.obsavan.stubserver.Files.type(file));
                    return;
                }
            }
            if (answer == null) {
                send(exchange, 404, Module.GSON.toJson(Module.error(404, "not found")).getBytes(StandardCharsets.UTF_8), "application/json");
                return;
            }
            send(exchange, 200, Module.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(exchange, 500, Module.GSON.toJson(Module.error(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8), "application/json");
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    /** Runs the server alone until the JVM is stopped. */
    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }
}
