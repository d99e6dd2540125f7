/*
 * Stand-in backend server (a test double, not the real backend): one HTTP answer.
 */
package crewstub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;

/**
 * Bodies are always sent with a Content-Length (the app sizes its download buffers from it).
 */
public final class Reply {

    private final int status;
    private final String body;
    private final String contentType;
    private final List<String> setCookies = new ArrayList<>();
    private byte[] bytes;

    private Reply(int status, String body, String contentType) {
        this.status = status;
        this.body = body;
        this.contentType = contentType;
    }

    public static Reply json(int status, JsonElement body) {
        return new Reply(status, body.toString(), "application/json; charset=utf-8");
    }

    public static Reply ok(JsonElement body) {
        return json(200, body);
    }

    /** A body stored as text (e.g. an uploaded file), sent as JSON. */
    public static Reply text(int status, String body) {
        return new Reply(status, body, "application/json; charset=utf-8");
    }

    /** A binary body (e.g. a stored image) of the given content type. */
    public static Reply bytes(int status, byte[] body, String contentType) {
        Reply reply = new Reply(status, null, contentType);
        reply.bytes = body;
        return reply;
    }

    /**
     * {"error": code}: no "message" key, so the app shows its own text for the status code.
     */
    public static Reply error(int status, String code) {
        JsonObject body = new JsonObject();
        body.addProperty("error", code);
        return json(status, body);
    }

    /** {"generalErrors": [{"code": code}]}, the form the app maps to its login error messages. */
    public static Reply generalError(int status, String code) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject body = new JsonObject();
        body.add("generalErrors", errors);
        return json(status, body);
    }

    /** Adds a Set-Cookie header. */
    public Reply cookie(String setCookie) {
        setCookies.add(setCookie);
        return this;
    }

    public int status() {
        return status;
    }

    public String body() {
        return body;
    }

    /** Thrown by handlers (e.g. when no session is found) to answer at once. */
    public static final class Failure extends RuntimeException {
        final Reply reply;

        public Failure(Reply reply) {
            super("HTTP " + reply.status, null, false, false);
            this.reply = reply;
        }
    }

    public Failure fail() {
        return new Failure(this);
    }

    void send(HttpExchange http) throws IOException {
        byte[] bytes = this.bytes != null ? this.bytes : body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > 0) {
            http.getResponseHeaders().set("Content-Type", contentType);
        }
        for (String cookie : setCookies) {
            http.getResponseHeaders().add("Set-Cookie", cookie);
        }
        http.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = http.getResponseBody()) {
                out.write(bytes);
            }
        }
        http.close();
    }

    /** {"message": text}: the app shows the text. */
    public static Reply message(int status, String text) {
        JsonObject body = new JsonObject();
        body.addProperty("message", text);
        return json(status, body);
    }

    /** A request's string member, "" when missing or null. */
    public static String str(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** A request's date (the date part of a date-time too); an unreadable one is answered 400. */
    public static LocalDate day(String text) {
        try {
            return LocalDate.parse(text == null ? "" : text.length() > 10 ? text.substring(0, 10) : text);
        } catch (DateTimeParseException e) {
            throw message(400, "Invalid date: " + text).fail();
        }
    }
}
