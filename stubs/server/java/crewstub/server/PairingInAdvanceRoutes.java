/*
 * Stand-in backend server (a test double, not the real backend): pairing in advance - the
 * settings for a crew type, the days a search may look at, searching the open pairings by arrival
 * station or flight number, requesting one and a crew member's requests.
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
import java.util.Arrays;
import java.util.List;

/**
 * Data: data/pairingInAdvance.json ("settings", "pairings" open to request, "nextId", "requests"
 * of every user, see there). Searches cover "leadDays" to "leadDays" + "windowDays" - 1 days from
 * today and the user's fleets; a station search matches a flight arriving there on the day, a
 * flight number search a flight departing on the day. Quota: "pairingSubmittedQuota" pending or
 * approved requests. Refusals answer 400 with a "message".
 */
final class PairingInAdvanceRoutes implements Routes {

    private static final String BASE = "rest/bidding/pairings/staff";

    @Override
    public void register(Router router) {
        router.get(BASE + "/config", this::config);
        router.get(BASE + "/pairing-requests", this::requests);
        router.get(BASE + "/possible-days", this::possibleDays);
        router.get(BASE, this::search);
        router.post(BASE, this::request);
    }

    /** ?crewType=Cockpit|Cabin: the settings, with "pairingAllowed" from the user's quota. */
    private Reply config(Exchange ex) {
        JsonObject user = ex.user();
        String crewType = ex.query("crewType");
        if (!"Cockpit".equals(crewType) && !"Cabin".equals(crewType)) {
            return message(400, "Unknown crew type: " + crewType);
        }
        JsonObject config = new JsonObject();
        synchronized (ex.store()) {
            JsonObject settings = settings(ex.store());
            boolean left = quotaLeft(ex.store(), ex.userName());
            config.addProperty("id", 1);
            config.addProperty("version", 1);
            config.addProperty("canSubmit", left);
            config.addProperty("companyCode", str(user, "companyCode").toUpperCase());
            config.addProperty("crewType", crewType);
            config.addProperty("changeReasonCode", str(settings, "changeReasonCode"));
            config.addProperty("pairingAllowed", left);
            config.addProperty("pairingSubmittedQuota", settings.get("pairingSubmittedQuota").getAsInt());
            config.addProperty("pairingApprovedQuota", settings.get("pairingApprovedQuota").getAsInt());
        }
        return Reply.ok(config);
    }

    /** {"pairingRequests": [...]}: the user's requests, oldest first (the app lists them newest first). */
    private Reply requests(Exchange ex) {
        String me = ex.userName();
        JsonArray out = new JsonArray();
        DataStore store = ex.store();
        synchronized (store) {
            for (JsonObject request : mine(store, me)) {
                JsonObject listed = request.deepCopy();
                listed.remove("userName");
                listed.remove("pairingId");
                listed.add("pairingDetails", details(store, pairing(store, request.get("pairingId").getAsInt())));
                if (!listed.has("violations")) {
                    listed.add("violations", new JsonArray());
                }
                out.add(listed);
            }
        }
        JsonObject body = new JsonObject();
        body.add("pairingRequests", out);
        return Reply.ok(body);
    }

    /** {"days": [ISO dates]}: the days a search may pick. */
    private Reply possibleDays(Exchange ex) {
        ex.user();
        JsonArray days = new JsonArray();
        for (LocalDate day = first(ex.store()); !day.isAfter(last(ex.store())); day = day.plusDays(1)) {
            days.add(day + "T00:00:00.000Z");
        }
        JsonObject body = new JsonObject();
        body.add("days", days);
        return Reply.ok(body);
    }

