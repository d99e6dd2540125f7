/*
 * Stand-in backend server (a test double, not the real backend): the trade board - crew post days
 * of their roster they want to give away, search other crew's posts, respond to them, and pause,
 * resume or remove their own posts, reject all the responses to one or accept one.
 */
package crewstub.server;

import static crewstub.server.Reply.str;
import static crewstub.server.Reply.message;
import static crewstub.server.Reply.day;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Posts live in data/tradeBoard.json ("posts", see there). A response to a post is a duty swap
 * request (data/swaps.json) from the responder to the post's author, marked with "tradeBoardPost":
 * the author accepts or rejects it through the duty swap paths (SwapRoutes). A post's flights,
 * destinations, layovers and activity types are read from its author's roster on the post's days.
 * A post with an accepted response is COMPLETED; one whose last day has passed is EXPIRED.
 * Refusals answer 400 (409 for a stale version) with a "message".
 */
final class TradeBoardRoutes implements Routes {

    private static final String BASE = "rest/bidding/duty-swap/crew/trade-board/";
    private static final List<String> HISTORY = List.of("REMOVED", "COMPLETED", "EXPIRED");

    @Override
    public void register(Router router) {
        router.get(BASE + "search-filter-data", this::filterData);
        router.post(BASE + "search", this::search);
        router.post(BASE + "history", this::history);
        router.post(BASE + "posts/submit", this::submit);
        router.get(BASE + "posts/([^/]+)", this::details);
        router.get(BASE + "posts/([^/]+)/responses", this::responses);
        router.post(BASE + "posts/([^/]+)/responses/submit", this::respond);
        router.post(BASE + "posts/([^/]+)/responses/reject-all", this::rejectAll);
        router.post(BASE + "posts/([^/]+)/(pause|resume|remove)", this::modify);
    }

    /** The "tradeBoard" part of the duty swap dashboard: the user's open posts and own responses. */
    static JsonObject dashboard(DataStore store, String me) {
        JsonArray posts = new JsonArray();
        JsonArray responses = new JsonArray();
        synchronized (store) {
            for (JsonObject post : posts(store)) {
                String status = status(store, post);
                if (me.equals(str(post, "author")) && !HISTORY.contains(status)) {
                    posts.add(listed(store, post, me));
                }
            }
            for (JsonObject swap : responsesOf(store, null)) {
                if (me.equals(str(swap, "initiator"))) {
                    responses.add(response(store, swap, me));
                }
            }
        }
        JsonObject body = new JsonObject();
        body.add("posts", posts);
        body.add("responses", responses);
        body.add("config", config(store));
        return body;
    }

    /** The days a search may cover (tomorrow to the end of the published roster) and what it may look for. */
    private Reply filterData(Exchange ex) {
        String me = ex.userName();
        DataStore store = ex.store();
        JsonObject body = new JsonObject();
        LocalDate first = LocalDate.now().plusDays(1);
        LocalDate last = ScheduleBuilder.publishedUntil(store, me).minusSeconds(1).toLocalDate();
        body.addProperty("minDateLocal", first.toString());
        body.addProperty("maxDateLocal", last.toString());
        body.addProperty("minDateUtc", first + "T00:00:00Z");
        body.addProperty("maxDateUtc", last + "T23:59:59Z");
        JsonArray types = new JsonArray();
        synchronized (store) {
            settings(store).getAsJsonArray("activityTypes").forEach(types::add);
        }
        body.add("enabledActivityTypes", types);
        body.add("minimalConfig", config(store));
        return Reply.ok(body);
    }

    /**
     * {"from", "to", "activityTypeCode"?, "destinationAirport"?, "flightNumber"?, "onlyWithLayover"?}:
     * other crew's POSTED posts of the same airline overlapping those days that match every filter.
     */
    private Reply search(Exchange ex) {
        JsonObject request = body(ex);
        JsonObject user = ex.user();
        String me = ex.userName();
        LocalDate from = day(str(request, "from"));
        LocalDate to = day(str(request, "to"));
        if (to.isBefore(from)) {
            return message(400, "The end date must be after the start date.");
        }
        DataStore store = ex.store();
        JsonArray found = new JsonArray();
        synchronized (store) {
            for (JsonObject post : posts(store)) {
                JsonObject author = store.user(str(post, "author"));
                if (me.equals(str(post, "author")) || !"POSTED".equals(status(store, post))
                        || !str(author, "companyCode").equals(str(user, "companyCode"))
                        || day(str(post, "swapEnd")).isBefore(from) || day(str(post, "swapStart")).isAfter(to)) {
                    continue;
                }
                JsonObject listed = listed(store, post, me);
                if (matches(listed, request)) {
                    found.add(listed);
                }
            }
        }
        JsonObject body = new JsonObject();
        body.add("posts", found);
        return Reply.ok(body);
    }

