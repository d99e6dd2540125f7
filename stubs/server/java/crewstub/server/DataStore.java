/*
 * Stand-in backend server (a test double, not the real backend): its data store, loaded from the
 * JSON files in stubs/server/data and kept in memory.
 */
package crewstub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * {@code object("users")} / {@code array("users")} give the live in-memory content of
 * data/users.json (an empty one when the file is missing). Routes change these objects in place,
 * inside {@code synchronized (store)}, to keep what the app posts; nothing is written back to disk.
 *
 * <p>Dates in the files are written relative to the day the server reads them, so the data always
 * sits around the current month. In any string value:
 * <ul>
 * <li>{@code {d}}, {@code {d+3}}, {@code {d-2}}: today, 3 days later, 2 days earlier (yyyy-MM-dd);</li>
 * <li>{@code {m}}, {@code {m+1}}, {@code {m-1}}: the first day of this, the next, the previous month;</li>
 * <li>{@code {m+1d+9}}: the first day of next month plus 9 days;</li>
 * <li>{@code {h+2}}, {@code {h-7}}: the current UTC time 2 hours later, 7 hours earlier, to the
 * minute (yyyy-MM-ddTHH:mm), for what must sit around the present hour (check-in windows).</li>
 * </ul>
 * e.g. "{d+1}T07:45" becomes "2025-03-12T07:45" when read on 11 March 2025.
 */
public final class DataStore {

    private static final Pattern DATE_TOKEN = Pattern.compile("\\{([dm])([+-]?\\d+)?(?:d([+-]?\\d+))?}");
    private static final Pattern HOUR_TOKEN = Pattern.compile("\\{h([+-]?\\d+)?}");

    private final Path dir;
    private final Map<String, JsonElement> files = new HashMap<>();

    public DataStore(Path dir) {
        this.dir = dir;
    }

    /** data/NAME.json as an object (created empty in memory if the file is missing). */
    public synchronized JsonObject object(String name) {
        return load(name, new JsonObject()).getAsJsonObject();
    }

    /** data/NAME.json as an array (created empty in memory if the file is missing). */
    public synchronized JsonArray array(String name) {
        return load(name, new JsonArray()).getAsJsonArray();
    }

    /** The entry for a user in a file keyed by user name (data/NAME.json), or null. */
    public synchronized JsonElement forUser(String name, String userName) {
        return object(name).get(userName.toLowerCase());
    }

    /** The crew user record from data/users.json (user names match ignoring case), or null. */
    public synchronized JsonObject user(String userName) {
        if (userName == null) {
            return null;
        }
        for (JsonElement element : array("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("userName").getAsString().equalsIgnoreCase(userName)) {
                return user;
            }
        }
        return null;
    }

    /** Drops what was loaded and kept (e.g. between tests): the next read loads the files again. */
    public synchronized void reload() {
        files.clear();
    }

    /** A string setting from data/server.json. */
    public synchronized String setting(String key, String fallback) {
        JsonElement value = object("server").get(key);
        return value == null ? fallback : value.getAsString();
    }

    private JsonElement load(String name, JsonElement empty) {
        JsonElement content = files.get(name);
        if (content == null) {
            Path file = dir.resolve(name + ".json");
            try {
                content = Files.exists(file)
                        ? expandDates(JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)), LocalDate.now())
                        : empty;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            files.put(name, content);
        }
        return content;
    }

    static JsonElement expandDates(JsonElement element, LocalDate today) {
        if (element.isJsonObject()) {
            for (Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                entry.setValue(expandDates(entry.getValue(), today));
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, expandDates(array.get(i), today));
            }
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            return new JsonPrimitive(expandDates(element.getAsString(), today));
        }
        return element;
    }

    static String expandDates(String text, LocalDate today) {
        Matcher matcher = DATE_TOKEN.matcher(text);
        StringBuilder out = new StringBuilder();
        while (matcher.find()) {
            int offset = matcher.group(2) == null ? 0 : Integer.parseInt(matcher.group(2));
            LocalDate date = matcher.group(1).equals("d")
                    ? today.plusDays(offset)
                    : today.withDayOfMonth(1).plusMonths(offset);
            if (matcher.group(3) != null) {
                date = date.plusDays(Integer.parseInt(matcher.group(3)));
            }
            matcher.appendReplacement(out, date.toString());
        }
        matcher.appendTail(out);
        Matcher hours = HOUR_TOKEN.matcher(out.toString());
        StringBuilder timed = new StringBuilder();
        while (hours.find()) {
            java.time.LocalDateTime now = java.time.LocalDateTime.now(java.time.ZoneOffset.UTC)
                    .truncatedTo(java.time.temporal.ChronoUnit.MINUTES);
            int offset = hours.group(1) == null ? 0 : Integer.parseInt(hours.group(1));
            hours.appendReplacement(timed, now.plusHours(offset).toString());
        }
        hours.appendTail(timed);
        return timed.toString();
    }
}