    /** ?station=|flightNumber=&startDateTimeRange=&endDateTimeRange=&fleets=: {"pairings"}. */
    private Reply search(Exchange ex) {
        ex.user();
        String station = ex.query("station");
        String flightNumber = ex.query("flightNumber");
        LocalDate from = day(ex.query("startDateTimeRange"));
        LocalDate to = day(ex.query("endDateTimeRange"));
        List<String> fleets = Arrays.asList(String.valueOf(ex.query("fleets")).split(","));
        if (from.isBefore(first(ex.store()))) {
            from = first(ex.store());
        }
        if (to.isAfter(last(ex.store()))) {
            to = last(ex.store());
        }
        JsonArray found = new JsonArray();
        DataStore store = ex.store();
        synchronized (store) {
            for (JsonElement element : store.object("pairingInAdvance").getAsJsonArray("pairings")) {
                JsonObject pairing = element.getAsJsonObject();
                if (!fleets.contains(str(pairing, "fleet"))) {
                    continue;
                }
                boolean matches = false;
                for (JsonObject flight : flights(pairing)) {
                    LocalDate departs = day(str(flight, "start"));
                    LocalDate arrives = day(str(flight, "end"));
                    matches |= station != null && !"null".equals(station)
                            ? station.equalsIgnoreCase(str(flight, "to")) && !arrives.isBefore(from) && !arrives.isAfter(to)
                            : str(flight, "flightNumber").equals(flightNumber) && !departs.isBefore(from) && !departs.isAfter(to);
                }
                if (matches) {
                    found.add(details(store, pairing));
                }
            }
        }
        JsonObject body = new JsonObject();
        body.add("pairings", found);
        return Reply.ok(body);
    }

    /**
     * {"patternLabel", "changeReasonCode", "pairingDetails" (with its "id"), "searchCriteria"}:
     * adds a PENDING request; {"status": "PENDING"}.
     */
    private Reply request(Exchange ex) {
        String me = ex.userName();
        JsonElement json = ex.json();
        if (!json.isJsonObject() || !json.getAsJsonObject().has("pairingDetails")) {
            return message(400, "A pairing is expected");
        }
        JsonObject body = json.getAsJsonObject();
        int pairingId = body.getAsJsonObject("pairingDetails").get("id").getAsInt();
        DataStore store = ex.store();
        synchronized (store) {
            JsonObject pairing = pairing(store, pairingId);
            if (pairing == null || !str(pairing, "patternLabel").equals(str(body, "patternLabel"))) {
                return message(400, "This pairing is no longer open to requests");
            }
            if (!str(settings(store), "changeReasonCode").equals(str(body, "changeReasonCode"))) {
                return message(400, "Unknown change reason");
            }
            for (JsonObject request : mine(store, me)) {
                if (request.get("pairingId").getAsInt() == pairingId && active(request)) {
                    return message(400, "You have already requested this pairing");
                }
            }
            if (!quotaLeft(store, me)) {
                return message(400, "You have reached your pairing request quota");
            }
            JsonObject data = store.object("pairingInAdvance");
            int id = data.get("nextId").getAsInt();
            data.addProperty("nextId", id + 1);
            JsonObject request = new JsonObject();
            request.addProperty("id", id);
            request.addProperty("userName", me);
            request.addProperty("pairingId", pairingId);
            request.addProperty("status", "PENDING");
            request.addProperty("submittedOn", LocalDateTime.now(ZoneOffset.UTC).format(ScheduleBuilder.FORMAT) + ".000Z");
            JsonElement criteria = body.get("searchCriteria");
            request.add("searchCriteria", criteria != null && criteria.isJsonObject() ? criteria : new JsonObject());
            data.getAsJsonArray("requests").add(request);
        }
        JsonObject out = new JsonObject();
        out.addProperty("status", "PENDING");
        return Reply.ok(out);
    }

    // ---- the pairing as the app reads it

