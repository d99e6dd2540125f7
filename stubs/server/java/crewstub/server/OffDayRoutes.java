/*
 * Stand-in backend server (a test double, not the real backend): off-day requests - the settings
 * for a crew type, a crew member's requests, the days an off-day may start and end on, submitting
 * a request and cancelling a pending one.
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
import java.util.List;
import java.util.Map;

/**
 * Data: data/offDays.json ("settings", "nextId", "requests" of every user, see there). An off-day
 * may start from "leadDays" after today up to "windowDays" later, on a day with no rostered
 * pairing and no pending or approved off-day; it lasts daysAllowed.min to .max days without such
 * a day inside. Quota: "offDayQuota.value" pending or approved requests. Refusals answer 400 (404
 * for an unknown request, 409 for a stale version) with a "message".
 */
final class OffDayRoutes implements Routes {

    private static final String BASE = "rest/bidding/offdays/staff";

    @Override
    public void register(Router router) {
        router.get(BASE, this::requests);
        router.get(BASE + "/config", this::config);
        router.post(BASE + "/start-dates", this::startDates);
        router.post(BASE + "/end-dates", this::endDates);
        router.post(BASE + "/submit", this::submit);
        router.post(BASE + "/([0-9]+)/cancel", this::cancel);
    }

    /** The signed-in user's requests, oldest first (the app lists them newest first). */
    private Reply requests(Exchange ex) {
        String me = ex.userName();
        JsonArray out = new JsonArray();
        synchronized (ex.store()) {
            for (JsonObject request : mine(ex.store(), me)) {
                out.add(listed(ex.store(), request));
            }
        }
        return Reply.ok(out);
    }

    /** ?crewType=Cockpit|Cabin: the settings, with "canSubmit" from the user's quota. */
    private Reply config(Exchange ex) {
        JsonObject user = ex.user();
        String crewType = ex.query("crewType");
        if (!"Cockpit".equals(crewType) && !"Cabin".equals(crewType)) {
            return message(400, "Unknown crew type: " + crewType);
        }
        JsonObject config;
        synchronized (ex.store()) {
            config = settings(ex.store()).deepCopy();
            config.addProperty("canSubmit", quotaLeft(ex.store(), ex.userName()));
        }
        config.addProperty("companyCode", str(user, "companyCode").toUpperCase());
        config.addProperty("crewType", crewType);
        return Reply.ok(config);
    }

    /** {"offset"}: {"days": [{"date", "violations"}]} over the window. */
    private Reply startDates(Exchange ex) {
        String me = ex.userName();
        LocalDate first = LocalDate.now().plusDays(intSetting(ex.store(), "leadDays"));
        LocalDate last = first.plusDays(intSetting(ex.store(), "windowDays") - 1);
        List<LocalDate[]> taken = taken(ex.store(), me, first, last);
        JsonArray days = new JsonArray();
        for (LocalDate day = first; !day.isAfter(last); day = day.plusDays(1)) {
            days.add(possibleDay(day, violation(taken, day)));
        }
        return daysReply(days);
    }

    /** {"offset", "startDate"}: the days the off-day may end on, from the start day. */
    private Reply endDates(Exchange ex) {
        String me = ex.userName();
        LocalDate start = day(str(body(ex), "startDate"));
        String refused = checkStart(ex.store(), me, start);
        if (refused != null) {
            return message(400, refused);
        }
        LocalDate last = start.plusDays(daysAllowed(ex.store(), "max") - 1);
        List<LocalDate[]> taken = taken(ex.store(), me, start, last);
        JsonArray days = new JsonArray();
        String broken = null;
        for (LocalDate day = start; !day.isAfter(last); day = day.plusDays(1)) {
            String violation = broken != null ? broken : violation(taken, day);
            if (violation != null && broken == null) {
                broken = "An off-day request cannot run past " + day;
            }
            days.add(possibleDay(day, violation));
        }
        return daysReply(days);
    }

