// Stand-in for the app's own server, which cannot be had: the data API under /czgh-ws/v1 (also
// reached under the okhttp3 base /wxsjoa_backend-ws/api/v1), images and files under /czgh-web, and
// the SOAP services under /czjxwoa. It listens on 127.0.0.1 and answers from what it stores: the
// seed data in stubs/server/seed.json plus what the app sends. Data answers come in the envelope
// {"returnCode":1,"description":"...","data":...} (plus "integral", the points the call earned, if
// any); a refused call has returnCode 0.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Routes every request through one handler. handle() parses the request into a Req, which holds
 * parameters from the query, a form, JSON or a multipart body, plus the JSESSIONID cookie or a
 * fresh session, plus a token header copied into the parameters. handle() then passes it, by path
 * prefix, to the SOAP, file or envelope code, which call into Api and Store. A thrown exception
 * becomes a 500 carrying its text, and every exchange is closed at the end. The constructor needs
 * seed.json under stubs/server, relative to the working directory, and fills its {base}
 * placeholders with this server's own address.
 */
public class StubServer {
    static final File DIR = new File("stubs/server");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });
    final Store store;
    final Api api;
    final File uploads;

    /** A call the server refuses; its message becomes the envelope's description. */
    static class Fail extends RuntimeException {
        Fail(String description) {
            super(description);
        }
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String seed = new String(Files.readAllBytes(new File(DIR, "seed.json").toPath()), StandardCharsets.UTF_8);
        store = new Store(seed.replace("{base}", baseUrl()));
        uploads = Files.createTempDirectory("stubserver-uploads").toFile();
        api = new Api(this);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    private static StubServer shared;

    /** One server for the whole JVM (the tests): started on a free port at the first call. */
    public static synchronized StubServer shared() throws IOException {
        if (shared == null) shared = start(0);
        return shared;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        File[] saved = uploads.listFiles();
        if (saved != null) for (File f : saved) f.delete();
        uploads.delete();
    }

    /** The code last sent by SMS to this phone (the server only logs it), or null. */
    public String smsCode(String phone) {
        return api.smsCode(phone);
    }

    /** Forgets every session and token, as a restart does: the next data call is answered 401. */
    public void forgetLogins() {
        api.forgetLogins();
    }

    /** The picture code last drawn and not yet used, or null. */
    public String pictureCode() {
        return api.pictureCode();
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
        Thread.currentThread().join();
    }

    static void log(String line) {
        System.out.println("[stub-server] " + line);
    }

    /** One call: its parameters (query, form, JSON or multipart body), an uploaded file, the session. */
    static class Req {
        final Map<String, String> p = new HashMap<>();
        final String path, session, host;
        final byte[] body;
        String fileName;
        byte[] fileData;
        boolean newSession;
        String msg = "操作成功";
        /** Points the call earned, answered as the envelope's "integral" [{changePoints, description}]. */
        final JsonArray awards = new JsonArray();
        final Api api;

        Req(HttpExchange ex, Api api) throws IOException {
            this.api = api;
            path = ex.getRequestURI().getPath();
            host = ex.getRemoteAddress().getAddress().getHostAddress();
            form(ex.getRequestURI().getRawQuery());
            body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(body, StandardCharsets.UTF_8);
            if (type.contains("application/x-www-form-urlencoded")) form(text);
            else if (type.contains("application/json") && text.trim().startsWith("{")) {
                JsonObject o = JsonParser.parseString(text).getAsJsonObject();
                // JSON values become strings through Store.s, so nested objects and arrays arrive
                // as their JSON text.
                for (Entry<String, JsonElement> e : o.entrySet()) p.put(e.getKey(), Store.s(o, e.getKey()));
            }
            else if (type.contains("multipart/form-data")) multipart(type.substring(type.indexOf("boundary=") + 9));
            String sid = null;
            String cookies = ex.getRequestHeaders().getFirst("Cookie");
            if (cookies != null) for (String c : cookies.split(";"))
                if (c.trim().startsWith("JSESSIONID=")) sid = c.trim().substring(11);
            newSession = sid == null;
            session = sid == null ? UUID.randomUUID().toString() : sid;
            String token = ex.getRequestHeaders().getFirst("token");
            if (token != null && !p.containsKey("token")) p.put("token", token);
        }

        private void form(String s) throws IOException {
            if (s == null) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (kv.isEmpty()) continue;
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
                p.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }

        private void multipart(String boundary) {
            byte[] sep = ("--" + boundary.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, sep, 0);
            while (at >= 0) {
                // Each part starts after the boundary and its CRLF and ends two bytes before the
                // next boundary, which drops the CRLF before it; only the first part with a
                // filename is kept as the upload.
                int start = at + sep.length + 2, end = indexOf(body, sep, start);
                if (end < 0) break;
                int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
                byte[] value = Arrays.copyOfRange(body, head + 4, end - 2);
                String name = attr(headers, "name"), file = attr(headers, "filename");
                if (file != null && fileData == null) {
                    fileName = file;
                    fileData = value;
                } else if (file == null && name != null) p.put(name, new String(value, StandardCharsets.UTF_8));
                at = end;
            }
        }

        private static String attr(String headers, String key) {
            int i = headers.indexOf(" " + key + "=\"");
            if (i < 0) i = headers.indexOf(";" + key + "=\"");
            if (i < 0) return null;
            int s = i + key.length() + 3;
            return headers.substring(s, headers.indexOf('"', s));
        }

        /** A parameter, trimmed, "" when absent. */
        String p(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        /** The first of these parameters that is given. */
        String any(String... keys) {
            for (String k : keys) if (!p(k).isEmpty()) return p(k);
            return "";
        }

        /** The calling user: the id the call names, else the session's or token's login, else "". */
        String uid() {
            String id = any("user_int_id", "member_int_id", "user_id", "memberId", "member_id");
            return id.isEmpty() ? api.loggedIn(this) : id;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex, api);
            // A cookie is set only when the call brought none, so one JSESSIONID stays the session
            // across calls.
            if (r.newSession) ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + r.session + "; Path=/");
            String path = r.path;
            if (path.startsWith("/czjxwoa/")) soap(ex, r);
            else if (path.equals("/czgh-web/file/upload")) envelope(ex, r, "/file/upload");
            else if (path.startsWith("/czgh-web/")) file(ex, r, path.substring("/czgh-web/".length()));
            else if (path.startsWith("/czgh-ws/v1/")) envelope(ex, r, path.substring("/czgh-ws/v1".length()));
            else if (path.startsWith("/wxsjoa_backend-ws/api/v1/"))
                envelope(ex, r, path.substring("/wxsjoa_backend-ws/api/v1".length()));
            else send(ex, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void envelope(HttpExchange ex, Req r, String apiPath) throws Exception {
        if (apiPath.equals("/appLogin/getPictureCode")) {
            send(ex, 200, "image/png", api.picture(r));
            return;
        }
        Api.Op op = api.routes.get(apiPath);
        JsonObject env = new JsonObject();
        int status = 200;
        // The 401 applies only to known routes that are not open and are reached under /czgh-ws;
        // the same route under /wxsjoa_backend-ws skips the login check.
        if (op != null && r.path.startsWith("/czgh-ws/") && !api.open.contains(apiPath) && api.loggedIn(r).isEmpty()) {
            status = 401;
            env.addProperty("returnCode", 0);
            env.addProperty("description", "登录已失效，请重新登录");
        } else if (op == null) {
            status = 404;
            env.addProperty("returnCode", 0);
            env.addProperty("description", "没有这个接口: " + apiPath);
        } else try {
            JsonElement data = op.run(r);
            env.addProperty("returnCode", 1);
            env.addProperty("description", r.msg);
            env.add("data", data);
            if (r.awards.size() > 0) env.add("integral", r.awards);
        } catch (Fail f) {
            env.addProperty("returnCode", 0);
            env.addProperty("description", f.getMessage());
        }
        log(r.path + " " + r.p + " -> " + env.get("returnCode") + " " + env.get("description").getAsString());
        send(ex, status, "application/json;charset=UTF-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    /** Files under /czgh-web: uploads, download by id, and the seed's pictures and documents in stubs/server/web. */
    private void file(HttpExchange ex, Req r, String rel) throws IOException {
        File f;
        if (rel.equals("file/download")) {
            JsonObject rec = store.find("files", r.any("uuid", "int_id", "id"));
            rel = rec == null ? "-" : Store.s(rec, "file_web_path").substring(1);
        }
        File root = rel.startsWith("upload/") ? uploads : new File(DIR, "web");
        f = new File(root, rel.startsWith("upload/") ? rel.substring(7) : rel).getCanonicalFile();
        if (!f.getPath().startsWith(root.getCanonicalPath() + File.separator) || !f.isFile()) {
            send(ex, 404, "text/plain", ("no such file " + rel).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String n = f.getName().toLowerCase();
        String type = n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : n.endsWith(".html") ? "text/html;charset=UTF-8" : n.endsWith(".txt") ? "text/plain;charset=UTF-8"
                : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    /** SOAP 1.1: the method is the Body's first element, its child elements are the arguments. */
    private void soap(HttpExchange ex, Req r) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Element env = f.newDocumentBuilder().parse(new ByteArrayInputStream(r.body)).getDocumentElement();
        Element call = null;
        for (Node n = env.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && "Body".equals(n.getLocalName()))
                for (Node m = n.getFirstChild(); m != null && call == null; m = m.getNextSibling())
                    if (m instanceof Element) call = (Element) m;
        if (call == null) throw new IllegalArgumentException("no SOAP body");
        Map<String, String> args = new HashMap<>();
        for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element) args.put(n.getLocalName(), n.getTextContent());
        String method = call.getLocalName(), ns = call.getNamespaceURI();
        String result;
        int status = 200;
        String bodyXml;
        try {
            // A Fail is answered as a SOAP Fault with status 500; any other exception falls
            // through to handle's plain-text 500.
            result = api.soap(method, args, r);
            bodyXml = "<ns2:" + method + "Response xmlns:ns2=\"" + xml(ns) + "\"><return>" + xml(result)
                    + "</return></ns2:" + method + "Response>";
        } catch (Fail e) {
            status = 500;
            result = e.getMessage();
            bodyXml = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + xml(result) + "</faultstring></soap:Fault>";
        }
        log("SOAP " + method + " " + args + " -> " + result);
        String out = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body>" + bodyXml + "</soap:Body></soap:Envelope>";
        send(ex, status, "text/xml;charset=UTF-8", out.getBytes(StandardCharsets.UTF_8));
    }

    static String xml(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }
}
