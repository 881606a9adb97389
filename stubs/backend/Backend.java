// Part of the backend stand-in: a small working replacement of the app's server, on com.sun.net.httpserver.
// Seed: stubs/backend/seed.json, read relative to the working directory (the project root when Maven runs).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.SSLContext;

/**
 * The app's server, in memory. {@link #start()} binds 127.0.0.1 on a free port and returns it; the app reaches it
 * through the JVM proxy properties (http.proxyHost=127.0.0.1, http.proxyPort=port), so requests carry absolute URLs
 * and every host (203.0.113.10/.1/.5, the image, H5 and video hosts, Qiniu's upload host) lands here. HttpServer
 * refuses CONNECT, so https goes to {@link #tunnelPort()} (https.proxyPort): it answers CONNECT and tunnels to a TLS
 * server on loopback with the same routes, whose key (javax.net.ssl.keyStore, made by the build for uc.qbox.me) the
 * test run trusts (javax.net.ssl.trustStore). The state starts from the seed file
 * stubs/backend/seed.json, read relative to the working directory (the project root when Maven runs), or from the
 * path given to the constructor.
 */
public final class Backend {
    private final Path seed;
    private final Map<String, J.Handler> routes = new HashMap<>();
    private Store store;
    private HttpServer server;
    private HttpsServer tls;
    private ServerSocket tunnel;
    private ExecutorService pool;
    private ExecutorService tunnels;

    public Backend() {
        this(Paths.get("stubs", "backend", "seed.json"));
    }

    public Backend(Path seed) {
        this.seed = seed;
        Accounts.register(routes);
        Profiles.register(routes);
        Posts.register(routes);
        Media.register(routes);
        Releases.register(routes);
        Orders.register(routes);
        Wallet.register(routes);
        routes.put("/v1/query", Backend::zone);
    }