    private static boolean matches(JsonObject post, JsonObject request) {
        String type = str(request, "activityTypeCode");
        String destination = str(request, "destinationAirport");
        String flight = str(request, "flightNumber");
        return (type.isEmpty() || post.getAsJsonArray("activityTypes").toString().contains('"' + type + '"'))
                && (destination.isEmpty() || post.getAsJsonArray("destinationAirports").toString().contains('"' + destination.toUpperCase() + '"'))
                && (flight.isEmpty() || post.getAsJsonArray("flightNumbers").toString().matches(".*\"[A-Z]*" + flight + "\".*"))
                && (!request.has("onlyWithLayover") || !request.get("onlyWithLayover").getAsBoolean()
                || !post.getAsJsonArray("layoverAirports").isEmpty());
    }

    /**
     * {"submissionDate"?, "from"?, "to"?, "destinationAirport"?, "flightNumber"?, "layoverAirport"?,
     * "statuses"?}: the user's own posts that are no longer open, filtered.
     */
    private Reply history(Exchange ex) {
        JsonObject request = body(ex);
        String me = ex.userName();
        DataStore store = ex.store();
        JsonArray found = new JsonArray();
        synchronized (store) {
            for (JsonObject post : posts(store)) {
                String status = status(store, post);
                if (!me.equals(str(post, "author")) || !HISTORY.contains(status)) {
                    continue;
                }
                JsonObject listed = listed(store, post, me);
                String from = str(request, "from");
                String to = str(request, "to");
                String layover = str(request, "layoverAirport");
                if ((!request.has("statuses") || request.getAsJsonArray("statuses").toString().toUpperCase().contains('"' + status + '"'))
                        && (from.isEmpty() || !day(str(post, "swapEnd")).isBefore(day(from)))
                        && (to.isEmpty() || !day(str(post, "swapStart")).isAfter(day(to)))
                        && str(post, "submitted").startsWith(str(request, "submissionDate"))
                        && (layover.isEmpty() || listed.getAsJsonArray("layoverAirports").toString().contains('"' + layover.toUpperCase() + '"'))
                        && matches(listed, request)) {
                    found.add(listed);
                }
            }
        }
        JsonObject body = new JsonObject();
        body.add("posts", found);
        return Reply.ok(body);
    }

    /** {"swapStart", "swapEnd", "comment"?}: publishes a post of the user's own days. */
    private Reply submit(Exchange ex) {
        JsonObject request = body(ex);
        String me = ex.userName();
        LocalDate start = day(str(request, "swapStart"));
        LocalDate end = day(str(request, "swapEnd"));
        DataStore store = ex.store();
        if (end.isBefore(start)) {
            return message(400, "The end date must be after the start date.");
        }
        if (!start.isAfter(LocalDate.now()) || end.isAfter(ScheduleBuilder.publishedUntil(store, me).minusSeconds(1).toLocalDate())) {
            return message(400, "A post can cover days from tomorrow to the end of the published roster");
        }
        synchronized (store) {
            for (JsonObject post : posts(store)) {
                if (me.equals(str(post, "author")) && !HISTORY.contains(status(store, post))
                        && !day(str(post, "swapStart")).isAfter(end) && !day(str(post, "swapEnd")).isBefore(start)) {
                    return message(400, "You already have a post on these days");
                }
            }
            JsonObject data = store.object("tradeBoard");
            int number = data.get("nextId").getAsInt();
            data.addProperty("nextId", number + 1);
            JsonObject post = new JsonObject();
            post.addProperty("id", "TB-" + number);
            post.addProperty("version", 1);
            post.addProperty("author", me);
            post.addProperty("status", "POSTED");
            post.addProperty("swapStart", start.toString());
            post.addProperty("swapEnd", end.toString());
            post.addProperty("comment", str(request, "comment"));
            post.addProperty("submitted", LocalDateTime.now(ZoneOffset.UTC).withNano(0).format(ScheduleBuilder.FORMAT));
            data.getAsJsonArray("posts").add(post);
            return Reply.ok(id(post));
        }
    }