    /**
     * {"startDateTime", "endDateTime", "absenceReason", "comment", "offset", "attachments"}: adds a
     * PENDING request and answers it as listed.
     */
    private Reply submit(Exchange ex) {
        String me = ex.userName();
        JsonObject request = body(ex);
        DataStore store = ex.store();
        LocalDate start = day(str(request, "startDateTime"));
        LocalDate end = day(str(request, "endDateTime"));
        String reason = str(request, "absenceReason");
        synchronized (store) {
            String refused = checkStart(store, me, start);
            long length = end.toEpochDay() - start.toEpochDay() + 1;
            if (refused == null && (length < daysAllowed(store, "min") || length > daysAllowed(store, "max"))) {
                refused = "An off-day request lasts from " + daysAllowed(store, "min") + " to "
                        + daysAllowed(store, "max") + " days";
            }
            List<LocalDate[]> taken = taken(store, me, start, end);
            for (LocalDate day = start; refused == null && !day.isAfter(end); day = day.plusDays(1)) {
                refused = violation(taken, day);
            }
            if (refused == null && !settings(store).getAsJsonArray("reasons").toString().contains("\"" + reason + "\"")) {
                refused = "Choose a reason for the off-day";
            }
            if (refused == null && !quotaLeft(store, me)) {
                refused = "You have reached your off-day request quota";
            }
            if (refused != null) {
                return message(400, refused);
            }
            JsonObject data = store.object("offDays");
            int id = data.get("nextId").getAsInt();
            data.addProperty("nextId", id + 1);
            JsonObject kept = new JsonObject();
            kept.addProperty("id", id);
            kept.addProperty("version", 1);
            kept.addProperty("userName", me);
            kept.addProperty("startDateTime", str(request, "startDateTime"));
            kept.addProperty("endDateTime", str(request, "endDateTime"));
            kept.addProperty("offset", str(request, "offset"));
            kept.addProperty("absenceReason", reason);
            kept.addProperty("comment", str(request, "comment"));
            kept.addProperty("status", "PENDING");
            kept.addProperty("submittedOn", LocalDateTime.now(ZoneOffset.UTC).format(ScheduleBuilder.FORMAT) + ".000Z");
            JsonElement attachments = request.get("attachments");
            kept.add("attachments", attachments != null && attachments.isJsonArray() ? attachments : new JsonArray());
            data.getAsJsonArray("requests").add(kept);
            return Reply.ok(listed(store, kept));
        }
    }

    /** {"version"}: cancels a PENDING request of the user; {"offDayStatus": "CANCELLED", "id", "version"}. */
    private Reply cancel(Exchange ex) {
        String me = ex.userName();
        int id = Integer.parseInt(ex.group(1));
        JsonObject body = body(ex);
        DataStore store = ex.store();
        synchronized (store) {
            for (JsonObject request : mine(store, me)) {
                if (request.get("id").getAsInt() != id) {
                    continue;
                }
                if (!body.has("version") || body.get("version").getAsInt() != request.get("version").getAsInt()) {
                    return message(409, "The request has changed; refresh and try again");
                }
                if (!"PENDING".equals(str(request, "status"))) {
                    return message(400, "Only a pending request can be cancelled");
                }
                request.addProperty("status", "CANCELLED");
                request.addProperty("version", request.get("version").getAsInt() + 1);
                JsonObject out = new JsonObject();
                out.addProperty("id", id);
                out.addProperty("version", request.get("version").getAsInt());
                out.addProperty("offDayStatus", "CANCELLED");
                return Reply.ok(out);
            }
        }
        return message(404, "No such off-day request");
    }

    // ---- rules

    /** Why the off-day may not start on this day, or null. */
    private static String checkStart(DataStore store, String me, LocalDate start) {
        LocalDate first = LocalDate.now().plusDays(intSetting(store, "leadDays"));
        LocalDate last = first.plusDays(intSetting(store, "windowDays") - 1);
        if (start.isBefore(first) || start.isAfter(last)) {
            return "An off-day may start from " + first + " to " + last;
        }
        return violation(taken(store, me, start, start), start);
    }