    /** Loads the seed, binds 127.0.0.1 on a free port and returns the port. */
    public int start() throws IOException {
        store = Store.load(seed);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        pool = Executors.newFixedThreadPool(4);
        server.setExecutor(pool);
        server.start();
        tls = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        try {
            tls.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        tls.createContext("/", this::handle);
        tls.setExecutor(pool);
        tls.start();
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        tunnels = Executors.newCachedThreadPool();
        tunnels.execute(this::accept);
        return port();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The https proxy port. */
    public int tunnelPort() {
        return tunnel.getLocalPort();
    }

    /** The SMS code last sent to that phone, as the phone shows it to its owner. */
    public String smsCode(String mobile) {
        synchronized (store) {
            String[] sent = store.sms.get(mobile);
            return sent == null ? null : sent[0];
        }
    }

    public void stop() {
        server.stop(0);
        tls.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
        tunnels.shutdownNow();
    }

    private void accept() {
        try {
            while (true) {
                Socket s = tunnel.accept();
                tunnels.execute(() -> connect(s));
            }
        } catch (IOException | RejectedExecutionException closed) {
            // stopped
        }
    }

    /** Answers a CONNECT to any host and pipes the tunnel to the TLS server, both ways, until both sides end. */
    private void connect(Socket client) {
        try (Socket c = client; Socket t = new Socket(InetAddress.getLoopbackAddress(), tls.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            for (int n = 0, b = 0; n < 4; n = b == '\r' || b == '\n' ? n + 1 : 0) {
                if ((b = in.read()) < 0) return;
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.UTF_8));
            Future<?> back = tunnels.submit(() -> pipe(t, c));
            pipe(c, t);
            back.get();
        } catch (Exception e) {
            // the client or the stand-in went away
        }
    }

    private static Void pipe(Socket from, Socket to) throws IOException {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } finally {
            to.shutdownOutput();
        }
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            byte[] body = J.toBytes(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            J.Handler h = routes.get(path);
            if (h != null) {
                api(ex, h, new J.Req(store, path, ex.getRequestURI().getRawQuery(), ct, body));
            } else if (path.startsWith("/api/")) {
                json(ex, 404, J.map("status", "fail", "msg", "接口不存在"));
            } else if (method.equals("POST") && path.equals("/")) {
                qiniu(ex, new J.Req(store, path, ex.getRequestURI().getRawQuery(), ct, body));
            } else if (method.equals("GET") || method.equals("HEAD")) {
                file(ex, path, ex.getRequestURI().getRawQuery());
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", "error".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, J.Handler h, J.Req r) throws IOException {
        Object answer;
        int code = 200;
        synchronized (store) {
            try {
                answer = h.run(r);
            } catch (J.Fail f) {
                answer = f.body;
                code = f.code;
            } catch (Exception e) {
                e.printStackTrace();
                answer = J.map("status", "fail", "msg", "服务器错误");
                code = r.files.isEmpty() ? 200 : 500;
            }
        }
        json(ex, code, answer);
    }

    /** Qiniu's form upload (any host): token, optional key, file → {"key","hash"}; the file is then served by key. */
    private void qiniu(HttpExchange ex, J.Req r) throws IOException {
        synchronized (store) {
            if (r.files("file").isEmpty() || !store.upTokens.contains(r.str("token", ""))) {
                json(ex, 401, J.map("error", "bad token or no file"));
                return;
            }
            byte[] data = r.files("file").get(0);
            String key = r.given("key");
            if (key == null) key = "q" + store.id() + J.ext(data);
            store.files.put(key, data);
            json(ex, 200, J.map("key", key, "hash", "h" + Integer.toHexString(java.util.Arrays.hashCode(data))));
        }
    }

    /** Images, uploads and pages of the other hosts. An unknown image name gets a solid PNG of its own colour. */
    private void file(HttpExchange ex, String path, String query) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] data;
        synchronized (store) {
            data = store.files.get(name);
        }
        if (data != null) {
            String t = J.type(name);
            send(ex, 200, t.startsWith("application/") ? J.type(J.ext(data)) : t, data);
        } else if (name.matches("(?i).+\\.(png|jpe?g|gif)")) {
            send(ex, 200, "image/png", png(0xff000000 | name.hashCode() * 0x9e3779b1 >>> 8));
        } else if (name.endsWith(".html")) {
            send(ex, 200, J.type(name), page(name, query).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The H5 pages (a star activity by id, the about page). */
    private String page(String name, String query) {
        String title = name;
        String text = "";
        if (query != null && query.matches("(^|.*&)id=\\d+.*")) {
            int id = Integer.parseInt(query.replaceAll("(^|.*&)id=(\\d+).*", "$2"));
            synchronized (store) {
                for (Store.Star s : store.stars) {
                    if (s.id == id) {
                        title = s.title;
                        text = s.sentence;
                    }
                }
            }
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + text + "</p></body></html>";
    }

    private static void json(HttpExchange ex, int code, Object answer) throws IOException {
        send(ex, code, "application/json;charset=UTF-8", J.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(code, head ? -1 : data.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }

    /** A 64×64 PNG in one solid colour. */
    static byte[] png(int argb) {
        int w = 64;
        byte[] raw = new byte[w * (1 + w * 3)];
        for (int y = 0; y < w; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * (1 + w * 3) + 1 + x * 3;
                raw[i] = (byte) (argb >> 16);
                raw[i + 1] = (byte) (argb >> 8);
                raw[i + 2] = (byte) argb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }

    /** Qiniu's zone query (uc.qbox.me/v1/query?ak=&bucket=) for the stand-in's key and bucket: its upload hosts. */
    static Object zone(J.Req r) {
        if (!"stand-in".equals(r.str("ak")) || !"lookyi".equals(r.str("bucket"))) {
            throw new J.Fail(612, "fail", "no such bucket");
        }
        return J.map("ttl", 86400, "http", J.map("up", List.of("http://upload.qiniup.com", "http://up.qiniup.com",
                "-H up.qiniup.com http://127.0.0.1")), "https", J.map("up", List.of("https://up.qiniup.com")));
    }

    /** A Qiniu upload token (ak:sig:base64url(policy)); the upload host above accepts only issued ones. */
    static String upToken(Store s) {
        String policy = "{\"scope\":\"lookyi\",\"deadline\":" + (Store.now() + 3600) + "}";
        String t = "stand-in:" + Integer.toHexString(s.id()) + ":"
                + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        s.upTokens.add(t);
        return t;
    }
}
