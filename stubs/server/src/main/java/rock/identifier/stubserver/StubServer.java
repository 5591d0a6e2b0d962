/*
 * Stand-in for the app's backend (not the real service): a small HTTP server on 127.0.0.1 that
 * serves every endpoint of app/api/*.kt and the CDN paths the app fetches, from the data set in
 * src/main/resources/stubserver. State (users, profiles, collections, history, recognitions) is
 * kept in memory per server instance.
 *
 * Java API:  StubServer s = StubServer.start(0);  s.apiUrl();  s.cdnUrl();  s.stop();
 * Command:   java -cp stub-server-1.0.jar:gson-2.10.1.jar rock.identifier.stubserver.StubServer [port]
 * Settings (system properties, read by main and Settings.fromSystemProperties()):
 *   stubserver.port (0 = any free port), stubserver.signaturePublicKey,
 *   stubserver.signatureSecretKey (empty = signatures not checked), stubserver.tokenTtlSeconds.
 *
 * URLs: apiUrl() = http://127.0.0.1:<port>/ (the app's urlsConfig.apiUrl), cdnUrl() =
 * http://127.0.0.1:<port>/cdn (urlsConfig.baseUrl, no trailing slash: the app appends "/path").
 *
 * API (all but login need "authorization: Bearer <API token>", else 401):
 *   POST   /account/login               {fbToken} -> {token, exp}; token formats in Tokens.java
 *   GET    /account/profile             -> {name, avatar, profile{email}}; 404 while the user has none
 *   POST   /account/profile             keys present are set -> the profile
 *   DELETE /account/profile             deletes the user and all its data
 *   GET    /yard/v1/collections?ts=     -> {data{collections}, ts}; data null when nothing changed since ts
 *   POST   /yard/v1/collections         {data{collections}} replaces the list, {data:null} clears it
 *   POST   /history/resents             {after} -> [history entries with upload_ts > after]
 *   POST   /content/wikiRef             {gid[{type,id}], lang} -> [items], unknown ids left out  (signed)
 *   POST   /content/search              {name, lang, page, limit} -> {items, total, page, limit} (signed)
 *   POST   /content/search/group        {group, tags, page, limit, lang} -> same shape           (signed)
 *   POST   /content/feedback            {text, trackingTs, serverObjectId} kept in feedback()     (signed)
 *   POST   /recognizer2/config          header x-recognition-ts -> recognition config (Recognizer.java)
 *   POST   /recognizer2/cancel          drops that recognition
 *   POST   /recognizer2/image?fra=N     multipart, one part: fragment N (1-based)
 *   POST   /recognizer2/result/stone    {fragments,...} -> 412 until all are in, 415 {cause}, or result (signed)
 *   POST   /recognizer2/metric          stores the metric
 *   POST   /images/big-image            multipart, one part: the full image for that recognition
 *   POST   /images/bytes15k             speed-test upload, body read and dropped
 * CDN (no auth, query such as ?size=Mx3 ignored):
 *   GET /cdn/content/rocks/<file>.json  rock content (RockObjectInfoResponse) by ref
 *   GET /cdn/obj-image/wiki/<name>      rock images and sample-image (PNGs drawn at start)
 *   GET /cdn/user-img/<user>/<ts>[/original]  images uploaded for a recognition
 * Banner SDK stand-in (Banners.java; no auth): not the maker's service, a plain config and pages:
 *   GET /cdn/android/conf/release/1.2/news/sn.json  the banner config (banner urls on this CDN)
 *   GET /cdn/banners/<name>.html                    a banner page (prices filled in by the app)
 *   GET /geo/i, /geo/ipinfo/json, /geo/ipwho/       IP location of the caller (geo.json table)
 * Signed methods (see SIGNED) must carry x-usr-ts and x-signature, checked as the app's
 * SignatureInterceptor makes them (Tokens.checkSignature); a bad or missing one answers 403.
 * Every response carries a Date header (the app stores it as server time).
 */
package rock.identifier.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stand-in for the app's backend: the HTTP side, routing and settings. */
public final class StubServer {

