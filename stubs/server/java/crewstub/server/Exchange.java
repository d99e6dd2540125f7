/*
 * Stand-in backend server (a test double, not the real backend): one request as the handlers see it.
 */
package crewstub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

public final class Exchange {

    private final HttpExchange http;
    private final StubServer server;
    private final String path;
    private final Map<String, String> query;
    private final String body;
    private final byte[] rawBody;
    private Matcher matcher;

    Exchange(HttpExchange http, StubServer server) throws IOException {
        this.http = http;
        this.server = server;
        // read from the raw target: "//rest/welcome/" (a base URL ending in "/" plus "/") must not
        // turn "rest" into a host name; it is the same path as "rest/welcome"
        String target = http.getRequestURI().toString().replaceFirst("^[a-zA-Z]+://[^/]*", "");
        int question = target.indexOf('?');
        String rawPath = question < 0 ? target : target.substring(0, question);
        this.path = decode(rawPath.replace("+", "%2B")).replaceAll("/+", "/").replaceAll("^/|/$", "");
        this.query = parsePairs(question < 0 ? null : target.substring(question + 1));
        try (InputStream in = http.getRequestBody()) {
            this.rawBody = in.readAllBytes();
            this.body = new String(rawBody, StandardCharsets.UTF_8);
        }
    }

    void matched(Matcher matcher) {
        this.matcher = matcher;
    }

    public String method() {
        return http.getRequestMethod().toUpperCase();
    }

    public String path() {
        return path;
    }

    /** A regex group of the matched route path. */
    public String group(int index) {
        return matcher.group(index);
    }

    /** First value of a query parameter, or null. */
    public String query(String name) {
        return query.get(name);
    }

    public String header(String name) {
        return http.getRequestHeaders().getFirst(name);
    }

    public String body() {
        return body;
    }

    /** The body as sent (e.g. an uploaded image). */
    public byte[] bodyBytes() {
        return rawBody.clone();
    }

    /** The body parsed as JSON; JsonNull when empty, 400 when it is not JSON. */
    public JsonElement json() {
        if (body.isBlank()) {
            return JsonNull.INSTANCE;
        }
        try {
            return JsonParser.parseString(body);
        } catch (RuntimeException e) {
            throw Reply.error(400, "INVALID_JSON").fail();
        }
    }

    /** The body as form fields (a=1&b=2). */
    public Map<String, String> form() {
        return parsePairs(body);
    }

    /**
     * All cookie name/value pairs the app sent. The app sends whole Set-Cookie lines back (with
     * Domain/Path attributes, one or several Cookie headers, joined by ";"), so every "name=value"
     * piece is listed; attribute pieces are harmless.
     */
    public List<String[]> cookies() {
        List<String[]> cookies = new ArrayList<>();
        List<String> headers = http.getRequestHeaders().get("Cookie");
        if (headers == null) {
            return cookies;
        }
        for (String header : headers) {
            for (String piece : header.split(";")) {
                int eq = piece.indexOf('=');
                if (eq > 0) {
                    cookies.add(new String[]{piece.substring(0, eq).trim(), piece.substring(eq + 1).trim()});
                }
            }
        }
        return cookies;
    }

    /** Values of every cookie with this name, in the order sent. */
    public List<String> cookieValues(String name) {
        List<String> values = new ArrayList<>();
        for (String[] cookie : cookies()) {
            if (cookie[0].equalsIgnoreCase(name)) {
                values.add(cookie[1]);
            }
        }
        return values;
    }

    /** "http://host:port" as the app addressed this server. */
    public String serverAddress() {
        String host = header("Host");
        return "http://" + (host != null ? host : "localhost:" + server.port());
    }

    public DataStore store() {
        return server.store();
    }

    public Sessions sessions() {
        return server.sessions();
    }

    /** The newest valid session among the cookies sent, or null. */
    public Sessions.Session session() {
        return server.sessions().find(cookieValues(Sessions.SESSION_COOKIE), cookieValues(Sessions.SECURITY_TOKEN_COOKIE));
    }

    /** The session's crew user; answers 401 when there is no valid session. */
    public JsonObject user() {
        Sessions.Session session = session();
        JsonObject user = session == null ? null : store().user(session.userName);
        if (user == null) {
            throw Reply.error(401, "UNAUTHORIZED").fail();
        }
        return user;
    }

    /** The session user's name (lower case), answering 401 when there is no valid session. */
    public String userName() {
        return user().get("userName").getAsString().toLowerCase();
    }

    private static Map<String, String> parsePairs(String raw) {
        Map<String, String> pairs = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return pairs;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            pairs.putIfAbsent(name, value);
        }
        return pairs;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }
}