    /**
     * A stored pairing {"id", "patternLabel", "baseCode", "fleet", "activities": [{"activityType",
     * "type", "from", "to", "start", "end" (local times), "flightNumber"}]} as PairingDetails: one
     * duty of activities with UTC and local times, flight keys and durations.
     */
    private static JsonObject details(DataStore store, JsonObject pairing) {
        JsonObject airports = store.object("airports");
        JsonObject out = new JsonObject();
        out.addProperty("id", pairing.get("id").getAsInt());
        out.addProperty("patternLabel", str(pairing, "patternLabel"));
        out.addProperty("baseCode", str(pairing, "baseCode"));
        JsonArray activities = new JsonArray();
        LocalDateTime firstLocal = null;
        LocalDateTime lastLocal = null;
        String firstAirport = "";
        String lastAirport = "";
        long flightMinutes = 0;
        int sequence = 0;
        for (JsonElement element : pairing.getAsJsonArray("activities")) {
            JsonObject template = element.getAsJsonObject();
            String from = str(template, "from");
            String to = str(template, "to");
            LocalDateTime start = LocalDateTime.parse(str(template, "start"));
            LocalDateTime end = LocalDateTime.parse(str(template, "end"));
            if (firstLocal == null) {
                firstLocal = start;
                firstAirport = from;
            }
            lastLocal = end;
            lastAirport = to;
            JsonObject activity = new JsonObject();
            activity.addProperty("id", pairing.get("id").getAsInt() * 10 + sequence);
            activity.addProperty("activityType", str(template, "activityType"));
            activity.addProperty("type", str(template, "type"));
            activity.addProperty("activityTypeCode", str(template, "type"));
            activity.addProperty("sequenceNumber", ++sequence);
            activity.addProperty("airportCode", from);
            activity.addProperty("startAirportCode", from);
            activity.addProperty("endAirportCode", to);
            activity.addProperty("startTime", utc(airports, from, start));
            activity.addProperty("endTime", utc(airports, to, end));
            activity.addProperty("localPlannedStartDatetime", local(airports, from, start));
            activity.addProperty("localPlannedEndDatetime", local(airports, to, end));
            if ("FLY".equals(str(template, "activityType"))) {
                long minutes = java.time.Duration.between(utcTime(airports, from, start), utcTime(airports, to, end)).toMinutes();
                flightMinutes += minutes;
                JsonObject key = new JsonObject();
                key.addProperty("airlineCode", str(pairing, "airlineCode"));
                key.addProperty("flightNumber", str(template, "flightNumber"));
                key.addProperty("operationalSuffix", "");
                key.addProperty("flightDate", start.toLocalDate() + "T00:00:00");
                key.addProperty("departureAirportCode", from);
                key.addProperty("arrivalAirportCode", to);
                key.addProperty("legSequenceNumber", 1);
                key.addProperty("schDepartureTime", utcTime(airports, from, start).format(ScheduleBuilder.FORMAT));
                key.addProperty("schArrivalTime", utcTime(airports, to, end).format(ScheduleBuilder.FORMAT));
                activity.add("flightKey", key);
                activity.addProperty("departureAirportCode", from);
                activity.addProperty("arrivalAirportCode", to);
                activity.addProperty("equipmentTypeCode", str(pairing, "fleet"));
                activity.addProperty("scheduledDepartureDateTime", utc(airports, from, start));
                activity.addProperty("scheduledArrivalDateTime", utc(airports, to, end));
                activity.addProperty("localScheduledDepartureDateTime", start.format(ScheduleBuilder.FORMAT) + ".000");
                activity.addProperty("localScheduledArrivalDateTime", end.format(ScheduleBuilder.FORMAT) + ".000");
                activity.addProperty("estimatedFlightTime", minutes);
                activity.addProperty("estimatedFlightTimeText", minutes / 60 + "h" + String.format("%02d", minutes % 60));
            }
            activities.add(activity);
        }
        JsonObject duty = new JsonObject();
        duty.addProperty("type", "FLIGHT_DUTY");
        duty.addProperty("sequenceNumber", 1);
        duty.addProperty("startDateTime", utc(airports, firstAirport, firstLocal));
        duty.addProperty("startTimeLoc", local(airports, firstAirport, firstLocal));
        duty.addProperty("endDateTime", utc(airports, lastAirport, lastLocal));
        duty.addProperty("endTimeLoc", local(airports, lastAirport, lastLocal));
        long dutyMinutes = java.time.Duration.between(utcTime(airports, firstAirport, firstLocal), utcTime(airports, lastAirport, lastLocal)).toMinutes();
        duty.addProperty("dutyMinutes", dutyMinutes % 60);
        duty.addProperty("dutyHours", dutyMinutes / 60);
        duty.addProperty("dutyTimeAsText", dutyMinutes / 60 + "h" + String.format("%02d", dutyMinutes % 60));
        duty.add("activities", activities);
        JsonArray duties = new JsonArray();
        duties.add(duty);
        out.addProperty("startDateTime", utc(airports, firstAirport, firstLocal));
        out.addProperty("startDateTimeLoc", local(airports, firstAirport, firstLocal));
        out.addProperty("endDateTime", utc(airports, lastAirport, lastLocal));
        out.addProperty("endDateTimeLoc", local(airports, lastAirport, lastLocal));
        out.addProperty("dutyTimeMinutes", dutyMinutes);
        out.addProperty("flightHours", flightMinutes / 60);
        out.addProperty("durationInDays", lastLocal.toLocalDate().toEpochDay() - firstLocal.toLocalDate().toEpochDay() + 1);
        out.add("duties", duties);
        return out;
    }