    public static final String DEFAULT_SIGNATURE_PUBLIC_KEY = "stub-public-key";
    public static final String DEFAULT_SIGNATURE_SECRET_KEY = "stub-secret-key";

    /** Methods the app marks for signing (the @Authorized ones in app/api). */
    static final Set<String> SIGNED = Set.of(
            "POST /content/wikiRef", "POST /content/search", "POST /content/search/group",
            "POST /content/feedback", "POST /recognizer2/result/stone");

    private static final Set<String> ROUTES = Set.of(
            "POST /account/login", "GET /account/profile", "POST /account/profile",
            "DELETE /account/profile", "GET /yard/v1/collections", "POST /yard/v1/collections",
            "POST /history/resents", "POST /content/wikiRef", "POST /content/search",
            "POST /content/search/group", "POST /content/feedback", "POST /recognizer2/config", "POST /recognizer2/cancel",
            "POST /recognizer2/image", "POST /recognizer2/result/stone", "POST /recognizer2/metric",
            "POST /images/big-image", "POST /images/bytes15k");

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** Server settings; every setter returns this. */
    public static final class Settings {
        int port = 0;
        String signaturePublicKey = DEFAULT_SIGNATURE_PUBLIC_KEY;
        String signatureSecretKey = DEFAULT_SIGNATURE_SECRET_KEY;
        long tokenTtlSeconds = 3600;

        /** 0 picks any free port. */
        public Settings port(int port) {
            this.port = port;
            return this;
        }

        /** The key pair the app's SignatureInterceptor uses; a null or empty secret turns the check off. */
        public Settings signature(String publicKey, String secretKey) {
            this.signaturePublicKey = publicKey;
            this.signatureSecretKey = secretKey;
            return this;
        }

        /** Lifetime of the API tokens that /account/login issues. */
        public Settings tokenTtlSeconds(long seconds) {
            this.tokenTtlSeconds = seconds;
            return this;
        }

        public static Settings fromSystemProperties() {
            Settings s = new Settings();
            s.port = Integer.parseInt(System.getProperty("stubserver.port", "0"));
            s.signaturePublicKey = System.getProperty("stubserver.signaturePublicKey", s.signaturePublicKey);
            s.signatureSecretKey = System.getProperty("stubserver.signatureSecretKey", s.signatureSecretKey);
            s.tokenTtlSeconds = Long.parseLong(System.getProperty("stubserver.tokenTtlSeconds", "3600"));
            return s;
        }
    }

    /** A finished answer: status, content type (null for none) and body. */
    record Reply(int status, String type, byte[] body) {
        static Reply json(int status, JsonElement json) {
            return new Reply(status, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }

        static Reply empty() {
            return new Reply(200, null, new byte[0]);
        }

        static Reply error(int status, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("error", message);
            return json(status, o);
        }
    }

    /** Thrown by the handlers to answer with an error. */
    static final class HttpError extends RuntimeException {
        final Reply reply;

        HttpError(int status, String message) {
            this(Reply.error(status, message));
        }

        HttpError(Reply reply) {
            super(new String(reply.body(), StandardCharsets.UTF_8), null, false, false);
            this.reply = reply;
        }
    }

    private final Settings settings;
    private final HttpServer http;
    private final ExecutorService executor;
    private final Rocks rocks = new Rocks();
    private final Users users = new Users();
    private final Tokens tokens;
    private final Recognizer recognizer = new Recognizer(rocks, users);
    private final Banners banners = new Banners();
    /** The users' feedback reports, in the order received. */
    private final List<JsonObject> feedback = new CopyOnWriteArrayList<>();

    private StubServer(Settings settings) throws IOException {
        this.settings = settings;
        this.tokens = new Tokens(settings.tokenTtlSeconds);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), settings.port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server with default settings on the given port (0 = any free port). */
    public static StubServer start(int port) {
        return start(new Settings().port(port));
    }

