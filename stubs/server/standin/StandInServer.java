package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the app's own server, which can't be had here: JSON-RPC 2.0 over HTTPS POST at
 * /jsonrpc (with its own certificate, which it makes this JVM trust), answering the methods the app calls from what it holds and what it is sent, and
 * files by their last path segment (GET and HEAD, with length and Range; 404 for a name it
 * doesn't hold). It listens on a free port of this machine and points the app at itself: its
 * JSON-RPC addresses through the setting "keywifi.server", and the fixed addresses in the code
 * through the JVM's http.proxyHost / http.proxyPort settings (it answers as their proxy).
 */
public class StandInServer {
    /** Handles one JSON-RPC call: params in, result out (a string, number or object). */
    public interface Method {
        Object call(JsonObject params) throws Exception;
    }

    private static StandInServer running;

    public final String base;
    public final Map<String, Method> methods = new HashMap<String, Method>();
    public final Map<String, byte[]> files = Collections.synchronizedMap(new HashMap<String, byte[]>());
    /** Methods called and files asked for (with their Range), in order. */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /** Devices registered, by device id, with the params last sent for them. */
    public final Map<String, JsonObject> devices = Collections.synchronizedMap(new LinkedHashMap<String, JsonObject>());
    /** Ads by slot: each entry holds "img" addresses and "expiredTime". */
    public final Map<String, List<Map<String, Object>>> ads = Collections.synchronizedMap(new HashMap<String, List<Map<String, Object>>>());
    /** Bytes of files sent so far. */
    public final AtomicLong bytesSent = new AtomicLong();
    /** When above 0, files are sent at this many bytes a second. */
    public volatile int bytesPerSecond;
    /** Coupons by device id: each holds the fields the app reads ("code", "status", ...). */
    public final Map<String, List<Map<String, String>>> coupons = Collections.synchronizedMap(new HashMap<String, List<Map<String, String>>>());
    /** The access point console's id, and the merchant bindings stored by BSSID. */
    public volatile String funboxId = "funbox-standin-1";
    public final Map<String, JsonObject> merchantBindings = Collections.synchronizedMap(new HashMap<String, JsonObject>());
    /** The newest version held: a client below it is told to update, forced when forceUpdate. */
    public volatile int newestVersionCode = 1;
    public volatile boolean forceUpdate;
    private final HttpServer server;

    /** Starts the server once for this JVM and returns it. */
    public static synchronized StandInServer start() throws IOException {
        if (running == null) {
            running = new StandInServer();
        }
        return running;
    }

    private StandInServer() throws IOException {
        SSLContext tls = selfSignedContext();
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        for (HttpServer each : new HttpServer[] {https, server}) {
            each.createContext("/", this::handle);
            each.setExecutor(Executors.newCachedThreadPool());
            each.start();
        }
        base = "https://127.0.0.1:" + https.getAddress().getPort();
        System.setProperty("keywifi.server", base);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // This machine trusts the stand-in's own certificate, as a device trusts its server's.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        holdDefaults();
    }

    /** A key pair and certificate for 127.0.0.1, made with the JDK's keytool. */
    private static SSLContext selfSignedContext() throws IOException {
        File store = File.createTempFile("standin", ".p12");
        store.delete();
        store.deleteOnExit();
        char[] password = "standin".toCharArray();
        try {
            Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", "standin", "-keypass", "standin").inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(new java.io.FileInputStream(store), password);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(keys);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private void holdDefaults() {
        files.put("splash.png", png(480, 800, new Color(0xFB8C00)));
        putAd("splash", System.currentTimeMillis() + 24 * 3600 * 1000L, base + "/files/splash.png");
        holdCatalogue();
        methods.put("device.reg", p -> {
            devices.put(p.get("deviceId").getAsString(), p);
            return "1";
        });
        methods.put("device.update", p -> {
            String id = p.get("deviceId").getAsString();
            if (!devices.containsKey(id)) {
                return "0";
            }
            devices.put(id, p);
            return "1";
        });
        files.put("halowifi-update.apk", new byte[64 * 1024]);
        // The file at the speed test's fixed address, reached through the proxy.
        files.put("weixin_1140.apk", new byte[600 * 1024]);
        methods.put("device.version.check", p -> {
            Map<String, Object> answer = new HashMap<String, Object>();
            boolean older = p.get("versionCode").getAsInt() < newestVersionCode;
            answer.put("status", !older ? "0" : forceUpdate ? "2" : "1");
            if (older) {
                answer.put("title", "Version " + newestVersionCode);
                answer.put("content", "A new version is ready.\\nUpdate now.");
                answer.put("url", base + "/files/halowifi-update.apk");
            }
            return answer;
        });
        methods.put("merchant.gift.device.history", p -> {
            Map<String, Object> answer = new HashMap<String, Object>();
            List<Map<String, String>> held = coupons.get(p.get("deviceId").getAsString());
            answer.put("items", held == null ? new ArrayList<Object>() : held);
            return answer;
        });
        methods.put("merchant.gift.qrcode", p -> qrCode(p.get("code").getAsString()));
        methods.put("funbox.id", p -> funboxId);
        methods.put("device.user.merchant.bind", p -> {
            merchantBindings.put(p.get("bssid").getAsString(), p);
            return "1";
        });
        methods.put("ad.list", p -> {
            List<Map<String, Object>> slot = ads.get(p.get("slot").getAsString());
            return slot == null ? new ArrayList<Object>() : slot;
        });
    }

    /** App store categories (title is the view id, subtitle the tab title) and their apps. */
    public final List<Map<String, Object>> categories = new ArrayList<Map<String, Object>>();
    public final Map<String, List<Map<String, Object>>> products = new HashMap<String, List<Map<String, Object>>>();

    /** Three categories, the first with 15 apps; each app's icon, screenshots and APK are served. */
    private void holdCatalogue() {
        String[][] views = {{"hot", "Hot", "15"}, {"new", "New", "3"}, {"games", "Games", "2"}};
        int id = 0;
        for (int rank = 0; rank < views.length; rank++) {
            Map<String, Object> category = new HashMap<String, Object>();
            category.put("title", views[rank][0]);
            category.put("subtitle", views[rank][1]);
            category.put("rank", rank);
            categories.add(category);
            List<Map<String, Object>> apps = new ArrayList<Map<String, Object>>();
            for (int i = 0; i < Integer.parseInt(views[rank][2]); i++, id++) {
                String productId = "p" + id;
                byte[] apk = new byte[20 * 1024 + id];
                files.put(productId + ".apk", apk);
                files.put(productId + "-icon.png", png(48, 48, new Color(0x1E88E5 + id * 0x0A0A00)));
                files.put(productId + "-shot0.png", png(120, 200, new Color(0x43A047)));
                files.put(productId + "-shot1.png", png(120, 200, new Color(0x8E24AA)));
                Map<String, Object> app = new HashMap<String, Object>();
                app.put("productId", productId);
                app.put("name", views[rank][1] + " app " + i);
                app.put("iconUrl", base + "/files/" + productId + "-icon.png");
                app.put("downloadUrl", base + "/files/" + productId + ".apk");
                app.put("apkName", "com.example.app" + id);
                app.put("fileSize", apk.length);
                app.put("downloadCount", 1000L * (id + 1));
                app.put("score", 1 + id % 5);
                app.put("rank", i);
                app.put("shortIntro", "App " + id);
                app.put("appType", 1);
                app.put("completeIntro", "The full introduction of app " + id + ".");
                app.put("updateTime", "2026-12-01");
                app.put("productVersion", "1." + id);
                app.put("author", "Stand-in maker");
                app.put("introUrls", "[\"" + base + "/files/" + productId + "-shot0.png\",\""
                    + base + "/files/" + productId + "-shot1.png\"]");
                apps.add(app);
            }
            products.put(views[rank][0], apps);
        }
        files.put("banner-1.png", png(320, 140, new Color(0xE53935)));
        files.put("banner-2.png", png(320, 140, new Color(0x3949AB)));
        putAd("game", System.currentTimeMillis() + 24 * 3600 * 1000L, base + "/files/banner-1.png",
            base + "/files/banner-2.png");
        methods.put("appstore.view.list", p -> Collections.singletonMap("viewList", categories));
        methods.put("appstore.view.product.list", p -> {
            List<Map<String, Object>> apps = products.get(p.get("viewId").getAsString());
            int from = Math.min(p.get("offset").getAsInt(), apps.size());
            int to = Math.min(from + p.get("rowCount").getAsInt(), apps.size());
            Map<String, Object> answer = new HashMap<String, Object>();
            answer.put("totalCount", apps.size());
            answer.put("productList", new ArrayList<Map<String, Object>>(apps.subList(from, to)));
            return answer;
        });
        methods.put("appstore.product.detail", p -> {
            for (List<Map<String, Object>> apps : products.values()) {
                for (Map<String, Object> app : apps) {
                    if (app.get("productId").equals(p.get("productId").getAsString())) {
                        Map<String, Object> detail = new HashMap<String, Object>();
                        for (String key : new String[] {"completeIntro", "updateTime", "productVersion", "author", "introUrls"}) {
                            detail.put(key, app.get(key));
                        }
                        detail.put("size", app.get("fileSize"));
                        return detail;
                    }
                }
            }
            return null;
        });
    }

    /** Replaces a slot's ads with one ad of these images, expiring at expiredTime. */
    public void putAd(String slot, long expiredTime, String... imgs) {
        List<Map<String, Object>> images = new ArrayList<Map<String, Object>>();
        for (String img : imgs) {
            Map<String, Object> image = new HashMap<String, Object>();
            image.put("img", img);
            images.add(image);
        }
        Map<String, Object> ad = new HashMap<String, Object>();
        ad.put("adSetJson", images);
        ad.put("expiredTime", expiredTime);
        ads.put(slot, new ArrayList<Map<String, Object>>(Collections.singletonList(ad)));
    }

    /** A PNG of the QR code of text, made with zxing. */
    public static byte[] qrCode(String text) throws Exception {
        com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter()
            .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A PNG of one colour. */
    public static byte[] png(int width, int height, Color color) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("POST".equals(exchange.getRequestMethod())) {
                serveJsonRpc(exchange);
            } else {
                // Every method other than POST is answered as a file lookup, not just GET and
                // HEAD, and only the last path segment counts. A request that arrives as a proxy's
                // absolute address is answered from these files whatever its host, where a real
                // proxy would pass it on.
                serveFile(exchange, path.substring(path.lastIndexOf('/') + 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, new byte[0], "text/plain");
        } finally {
            exchange.close();
        }
    }

    private void serveFile(HttpExchange exchange, String name) throws IOException {
        byte[] data = files.get(name);
        if (data == null) {
            send(exchange, 404, new byte[0], "text/plain");
            return;
        }
        int from = 0;
        int status = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        calls.add(exchange.getRequestMethod() + " " + name + (range == null ? "" : " " + range));
        // Only the first position of a Range is read, so the body always runs to the end of the
        // file, where HTTP would stop at a given last byte. A list of ranges is answered from its
        // first start alone. A suffix range such as bytes=-500 fails to parse and ends in a 500. A
        // start past the end (bytes=150- on 100 bytes) gives a 206 with an empty body, where HTTP
        // answers 416.
        if (range != null && range.startsWith("bytes=")) {
            from = Integer.parseInt(range.substring(6, range.indexOf('-')));
            status = 206;
            exchange.getResponseHeaders().set("Content-Range",
                "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
        }
        byte[] body = java.util.Arrays.copyOfRange(data, Math.min(from, data.length), data.length);
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "application/octet-stream");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        int chunk = bytesPerSecond > 0 ? Math.max(1, bytesPerSecond / 10) : body.length;
        for (int at = 0; at < body.length; at += chunk) {
            int length = Math.min(chunk, body.length - at);
            out.write(body, at, length);
            out.flush();
            bytesSent.addAndGet(length);
            if (bytesPerSecond > 0) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        out.close();
    }

    private void serveJsonRpc(HttpExchange exchange) throws Exception {
        // A body that is not JSON, or a batch array, throws here and becomes a bare HTTP 500,
        // where JSON-RPC 2.0 answers with a parse error (-32700) or an array of responses. The
        // request's "jsonrpc" member is never checked, and a request without "method" also ends in
        // a 500 rather than -32600.
        JsonObject request = JsonParser.parseString(read(exchange.getRequestBody())).getAsJsonObject();
        String name = request.get("method").getAsString();
        calls.add(name);
        JsonElement params = request.get("params");
        JsonObject response = new JsonObject();
        response.addProperty("jsonrpc", "2.0");
        // A notification, which carries no id, still gets an answer here with id null, where
        // JSON-RPC 2.0 sends no response to notifications.
        response.add("id", request.get("id"));
        Method method = methods.get(name);
        if (method == null) {
            JsonObject error = new JsonObject();
            error.addProperty("code", -32601);
            error.addProperty("message", "Method not found");
            response.add("error", error);
        } else {
            // Params given as an array, which JSON-RPC 2.0 allows, reach the method as an empty
            // object. An exception thrown by a method becomes an HTTP 500 rather than a JSON-RPC
            // error object.
            Object result = method.call(params != null && params.isJsonObject() ? params.getAsJsonObject() : new JsonObject());
            if (result instanceof byte[]) {
                // An image answers with its bytes (the QR code that the app's image loader posts for).
                send(exchange, 200, (byte[]) result, "image/png");
                return;
            }
            response.add("result", new Gson().toJsonTree(result));
        }
        send(exchange, 200, response.toString().getBytes("UTF-8"), "application/json");
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}