    private static LocalDateTime utcTime(JsonObject airports, String airport, LocalDateTime local) {
        return local.minusMinutes(offsetMinutes(airports, airport));
    }

    /** "yyyy-MM-ddTHH:mm:ss.000Z" */
    private static String utc(JsonObject airports, String airport, LocalDateTime local) {
        return utcTime(airports, airport, local).format(ScheduleBuilder.FORMAT) + ".000Z";
    }

    /** "yyyy-MM-ddTHH:mm:ss.000+08:00" */
    private static String local(JsonObject airports, String airport, LocalDateTime local) {
        return local.format(ScheduleBuilder.FORMAT) + ".000"
                + ZoneOffset.ofTotalSeconds((int) offsetMinutes(airports, airport) * 60).getId().replace("Z", "+00:00");
    }

    private static long offsetMinutes(JsonObject airports, String airport) {
        JsonElement entry = airports.get(airport);
        return entry == null ? 0 : Math.round(entry.getAsJsonObject().get("timezone").getAsDouble() * 60);
    }

    // ---- data and helpers

    private static List<JsonObject> flights(JsonObject pairing) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement element : pairing.getAsJsonArray("activities")) {
            if ("FLY".equals(str(element.getAsJsonObject(), "activityType"))) {
                out.add(element.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonObject pairing(DataStore store, int id) {
        for (JsonElement element : store.object("pairingInAdvance").getAsJsonArray("pairings")) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<JsonObject> mine(DataStore store, String me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement element : store.object("pairingInAdvance").getAsJsonArray("requests")) {
            if (me.equals(str(element.getAsJsonObject(), "userName"))) {
                out.add(element.getAsJsonObject());
            }
        }
        return out;
    }

    private static boolean active(JsonObject request) {
        String status = str(request, "status");
        return status.equals("PENDING") || status.equals("APPROVED");
    }

    private static boolean quotaLeft(DataStore store, String me) {
        int used = 0;
        for (JsonObject request : mine(store, me)) {
            used += active(request) ? 1 : 0;
        }
        return used < settings(store).get("pairingSubmittedQuota").getAsInt();
    }

    private static JsonObject settings(DataStore store) {
        synchronized (store) {
            return store.object("pairingInAdvance").getAsJsonObject("settings");
        }
    }

    private static LocalDate first(DataStore store) {
        return LocalDate.now().plusDays(settings(store).get("leadDays").getAsInt());
    }

    private static LocalDate last(DataStore store) {
        return first(store).plusDays(settings(store).get("windowDays").getAsInt() - 1);
    }
}