    public static StubServer start(Settings settings) {
        try {
            return new StubServer(settings);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port, without a trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The app's apiUrl: ends with "/". */
    public String apiUrl() {
        return baseUrl() + "/";
    }

    /** The app's CDN root (urlsConfig.baseUrl): no trailing slash. */
    public String cdnUrl() {
        return baseUrl() + "/cdn";
    }

    /** Makes every API token issued so far invalid (answers 401), so the app must log in again. */
    /** The feedback reports received so far. */
    public List<JsonObject> feedback() {
        return feedback;
    }

    public void expireTokens() {
        tokens.expireAll();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        Settings s = Settings.fromSystemProperties();
        if (args.length > 0) s.port(Integer.parseInt(args[0]));
        StubServer server = start(s);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Backend stand-in listening: apiUrl=" + server.apiUrl() + " cdnUrl=" + server.cdnUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            reply = route(ex, body);
        } catch (HttpError e) {
            reply = e.reply;
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException
                 | ClassCastException | NumberFormatException e) {
            reply = Reply.error(400, "bad request: " + e.getMessage());
        } catch (RuntimeException e) {
            reply = Reply.error(500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Date",
                DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC)));
        if (reply.type() != null) ex.getResponseHeaders().set("Content-Type", reply.type());
        ex.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
        if (reply.body().length > 0) ex.getResponseBody().write(reply.body());
        ex.close();
    }

    private Reply route(HttpExchange ex, byte[] body) {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getRawPath();
        if (path.startsWith("/cdn/")) {
            if (!method.equals("GET")) throw new HttpError(405, "method not allowed");
            return cdn(path.substring("/cdn".length()));
        }
        if (path.startsWith("/geo/")) {
            JsonObject location = method.equals("GET")
                    ? banners.lookup(path.substring("/geo/".length()), ex.getRemoteAddress().getAddress()) : null;
            if (location == null) throw new HttpError(404, "not found");
            return Reply.json(200, location);
        }
        String key = method + " " + path;
        if (!ROUTES.contains(key)) {
            boolean known = ROUTES.stream().anyMatch(r -> r.endsWith(" " + path));
            throw new HttpError(known ? 405 : 404, known ? "method not allowed" : "not found");
        }
        if (key.equals("POST /account/login")) {
            synchronized (this) {
                return Reply.json(200, tokens.login(users, Json.string(Json.object(body), "fbToken")));
            }
        }
        String authorization = ex.getRequestHeaders().getFirst("authorization");
        String ts = ex.getRequestHeaders().getFirst("x-recognition-ts");
        synchronized (this) {
            Users.User user = tokens.authorize(users, authorization);
            boolean signatureOn = settings.signatureSecretKey != null && !settings.signatureSecretKey.isEmpty();
            if (signatureOn && (SIGNED.contains(key) || ex.getRequestHeaders().containsKey("x-signature"))) {
                boolean hasBody = ex.getRequestHeaders().containsKey("Content-Length")
                        || ex.getRequestHeaders().containsKey("Transfer-Encoding");
                Tokens.checkSignature(settings.signaturePublicKey, settings.signatureSecretKey, method, path,
                        ex.getRequestHeaders().getFirst("x-usr-ts"), ex.getRequestHeaders().getFirst("x-signature"),
                        ts, authorization, hasBody ? body : null);
            }
            switch (key) {
                case "GET /account/profile": return Reply.json(200, users.profile(user));
                case "POST /account/profile": return Reply.json(200, users.updateProfile(user, Json.object(body)));
                case "DELETE /account/profile":
                    recognizer.forget(user);
                    users.delete(user);
                    return Reply.empty();
                case "GET /yard/v1/collections":
                    String since = queryParam(ex.getRequestURI().getRawQuery(), "ts");
                    return Reply.json(200, users.collections(user, since == null ? null : Long.valueOf(since)));
                case "POST /yard/v1/collections": return Reply.json(200, users.postCollections(user, Json.object(body)));
                case "POST /history/resents": return Reply.json(200, users.history(user, Json.optLong(Json.object(body), "after")));
                case "POST /content/wikiRef": return Reply.json(200, rocks.wikiRef(Json.object(body)));
                case "POST /content/search": return Reply.json(200, rocks.search(Json.object(body)));
                case "POST /content/search/group": return Reply.json(200, rocks.searchGroup(Json.object(body)));
                case "POST /content/feedback":
                    feedback.add(Json.object(body));
                    return Reply.empty();
                case "POST /recognizer2/config": return recognizer.config(user, trackingTs(ts), Json.object(body));
                case "POST /recognizer2/cancel":
                    recognizer.cancel(user, trackingTs(ts));
                    return Reply.empty();
                case "POST /recognizer2/image":
                    recognizer.fragment(user, trackingTs(ts), fragmentIndex(ex.getRequestURI().getRawQuery()),
                            Recognizer.Part.parse(ex.getRequestHeaders().getFirst("Content-Type"), body));
                    return Reply.empty();
                case "POST /recognizer2/result/stone": return recognizer.result(user, trackingTs(ts), Json.object(body));
                case "POST /recognizer2/metric":
                    recognizer.metric(user, trackingTs(ts), Json.object(body));
                    return Reply.empty();
                case "POST /images/big-image":
                    recognizer.bigImage(user, trackingTs(ts), Recognizer.Part.parse(ex.getRequestHeaders().getFirst("Content-Type"), body));
                    return Reply.empty();
                case "POST /images/bytes15k":
                    if (body.length == 0) throw new HttpError(400, "empty body");
                    return Reply.empty();
                default: throw new HttpError(404, "not found");
            }
        }
    }

