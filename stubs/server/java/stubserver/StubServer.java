/*
 * Stand-in for the e-learning back ends of this app: the authentication service (POST /authenticate)
 * and the instance services (/api/...), plus the content files and download zips they point at.
 * A small HTTP server on the JDK's com.sun.net.httpserver with Gson, holding its data in memory.
 *
 * Seed: a JSON file read from the file system once at start; by default stubs/server/data/seed.json
 * relative to the working directory (the app's tests run from the repository root), or the file given to
 * start(port, seedFile) / as the second argument of main. Content files are served from the folder
 * "content" beside the seed file, at /content/<path>; download zips at /files/<id>.zip.
 *
 * Run: java -cp <classes>:gson-2.10.1.jar stubserver.StubServer <port> [seed.json]
 * Tests: StubServer server = StubServer.start(0); ... server.getPort(); server.stop();
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class StubServer {

    public static final String DEFAULT_SEED = "stubs/server/data/seed.json";
    public static final String COOKIE_NAME = "EasyquizzServerSID";

    private final Gson mGson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final File mSeedFile;
    private volatile Store mStore;
    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    /** Session id (cookie value) -> learner login. */
    private final Map<String, String> mSessions = new HashMap<>();
    private int mLoginCount;
    private final AtomicInteger mInProgress = new AtomicInteger();
    /** Path -> status that its next request answers instead (failNext). */
    private final Map<String, Integer> mFailures = new HashMap<>();

    private StubServer(int port, File seedFile) throws IOException {
        mSeedFile = seedFile;
        mStore = new Store(seedFile);
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        mExecutor = Executors.newCachedThreadPool();
        mServer.setExecutor(mExecutor);
    }

    /** Starts on the port (0 = a free port) with the default seed file. */
    public static StubServer start(int port) throws IOException {
        return start(port, new File(DEFAULT_SEED));
    }

    public static StubServer start(int port, File seedFile) throws IOException {
        StubServer server = new StubServer(port, seedFile);
        server.mServer.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
        File seed = new File(args.length > 1 ? args[1] : DEFAULT_SEED);
        StubServer server = start(port, seed);
        System.out.println("Stub server on " + server.getUrl() + " (seed " + seed.getAbsolutePath() + ")");
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    /** http://127.0.0.1:<port>: the authentication base URL and the instance URL. */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    /** Forgets every session id, so the next /api call answers 401 until the app logs in again. */
    public void expireSessions() {
        synchronized (mSessions) {
            mSessions.clear();
        }
    }

    /** The next request to the path (e.g. "/api/profile") answers the status instead, once. */
    public void failNext(String path, int status) {
        synchronized (mFailures) {
            mFailures.put(path, status);
        }
    }

    /** True while no request is being answered. */
    public boolean isIdle() {
        return mInProgress.get() == 0;
    }

    /** Back to the seed's data, with no session: each test starts from the same server. */
    public void reset() throws IOException {
        expireSessions();
        synchronized (mFailures) {
            mFailures.clear();
        }
        mStore = new Store(mSeedFile);
    }

    // ---- stored state, for tests ----

    /** Successful logins since start. */
    public int getLoginCount() {
        synchronized (mSessions) {
            return mLoginCount;
        }
    }

    public boolean isFavourite(String login, int loUid) {
        synchronized (mStore) {
            return mStore.learner(login).favourites.contains(loUid);
        }
    }

    /** The learner's rating of the learning object, 0 if none. */
    public int getRate(String login, int loUid) {
        synchronized (mStore) {
            Integer rate = mStore.learner(login).ratings.get(String.valueOf(loUid));
            return rate == null ? 0 : rate;
        }
    }

    /** Best progression tracked, 0 if none. */
    public int getProgression(String login, int loUid) {
        synchronized (mStore) {
            Store.Track track = mStore.track(mStore.learner(login), loUid);
            return track == null ? 0 : track.progression;
        }
    }

    /** Seconds tracked in all, 0 if none. */
    public int getTimeSpent(String login, int loUid) {
        synchronized (mStore) {
            Store.Track track = mStore.track(mStore.learner(login), loUid);
            return track == null ? 0 : track.timeSpent;
        }
    }

    /** Id of the discussion with this context guid and title, -1 if none. */
    public int findDiscussion(String contextGuid, String title) {
        return mStore.findDiscussion(contextGuid, title);
    }

    /** The texts of a discussion's comments, oldest first. */
    public List<String> getComments(int discussionId) {
        synchronized (mStore) {
            List<String> texts = new ArrayList<>();
            for (Store.Comment comment : mStore.discussion(discussionId).comments) {
                texts.add(comment.comment);
            }
            return texts;
        }
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        mInProgress.incrementAndGet();
        try {
            String path = exchange.getRequestURI().getRawPath();
            Integer failure;
            synchronized (mFailures) {
                failure = mFailures.remove(path);
            }
            if (failure != null) {
                throw new Store.Fail(failure, "made to fail by failNext");
            }
            if (path.startsWith("/content/")) {
                serveContent(exchange, decode(path.substring("/content/".length())));
            } else if (path.startsWith("/files/") && path.endsWith(".zip")) {
                int id = toInt(path.substring("/files/".length(), path.length() - 4), "id");
                send(exchange, 200, "application/zip", mStore.zip(id));
            } else {
                Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
                if ("POST".equals(exchange.getRequestMethod())) {
                    params.putAll(parse(new String(readBody(exchange), StandardCharsets.UTF_8)));
                }
                JsonElement value = route(exchange, exchange.getRequestMethod(), path, params);
                if (value != null) {
                    JsonObject body = new JsonObject();
                    body.addProperty("success", true);
                    body.add("value", value);
                    sendJson(exchange, 200, body);
                }
            }
        } catch (Store.Fail fail) {
            sendError(exchange, fail.status, fail.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendError(exchange, 500, String.valueOf(e));
        } finally {
            exchange.close();
            mInProgress.decrementAndGet();
        }
    }

    /** Answers the value of a {"success":true} envelope, or null when the answer was already sent. */
    private JsonElement route(HttpExchange exchange, String method, String path, Map<String, String> params) {
        String base = getUrl();
        if (path.equals("/authenticate") && method.equals("POST")) {
            Store.Learner learner = mStore.learnerForCode(params.get("token"));
            if (learner == null) {
                JsonObject body = new JsonObject();
                body.addProperty("success", false);
                sendJson(exchange, 200, body);
                return null;
            }
            JsonObject value = new JsonObject();
            value.addProperty("learnerLogin", learner.login);
            value.addProperty("password", learner.password);
            value.addProperty("instanceUrl", base);
            return value;
        }
        if (path.equals("/api/login") && method.equals("POST")) {
            Store.Learner learner = mStore.checkPassword(params.get("login"), params.get("password"));
            if (learner == null) {
                throw new Store.Fail(401, "wrong login or password");
            }
            String sid = UUID.randomUUID().toString();
            synchronized (mSessions) {
                mSessions.put(sid, learner.login);
                mLoginCount++;
            }
            exchange.getResponseHeaders().add("Set-Cookie", COOKIE_NAME + "=" + sid + "; Path=/");
            return mStore.loginValue(learner, base);
        }
        if (!path.startsWith("/api/")) {
            throw new Store.Fail(404, "no such path " + path);
        }
        Store.Learner learner = loggedLearner(exchange);
        String[] parts = path.substring("/api/".length()).split("/");
        for (int i = 0; i < parts.length; i++) {
            parts[i] = decode(parts[i]);
        }
        String resource = parts[0];
        boolean get = method.equals("GET");
        boolean post = method.equals("POST");

        if (resource.equals("profile") && parts.length == 1 && get) {
            return mStore.profile(learner, base);
        }
        if (resource.equals("trainings") && parts.length == 1 && get) {
            return mStore.trainings(params.get("filter"), offset(params), limit(params), base);
        }
        if (resource.equals("trainingSessions") && parts.length == 1 && get) {
            return mStore.sessions(learner, params.get("modalities"), params.get("filter"), offset(params), limit(params));
        }
        if (resource.equals("trainingSessions") && parts.length == 3 && parts[2].equals("folders") && get) {
            return mStore.folders(parts[1]);
        }
        if (resource.equals("learningObjects")) {
            if (parts.length == 1 && get) {
                return mStore.learningObjects(learner, params.get("sessionGuid"), params.get("sort"), params.get("filter"),
                        params.get("type"), offset(params), limit(params), base);
            }
            if (parts.length == 2 && parts[1].equals("search") && get) {
                return mStore.search(learner, params.get("query"), params.get("duration"), params.get("types"),
                        offset(params), limit(params), base);
            }
            if (parts.length == 2 && parts[1].equals("linked") && get) {
                return mStore.linked(learner, toInt(params.get("loId"), "loId"), offset(params), limit(params), base);
            }
            if (parts.length == 2 && get) {
                return mStore.learningObject(learner, toInt(parts[1], "id"), params.get("locale"), base);
            }
            if (parts.length == 2 && post) {
                Integer rate = params.get("rate") == null ? null : toInt(params.get("rate"), "rate");
                String favourite = params.get("isFavourite");
                Boolean isFavourite = favourite == null ? null : (favourite.equals("true") || favourite.equals("1"));
                return mStore.update(learner, toInt(parts[1], "id"), rate, isFavourite, base);
            }
            if (parts.length == 3 && parts[2].equals("download") && get) {
                int id = toInt(parts[1], "id");
                mStore.checkDownloadable(id);
                JsonObject value = new JsonObject();
                value.addProperty("downloadUrl", base + "/files/" + id + ".zip");
                return value;
            }
        }
        if (resource.equals("discussions")) {
            if (parts.length == 1 && get) {
                return mStore.discussions(learner, params.get("context"), params.get("contextGuid"),
                        offset(params), limit(params), base);
            }
            if (parts.length == 1 && post) {
                JsonObject value = new JsonObject();
                value.addProperty("newTopicId", mStore.addDiscussion(learner, params.get("contextGuid"),
                        params.get("context"), params.get("title"), params.get("comment"), params.get("registrationGuid")));
                return value;
            }
            if (parts.length == 3 && parts[2].equals("comments") && post) {
                JsonObject value = new JsonObject();
                value.addProperty("newPostId", mStore.addComment(learner, toInt(parts[1], "id"), params.get("comment")));
                return value;
            }
        }
        if (resource.equals("tracking") && parts.length == 1 && post) {
            Integer trackingId = params.get("trackingId") == null ? null : toInt(params.get("trackingId"), "trackingId");
            Integer itemId = params.get("itemId") == null ? null : toInt(params.get("itemId"), "itemId");
            return mStore.track(learner, trackingId, itemId, params.get("registrationGuid"),
                    toInt(params.get("sessionTimeSpent"), "sessionTimeSpent"), toInt(params.get("progression"), "progression"),
                    params.get("data"));
        }
        throw new Store.Fail(404, "no such call " + method + " " + path);
    }

    /**
     * The learner of the EasyquizzServerSID cookie, else 401. Each Cookie header is read pair by
     * pair, so both "name=value; path=/; domain=..;expires=.." headers and plain "a=b; c=d" work.
     */
    private Store.Learner loggedLearner(HttpExchange exchange) {
        List<String> headers = exchange.getRequestHeaders().get("Cookie");
        if (headers != null) {
            for (String header : headers) {
                for (String pair : header.split(";")) {
                    int equals = pair.indexOf('=');
                    if (equals > 0 && pair.substring(0, equals).trim().equals(COOKIE_NAME)) {
                        String login;
                        synchronized (mSessions) {
                            login = mSessions.get(pair.substring(equals + 1).trim());
                        }
                        if (login != null) {
                            return mStore.learner(login);
                        }
                    }
                }
            }
        }
        throw new Store.Fail(401, "not logged in");
    }

    private void serveContent(HttpExchange exchange, String relative) throws IOException {
        File root = mStore.getContentDir().getCanonicalFile();
        File file = new File(root, relative).getCanonicalFile();
        if (!file.getPath().startsWith(root.getPath() + File.separator) || !file.isFile()) {
            throw new Store.Fail(404, "no content " + relative);
        }
        send(exchange, 200, contentType(file.getName()), Store.readFile(file));
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".html")) return "text/html; charset=utf-8";
        if (lower.endsWith(".xml")) return "application/xml";
        if (lower.endsWith(".js")) return "application/javascript";
        if (lower.endsWith(".css")) return "text/css";
        if (lower.endsWith(".pdf")) return "application/pdf";
        if (lower.endsWith(".mp4")) return "video/mp4";
        if (lower.endsWith(".mp3")) return "audio/mpeg";
        if (lower.endsWith(".png")) return "image/png";
        return "application/octet-stream";
    }

    private void sendError(HttpExchange exchange, int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("success", false);
        body.addProperty("error", message);
        sendJson(exchange, status, body);
    }

    private void sendJson(HttpExchange exchange, int status, JsonObject body) {
        try {
            send(exchange, status, "application/json; charset=utf-8", mGson.toJson(body).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // the client went away
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Query string or form body: a=1&b=x; a key without value gives "". */
    private static Map<String, String> parse(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int equals = pair.indexOf('=');
                if (equals < 0) {
                    params.put(decode(pair), "");
                } else if (equals > 0) {
                    params.put(decode(pair.substring(0, equals)), decode(pair.substring(equals + 1)));
                }
            }
        }
        return params;
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int offset(Map<String, String> params) {
        String offset = params.get("offset");
        int value = offset == null ? 0 : toInt(offset, "offset");
        if (value < 0) {
            throw new Store.Fail(400, "offset must be >= 0");
        }
        return value;
    }

    /** A missing limit means no limit. */
    private static int limit(Map<String, String> params) {
        String limit = params.get("limit");
        int value = limit == null ? Integer.MAX_VALUE : toInt(limit, "limit");
        if (value < 0) {
            throw new Store.Fail(400, "limit must be >= 0");
        }
        return value;
    }

    private static int toInt(String value, String name) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            throw new Store.Fail(400, name + " must be a number: " + value);
        }
    }
}