    /** A post with its author's and the viewer's schedules on its days. */
    private Reply details(Exchange ex) {
        String me = ex.userName();
        DataStore store = ex.store();
        JsonObject post;
        synchronized (store) {
            post = find(store, ex.group(1)).deepCopy();
        }
        String author = str(post, "author");
        if (!me.equals(author) && !"POSTED".equals(status(store, post))) {
            return message(404, "This post is no longer on the trade board");
        }
        LocalDate start = day(str(post, "swapStart"));
        LocalDate end = day(str(post, "swapEnd"));
        JsonObject body = listed(store, post, me);
        body.addProperty("viewerIsAuthor", me.equals(author));
        body.addProperty("legalDisclaimer", str(config(store), "legalDisclaimer"));
        body.add("author", crew(store, author));
        body.add("authorSchedule", SwapRoutes.dsPairings(store, author, start, end));
        body.add("viewerSchedule", SwapRoutes.dsPairings(store, me, start, end));
        return Reply.ok(body);
    }

    /** The responses to one of the user's posts. */
    private Reply responses(Exchange ex) {
        String me = ex.userName();
        DataStore store = ex.store();
        JsonArray responses = new JsonArray();
        boolean open = false;
        synchronized (store) {
            JsonObject post = own(store, ex.group(1), me);
            for (JsonObject swap : responsesOf(store, str(post, "id"))) {
                responses.add(response(store, swap, me));
                open |= "INITIATED".equals(str(swap, "status"));
            }
        }
        JsonObject body = new JsonObject();
        body.add("responses", responses);
        body.addProperty("rejectAllAllowed", open);
        body.add("config", config(store));
        return Reply.ok(body);
    }

    /** Offers the user's own days for the post's: a swap request to its author. Answers {"id", "version"}. */
    private Reply respond(Exchange ex) {
        String me = ex.userName();
        DataStore store = ex.store();
        synchronized (store) {
            JsonObject post = find(store, ex.group(1));
            if (me.equals(str(post, "author"))) {
                return message(400, "You cannot respond to your own post");
            }
            if (!"POSTED".equals(status(store, post))) {
                return message(400, "This post is no longer on the trade board");
            }
            for (JsonObject swap : responsesOf(store, str(post, "id"))) {
                if (me.equals(str(swap, "initiator")) && "INITIATED".equals(str(swap, "status"))) {
                    return message(400, "You have already responded to this post");
                }
            }
            JsonObject data = store.object("swaps");
            int number = data.get("nextId").getAsInt();
            data.addProperty("nextId", number + 1);
            JsonObject swap = new JsonObject();
            swap.addProperty("id", "DS-" + number);
            swap.addProperty("version", 1);
            swap.addProperty("initiator", me);
            swap.addProperty("acceptor", str(post, "author"));
            swap.addProperty("status", "INITIATED");
            swap.add("swapStart", post.get("swapStart"));
            swap.add("swapEnd", post.get("swapEnd"));
            swap.addProperty("submitted", LocalDateTime.now(ZoneOffset.UTC).withNano(0).format(ScheduleBuilder.FORMAT));
            swap.add("tradeBoardPost", post.get("id"));
            data.getAsJsonArray("swaps").add(swap);
            return Reply.ok(id(swap));
        }
    }

    /** {"version"}: rejects every response to the post still waiting for an answer. */
    private Reply rejectAll(Exchange ex) {
        String me = ex.userName();
        DataStore store = ex.store();
        synchronized (store) {
            JsonObject post = own(store, ex.group(1), me);
            checkVersion(post, body(ex));
            JsonObject user = store.user(me);
            for (JsonObject swap : responsesOf(store, str(post, "id"))) {
                if ("INITIATED".equals(str(swap, "status"))) {
                    JsonArray violations = new JsonArray();
                    violations.add("Rejected by " + str(user, "firstName") + " " + str(user, "lastName"));
                    swap.addProperty("status", "REJECTED");
                    swap.add("violations", violations);
                    swap.addProperty("version", swap.get("version").getAsInt() + 1);
                }
            }
            post.addProperty("version", post.get("version").getAsInt() + 1);
            return Reply.ok(id(post));
        }
    }