    private Reply cdn(String path) {
        if (path.startsWith("/content/rocks/")) {
            byte[] content = rocks.content(path.substring("/content/rocks/".length()));
            if (content != null) return new Reply(200, "application/json; charset=utf-8", content);
        } else if (path.startsWith("/obj-image/wiki/")) {
            byte[] png = rocks.image(path.substring("/obj-image/wiki/".length()));
            if (png != null) return new Reply(200, "image/png", png);
        } else if (path.equals("/android/conf/release/1.2/news/sn.json")) {
            return new Reply(200, "application/json; charset=utf-8", banners.config(cdnUrl()));
        } else if (path.startsWith("/banners/") && path.endsWith(".html")) {
            byte[] html = banners.page(path.substring("/banners/".length(), path.length() - ".html".length()));
            if (html != null) return new Reply(200, "text/html; charset=utf-8", html);
        } else if (path.startsWith("/user-img/")) {
            synchronized (this) {
                Recognizer.Part image = recognizer.userImage(path);
                if (image != null) return new Reply(200, image.type(), image.bytes());
            }
        }
        throw new HttpError(404, "not found");
    }

    private static long trackingTs(String header) {
        if (header == null) throw new HttpError(400, "x-recognition-ts header missing");
        return Long.parseLong(header.trim());
    }

    private static int fragmentIndex(String query) {
        String index = queryParam(query, "fra");
        if (index == null) throw new HttpError(400, "query parameter fra missing");
        return Integer.parseInt(index);
    }

    /** The decoded value of [name] in a raw query, or null when it is not there. */
    private static String queryParam(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    /** Small helpers over Gson's tree: a wrong type throws and answers 400. */
    static final class Json {
        private Json() {
        }

        static JsonObject object(byte[] body) {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (!e.isJsonObject()) throw new HttpError(400, "a JSON object was expected");
            return e.getAsJsonObject();
        }

        static JsonElement opt(JsonObject o, String key) {
            JsonElement e = o == null ? null : o.get(key);
            return e == null || e.isJsonNull() ? null : e;
        }

        static String optString(JsonObject o, String key) {
            JsonElement e = opt(o, key);
            if (e != null && !(e.isJsonPrimitive() && e.getAsJsonPrimitive().isString())) {
                throw new HttpError(400, key + " must be a string");
            }
            return e == null ? null : e.getAsString();
        }

        static String string(JsonObject o, String key) {
            String s = optString(o, key);
            if (s == null) throw new HttpError(400, key + " missing");
            return s;
        }

        static Long optLong(JsonObject o, String key) {
            JsonElement e = opt(o, key);
            return e == null ? null : e.getAsLong();
        }

        static int integer(JsonObject o, String key) {
            JsonElement e = opt(o, key);
            if (e == null) throw new HttpError(400, key + " missing");
            return e.getAsInt();
        }
    }
}