    /** Rostered pairings ("P") and pending or approved off-days ("O") as [kind, from, to] overlapping the days. */
    private static List<LocalDate[]> taken(DataStore store, String me, LocalDate from, LocalDate to) {
        List<LocalDate[]> taken = new ArrayList<>();
        JsonObject schedule = ScheduleBuilder.build(store, me, from, to, true);
        for (Map.Entry<String, JsonElement> entry : schedule.getAsJsonObject("pairings").entrySet()) {
            JsonObject pairing = entry.getValue().getAsJsonObject();
            taken.add(new LocalDate[]{null, day(str(pairing, "startDateTimeLoc")), day(str(pairing, "endDateTimeLoc"))});
        }
        synchronized (store) {
            for (JsonObject request : mine(store, me)) {
                String status = str(request, "status");
                if (status.equals("PENDING") || status.equals("APPROVED")) {
                    taken.add(new LocalDate[]{LocalDate.MIN, day(str(request, "startDateTime")), day(str(request, "endDateTime"))});
                }
            }
        }
        return taken;
    }

    private static String violation(List<LocalDate[]> taken, LocalDate day) {
        for (LocalDate[] span : taken) {
            if (!day.isBefore(span[1]) && !day.isAfter(span[2])) {
                return span[0] == null ? "A pairing is rostered on this day" : "An off-day is already requested for this day";
            }
        }
        return null;
    }

    private static boolean quotaLeft(DataStore store, String me) {
        int used = 0;
        for (JsonObject request : mine(store, me)) {
            String status = str(request, "status");
            if (status.equals("PENDING") || status.equals("APPROVED")) {
                used++;
            }
        }
        return used < settings(store).getAsJsonObject("offDayQuota").get("value").getAsInt();
    }

    // ---- data and helpers

    private static List<JsonObject> mine(DataStore store, String me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement element : store.object("offDays").getAsJsonArray("requests")) {
            if (me.equals(str(element.getAsJsonObject(), "userName"))) {
                out.add(element.getAsJsonObject());
            }
        }
        return out;
    }

    /** A request as the app reads it: with staff and base fields, violations as {"message"}. */
    private static JsonObject listed(DataStore store, JsonObject request) {
        JsonObject out = request.deepCopy();
        JsonObject user = store.user(str(request, "userName"));
        out.remove("userName");
        out.remove("attachments");
        out.addProperty("staffId", str(user, "staffNumber"));
        out.addProperty("staffName", str(user, "firstName") + " " + str(user, "lastName"));
        out.addProperty("companyCode", str(user, "companyCode").toUpperCase());
        out.addProperty("hasAttachment", request.has("attachments") && request.getAsJsonArray("attachments").size() > 0);
        JsonArray violations = new JsonArray();
        if (request.has("violations")) {
            for (JsonElement text : request.getAsJsonArray("violations")) {
                JsonObject violation = new JsonObject();
                violation.addProperty("message", text.getAsString());
                violations.add(violation);
            }
        }
        out.add("violations", violations);
        return out;
    }

    private static JsonObject possibleDay(LocalDate day, String violation) {
        JsonObject out = new JsonObject();
        out.addProperty("date", day.toString());
        JsonArray violations = new JsonArray();
        if (violation != null) {
            violations.add(violation);
        }
        out.add("violations", violations);
        return out;
    }

    private static Reply daysReply(JsonArray days) {
        JsonObject body = new JsonObject();
        body.add("days", days);
        return Reply.ok(body);
    }

    private static JsonObject settings(DataStore store) {
        synchronized (store) {
            return store.object("offDays").getAsJsonObject("settings");
        }
    }

    private static int intSetting(DataStore store, String name) {
        return settings(store).get(name).getAsInt();
    }

    private static int daysAllowed(DataStore store, String bound) {
        return settings(store).getAsJsonObject("daysAllowed").get(bound).getAsInt();
    }

    private static JsonObject body(Exchange ex) {
        JsonElement json = ex.json();
        if (!json.isJsonObject()) {
            throw message(400, "A JSON object is expected").fail();
        }
        return json.getAsJsonObject();
    }
}
