/*
 * Stand-in PubNub service (a test double, not PubNub): a small HTTP server on localhost speaking the
 * part of PubNub's REST protocol that the served pubnub-gson 5.0.0 client uses for the calls the app
 * makes - publish, subscribe (long-poll with timetokens), history, presence leave/heartbeat and time.
 * Messages are kept per channel in memory, seeded from stubs/server/data/pubnub.json.
 */
package crewstub.pubnub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import crewstub.server.DataStore;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's PNConfiguration points its origin here (secure off). Timetokens are 100 ns units since
 * the epoch, strictly increasing. A subscribe with tt=0 answers the current timetoken at once; with a
 * timetoken it answers the newer messages of its channels, or holds up to {@link #holdMillis} and
 * answers none. A newer subscribe or a leave from the same client uuid releases its held one.
 */
public final class PubNubStandIn {

    public static final int DEFAULT_PORT = 8090;

    /** One kept message. */
    public record Message(long timetoken, String channel, String publisher, JsonElement payload, boolean stored) {
    }

    private final HttpServer http;
    private final Path dataDir;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "pubnub-stand-in");
        thread.setDaemon(true);
        return thread;
    });
    private final List<Message> messages = new ArrayList<>();
    private final Map<String, Integer> pollGeneration = new HashMap<>();
    private long lastTimetoken;
    private volatile long holdMillis = 10_000;
    private volatile boolean publishUnavailable;

    public PubNubStandIn(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        seed(new DataStore(dataDir).array("pubnub"));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
    }

    public PubNubStandIn start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public PubNubStandIn holdMillis(long millis) {
        holdMillis = millis;
        return this;
    }

    /** While set, publishes are answered 503 and not kept, as in a service outage. */
    public PubNubStandIn publishUnavailable(boolean unavailable) {
        publishUnavailable = unavailable;
        return this;
    }

    /** Back to the seeded messages (what tests posted is dropped) and a working service. */
    public synchronized void reset() {
        publishUnavailable = false;
        messages.clear();
        seed(new DataStore(dataDir).array("pubnub"));
    }

    /** Publishes as a client would (e.g. a second user), returning the timetoken. */
    public synchronized long publish(String channel, String publisher, JsonElement payload) {
        long timetoken = nextTimetoken(System.currentTimeMillis());
        messages.add(new Message(timetoken, channel, publisher, payload, true));
        notifyAll();
        return timetoken;
    }

    /** The messages kept for a channel, oldest first. */
    public synchronized List<Message> channel(String channel) {
        List<Message> kept = new ArrayList<>();
        for (Message message : messages) {
            if (message.channel.equals(channel)) {
                kept.add(message);
            }
        }
        return kept;
    }

    /**
     * data/pubnub.json: [{"channel", "publisher", "minutesAgo", "message"}], oldest first. Each gets a
     * timetoken of that time; a message object without "timestamp" gets that time in ms.
     */
    private void seed(JsonArray entries) {
        long now = System.currentTimeMillis();
        long timetoken = 0;
        for (JsonElement element : entries) {
            JsonObject entry = element.getAsJsonObject();
            long millis = now - entry.get("minutesAgo").getAsLong() * 60_000;
            JsonElement payload = entry.get("message").deepCopy();
            if (payload.isJsonObject() && !payload.getAsJsonObject().has("timestamp")) {
                payload.getAsJsonObject().addProperty("timestamp", millis);
            }
            String publisher = entry.has("publisher") ? entry.get("publisher").getAsString() : "seed";
            timetoken = Math.max(timetoken + 1, millis * 10_000);
            messages.add(new Message(timetoken, entry.get("channel").getAsString(), publisher, payload, true));
        }
        lastTimetoken = Math.max(lastTimetoken, timetoken);
    }

    private long nextTimetoken(long millis) {
        lastTimetoken = Math.max(lastTimetoken + 1, millis * 10_000);
        return lastTimetoken;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            String[] path = exchange.getRequestURI().getRawPath().replaceAll("^/+", "").split("/");
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if (publishUnavailable && path[0].equals("publish")) {
                status = 503;
                body = "{\"status\":503,\"error\":true,\"message\":\"Service Unavailable\",\"service\":\"Stand-in\"}";
            } else {
                body = route(path, query, exchange);
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            status = 400;
            body = "{\"status\":400,\"error\":true,\"message\":\"Invalid Arguments\",\"service\":\"Stand-in\"}";
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            exchange.close();
            return;
        }
        if (body == null) {
            status = 404;
            body = "{\"status\":404,\"error\":true,\"message\":\"Not Found\",\"service\":\"Stand-in\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        try {
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (IOException clientGone) {
            // a cancelled long-poll: the client has already closed the connection
        }
        exchange.close();
    }

    private String route(String[] p, Map<String, String> q, HttpExchange exchange) throws IOException, InterruptedException {
        if (p[0].equals("time")) {
            synchronized (this) {
                return "[" + nextTimetoken(System.currentTimeMillis()) + "]";
            }
        }
        if (p[0].equals("publish") && p.length >= 6) {
            // publish/{pub}/{sub}/0/{channel}/0[/{message}] - GET carries the message in the path, POST in the body
            String json = p.length >= 7 ? decode(p[6]) : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            return publish(decode(p[4]), q, JsonParser.parseString(json));
        }
        if (p[0].equals("v2") && p[1].equals("subscribe") && p.length >= 4) {
            return subscribe(p[2], channels(p[3]), q);
        }
        if (p[0].equals("v2") && p[1].equals("history") && p.length >= 6 && p[4].equals("channel")) {
            return history(decode(p[5]), q);
        }
        if (p[0].equals("v2") && p[1].equals("presence") && p.length >= 7 && p[4].equals("channel")) {
            if (p[6].equals("leave")) {
                release(q.get("uuid"));
                return "{\"status\":200,\"message\":\"OK\",\"action\":\"leave\",\"service\":\"Presence\"}";
            }
            if (p[6].equals("heartbeat")) {
                return "{\"status\":200,\"message\":\"OK\",\"service\":\"Presence\"}";
            }
        }
        return null;
    }

    /** [1,"Sent","timetoken"]; store=0 delivers without keeping it in history. */
    private synchronized String publish(String channel, Map<String, String> q, JsonElement payload) {
        long timetoken = nextTimetoken(System.currentTimeMillis());
        messages.add(new Message(timetoken, channel, q.getOrDefault("uuid", ""), payload, !"0".equals(q.get("store"))));
        notifyAll();
        return "[1,\"Sent\",\"" + timetoken + "\"]";
    }

    /** {"t":{"t":timetoken,"r":1},"m":[envelopes]} with the channels' messages newer than tt. */
    private synchronized String subscribe(String subKey, List<String> channels, Map<String, String> q) throws InterruptedException {
        long since = Long.parseLong(q.getOrDefault("tt", "0"));
        if (since == 0) {
            return envelope(nextTimetoken(System.currentTimeMillis()), new JsonArray());
        }
        String uuid = q.getOrDefault("uuid", "");
        int generation = pollGeneration.merge(uuid, 1, Integer::sum);
        long end = System.currentTimeMillis() + holdMillis;
        while (true) {
            JsonArray found = new JsonArray();
            long latest = since;
            for (Message message : messages) {
                if (message.timetoken > since && channels.contains(message.channel) && found.size() < 100) {
                    found.add(subscribeMessage(message, subKey));
                    latest = message.timetoken;
                }
            }
            long left = end - System.currentTimeMillis();
            if (found.size() > 0 || left <= 0 || pollGeneration.get(uuid) != generation) {
                return envelope(latest, found);
            }
            wait(left);
        }
    }

    private synchronized void release(String uuid) {
        if (uuid != null) {
            pollGeneration.merge(uuid, 1, Integer::sum);
            notifyAll();
        }
    }

    private static JsonObject subscribeMessage(Message message, String subKey) {
        JsonObject publishMeta = new JsonObject();
        publishMeta.addProperty("t", String.valueOf(message.timetoken));
        publishMeta.addProperty("r", 1);
        JsonObject envelope = new JsonObject();
        envelope.addProperty("a", "1");
        envelope.addProperty("f", 0);
        envelope.addProperty("i", message.publisher);
        envelope.add("p", publishMeta);
        envelope.addProperty("k", subKey);
        envelope.addProperty("c", message.channel);
        envelope.add("d", message.payload);
        envelope.addProperty("b", message.channel);
        return envelope;
    }

    private static String envelope(long timetoken, JsonArray found) {
        JsonObject t = new JsonObject();
        t.addProperty("t", String.valueOf(timetoken));
        t.addProperty("r", 1);
        JsonObject body = new JsonObject();
        body.add("t", t);
        body.add("m", found);
        return body.toString();
    }

    /**
     * [[messages], startTimetoken, endTimetoken], oldest first. start is exclusive and end inclusive;
     * the newest "count" (at most 100) of the slice are given, or the oldest when reverse=true or
     * only end is set. include_token / include_meta wrap each as {"message", "timetoken"}.
     */
    private synchronized String history(String channel, Map<String, String> q) {
        Long start = q.containsKey("start") ? Long.parseLong(q.get("start")) : null;
        Long end = q.containsKey("end") ? Long.parseLong(q.get("end")) : null;
        int count = Math.min(100, Integer.parseInt(q.getOrDefault("count", "100")));
        boolean oldestFirst = "true".equals(q.get("reverse")) || (start == null && end != null);
        boolean wrap = "true".equals(q.get("include_token")) || "true".equals(q.get("include_meta"));
        List<Message> slice = new ArrayList<>();
        for (Message message : messages) {
            if (message.stored && message.channel.equals(channel)
                    && (start == null || message.timetoken < start) && (end == null || message.timetoken >= end)) {
                slice.add(message);
            }
        }
        if (slice.size() > count) {
            slice = oldestFirst ? slice.subList(0, count) : slice.subList(slice.size() - count, slice.size());
        }
        JsonArray items = new JsonArray();
        for (Message message : slice) {
            if (wrap) {
                JsonObject item = new JsonObject();
                item.add("message", message.payload);
                item.add("timetoken", new JsonPrimitive(message.timetoken));
                items.add(item);
            } else {
                items.add(message.payload);
            }
        }
        JsonArray body = new JsonArray();
        body.add(items);
        body.add(slice.isEmpty() ? 0 : slice.get(0).timetoken);
        body.add(slice.isEmpty() ? 0 : slice.get(slice.size() - 1).timetoken);
        return body.toString();
    }

    private static List<String> channels(String rawSegment) {
        List<String> channels = new ArrayList<>();
        for (String raw : rawSegment.split(",|%2C|%2c")) {
            if (!raw.isEmpty()) {
                channels.add(decode(raw));
            }
        }
        return channels;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> pairs = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    pairs.putIfAbsent(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }
        return pairs;
    }

    /** Percent-decoding of a path segment or query value ("+" stays "+", as PubNub encodes spaces as %20). */
    private static String decode(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '%' && i + 2 < text.length()) {
                out.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                out.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
            }
        }
        return out.toString(StandardCharsets.UTF_8);
    }
}