    /** {"version"}: pauses a POSTED post, resumes a PAUSED one or removes an open one. */
    private Reply modify(Exchange ex) {
        String me = ex.userName();
        String action = ex.group(2);
        DataStore store = ex.store();
        synchronized (store) {
            JsonObject post = own(store, ex.group(1), me);
            checkVersion(post, body(ex));
            String status = status(store, post);
            String needed = switch (action) {
                case "pause" -> "POSTED";
                case "resume" -> "PAUSED";
                default -> HISTORY.contains(status) ? "" : status;
            };
            if (!status.equals(needed)) {
                return message(400, "A " + status.toLowerCase() + " post cannot be " + (action.equals("pause") ? "paused" : action + "d"));
            }
            post.addProperty("status", switch (action) {
                case "pause" -> "PAUSED";
                case "resume" -> "POSTED";
                default -> "REMOVED";
            });
            post.addProperty("version", post.get("version").getAsInt() + 1);
            return Reply.ok(id(post));
        }
    }

    // ---- posts

    private static List<JsonObject> posts(DataStore store) {
        List<JsonObject> list = new ArrayList<>();
        store.object("tradeBoard").getAsJsonArray("posts").forEach(element -> list.add(element.getAsJsonObject()));
        return list;
    }

    private static JsonObject find(DataStore store, String id) {
        for (JsonObject post : posts(store)) {
            if (id.equals(str(post, "id"))) {
                return post;
            }
        }
        throw message(404, "No such trade board post").fail();
    }

    /** The user's own post with this id; 404 for anyone else's. */
    private static JsonObject own(DataStore store, String id, String me) {
        JsonObject post = find(store, id);
        if (!me.equals(str(post, "author"))) {
            throw message(404, "No such trade board post").fail();
        }
        return post;
    }

    private static void checkVersion(JsonObject post, JsonObject request) {
        JsonElement version = request.get("version");
        if (version == null || version.getAsInt() != post.get("version").getAsInt()) {
            throw message(409, "This post has changed; refresh and try again").fail();
        }
    }

    /** The stored status, COMPLETED once a response is accepted, EXPIRED once its last day has passed. */
    private static String status(DataStore store, JsonObject post) {
        String status = str(post, "status");
        if (status.equals("REMOVED")) {
            return status;
        }
        for (JsonObject swap : responsesOf(store, str(post, "id"))) {
            if (List.of("ACCEPTED", "APPROVED").contains(str(swap, "status"))) {
                return "COMPLETED";
            }
        }
        return day(str(post, "swapEnd")).isBefore(LocalDate.now()) ? "EXPIRED" : status;
    }

    /** A post as the app lists it, with what its author's roster holds on its days. */
    private static JsonObject listed(DataStore store, JsonObject post, String me) {
        String status = status(store, post);
        JsonObject out = roster(store, str(post, "author"), day(str(post, "swapStart")), day(str(post, "swapEnd")));
        out.add("id", post.get("id"));
        out.add("version", post.get("version"));
        out.add("swapStart", post.get("swapStart"));
        out.add("swapEnd", post.get("swapEnd"));
        out.addProperty("comment", str(post, "comment"));
        out.addProperty("status", status);
        out.addProperty("submissionDateLocal", str(post, "submitted") + ".000");
        out.addProperty("responsesCount", responsesOf(store, str(post, "id")).size());
        JsonArray actions = new JsonArray();
        actions.add("VIEW");
        if (me.equals(str(post, "author"))) {
            actions.add("VIEW_RESPONSES");
            if (status.equals("POSTED")) {
                actions.add("PAUSE");
            } else if (status.equals("PAUSED")) {
                actions.add("RESUME");
            }
            if (!HISTORY.contains(status)) {
                actions.add("REMOVE");
            }
        }
        out.add("allowedActions", actions);
        return out;
    }

    /** {"flightNumbers", "destinationAirports", "layoverAirports", "activityTypes"} of a roster's days. */
    private static JsonObject roster(DataStore store, String userName, LocalDate start, LocalDate end) {
        Set<String> flights = new LinkedHashSet<>();
        Set<String> destinations = new LinkedHashSet<>();
        Set<String> layovers = new LinkedHashSet<>();
        Set<String> types = new LinkedHashSet<>();
        JsonObject schedule = ScheduleBuilder.build(store, userName, start, end, true);
        for (Map.Entry<String, JsonElement> entry : schedule.getAsJsonObject("activities").entrySet()) {
            JsonObject activity = entry.getValue().getAsJsonObject();
            LocalDate on = LocalDateTime.parse(str(activity, "scheduledStartDateTimeLocal")).toLocalDate();
            if (on.isBefore(start) || on.isAfter(end)) {
                continue;
            }
            String type = str(activity, "activityType").toUpperCase();
            if (type.equals("FLY")) {
                JsonObject key = activity.getAsJsonObject("flightKey");
                flights.add(str(key, "airlineCode") + str(key, "flightNumber"));
                destinations.add(str(activity, "endAirportCode"));
                types.add("FLY");
            } else if (!List.of("CHECK", "HOTEL", "TRANSPORT").contains(type)) {
                types.add(str(activity, "activitySubType").toUpperCase());
            }
        }
        for (Map.Entry<String, JsonElement> entry : schedule.getAsJsonObject("duties").entrySet()) {
            JsonObject duty = entry.getValue().getAsJsonObject();
            LocalDate on = LocalDateTime.parse(str(duty, "endDateTime")).toLocalDate();
            if (duty.has("layoverAirportCode") && !on.isBefore(start) && on.isBefore(end)) {
                layovers.add(str(duty, "layoverAirportCode"));
            }
        }
        JsonObject out = new JsonObject();
        out.add("flightNumbers", array(flights));
        out.add("destinationAirports", array(destinations));
        out.add("layoverAirports", array(layovers));
        out.add("activityTypes", array(types));
        return out;
    }

    // ---- responses (duty swap requests marked with the post)

    /** The swap requests answering this post (any post when null). */
    private static List<JsonObject> responsesOf(DataStore store, String postId) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray swaps = store.object("swaps").getAsJsonArray("swaps");
        if (swaps != null) {
            for (JsonElement element : swaps) {
                JsonObject swap = element.getAsJsonObject();
                if (swap.has("tradeBoardPost") && (postId == null || postId.equals(str(swap, "tradeBoardPost")))) {
                    list.add(swap);
                }
            }
        }
        return list;
    }

    /** A response as listed for the duty swap screens, with what the responder offers on its days. */
    private static JsonObject response(DataStore store, JsonObject swap, String me) {
        JsonObject out = SwapRoutes.listed(store, swap, me);
        JsonObject offered = roster(store, str(swap, "initiator"), day(str(swap, "swapStart")), day(str(swap, "swapEnd")));
        out.add("tradeBoardPostId", swap.get("tradeBoardPost"));
        out.add("flightNumbers", offered.get("flightNumbers"));
        out.add("destinationAirports", offered.get("destinationAirports"));
        out.add("layoverAirports", offered.get("layoverAirports"));
        out.add("nonOperationalActivityCodes", new JsonArray());
        return out;
    }

    // ---- helpers

    private static JsonObject settings(DataStore store) {
        JsonObject settings = store.object("tradeBoard").getAsJsonObject("settings");
        return settings == null ? new JsonObject() : settings;
    }

    private static JsonObject config(DataStore store) {
        JsonObject config = new JsonObject();
        synchronized (store) {
            config.addProperty("legalDisclaimer", str(settings(store), "legalDisclaimer"));
        }
        config.addProperty("hideAcceptorSchedule", false);
        config.addProperty("tradeBoardCommentsEnabled", true);
        return config;
    }

    private static JsonObject crew(DataStore store, String userName) {
        JsonObject user = store.user(userName);
        JsonObject crew = new JsonObject();
        crew.addProperty("staffId", str(user, "staffNumber"));
        crew.addProperty("firstName", str(user, "firstName"));
        crew.addProperty("lastName", str(user, "lastName"));
        return crew;
    }

    private static JsonObject id(JsonObject record) {
        JsonObject body = new JsonObject();
        body.add("id", record.get("id"));
        body.add("version", record.get("version"));
        return body;
    }

    private static JsonArray array(Set<String> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }

    private static JsonObject body(Exchange ex) {
        JsonElement json = ex.json();
        return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }
}
