/*
 * Stand-in backend server (a test double, not the real backend): the schedule of the signed-in crew
 * member for the dates the app asks for, its calendar export, check-in for a duty, and the gates
 * and crew of a flight.
 */
package crewstub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ScheduleRoutes implements Routes {

    /** Rest a crew member needs between the end of one duty and the next report. */
    private static final Duration MINIMUM_REST = Duration.ofHours(10);

    private static final DateTimeFormatter ICS_TIME = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss'Z'");

    @Override
    public void register(Router router) {
        // rest/schedule/export/2025-02-27T00:00:00/2025-04-02T00:00:00?level=DUTY&showMeAsBusy=true&showDetails=true
        // (older API: rest/schedule/export/<staff number>/<from>/<to>?...)
        router.get("rest/schedule/export/(?:[^/]+/)?(\\d{4}-\\d{2}-\\d{2})[^/]*/(\\d{4}-\\d{2}-\\d{2})[^/]*", this::export);
        // rest/schedule/2025-03-01T00:00:00/2025-05-31T23:59:59 (older API: rest/schedule/flat/...)
        router.get("rest/schedule/(?:flat/)?(\\d{4}-\\d{2}-\\d{2})[^/]*/(\\d{4}-\\d{2}-\\d{2})[^/]*", this::schedule);
        // rest/checkin?activityId=10011&startAirportCode=HKG (older API: rest/checkin/<staff number>)
        router.post("rest/checkin(?:/[^/]+)?", this::checkIn);
        // rest/flightstatus/flat/HX/610/dep/HKG/2025-03-12
        router.get("rest/flightstatus/flat/([^/]+)/([^/]+)/dep/([^/]+)/(\\d{4}-\\d{2}-\\d{2})", this::flightStatus);
        // rest/crewonflight/610/2025-Mar-12/HKG/HX?arrivalAirportCode=NRT&legSequenceNumber=1&...
        router.get("rest/crewonflight/([^/]+)/([^/]+)/([^/]+)/([^/]+)", this::crewOnFlight);
    }

    /** The schedule object itself ({"activities", "duties", "pairings", "rosters"}). */
    private Reply schedule(Exchange ex) {
        LocalDate from = LocalDate.parse(ex.group(1));
        LocalDate to = LocalDate.parse(ex.group(2));
        if (to.isBefore(from)) {
            return Reply.error(400, "INVALID_DATE_RANGE");
        }
        return Reply.ok(ScheduleBuilder.rostered(ScheduleBuilder.build(ex.store(), ex.userName(), from, to,
                "true".equals(ex.query("includeUnpublished")))));
    }

    /**
     * An iCalendar file of the published schedule in [from, to]: one event per duty ("level" DUTY,
     * the default) or per pairing ("level" naming a pairing), busy or free as "showMeAsBusy" says,
     * with the activities listed when "showDetails" is true.
     */
    private Reply export(Exchange ex) {
        LocalDate from = LocalDate.parse(ex.group(1));
        LocalDate to = LocalDate.parse(ex.group(2));
        if (to.isBefore(from)) {
            return Reply.error(400, "INVALID_DATE_RANGE");
        }
        boolean byPairing = String.valueOf(ex.query("level")).toLowerCase(Locale.ROOT).contains("pairing");
        boolean busy = !"false".equals(ex.query("showMeAsBusy"));
        boolean details = !"false".equals(ex.query("showDetails"));
        JsonObject schedule = ScheduleBuilder.rostered(ScheduleBuilder.build(ex.store(), ex.userName(), from, to, false));
        JsonObject activities = schedule.getAsJsonObject("activities");
        JsonObject duties = schedule.getAsJsonObject("duties");
        StringBuilder ics = new StringBuilder("BEGIN:VCALENDAR\r\nVERSION:2.0\r\nPRODID:-//crewstub//schedule export//EN\r\n");
        for (Map.Entry<String, JsonElement> entry : schedule.getAsJsonObject("pairings").entrySet()) {
            JsonObject pairing = entry.getValue().getAsJsonObject();
            List<JsonObject> events = new ArrayList<>();
            if (byPairing) {
                events.add(pairing);
            } else {
                pairing.getAsJsonArray("duties").forEach(id -> events.add(duties.getAsJsonObject(id.getAsString())));
            }
            for (JsonObject event : events) {
                List<JsonObject> listed = new ArrayList<>();
                for (JsonElement dutyId : byPairing ? pairing.getAsJsonArray("duties") : single(event.get("id"))) {
                    duties.getAsJsonObject(dutyId.getAsString()).getAsJsonArray("activities")
                            .forEach(id -> listed.add(activities.getAsJsonObject(id.getAsString())));
                }
                LocalDateTime start = LocalDateTime.parse(str(event, "startDateTime"));
                LocalDateTime end = LocalDateTime.parse(str(event, "endDateTime"));
                if (start.toLocalDate().isAfter(to) || end.toLocalDate().isBefore(from)) {
                    continue;
                }
                ics.append("BEGIN:VEVENT\r\nUID:").append(byPairing ? "P" : "D").append(str(event, "id")).append("@crewstub\r\n")
                        .append("DTSTART:").append(start.format(ICS_TIME)).append("\r\n")
                        .append("DTEND:").append(end.format(ICS_TIME)).append("\r\n")
                        .append("SUMMARY:").append(summary(pairing, listed, byPairing)).append("\r\n")
                        .append("TRANSP:").append(busy ? "OPAQUE" : "TRANSPARENT").append("\r\n");
                if (details) {
                    List<String> lines = new ArrayList<>();
                    listed.forEach(a -> lines.add(describe(a)));
                    ics.append("DESCRIPTION:").append(String.join("\\n", lines)).append("\r\n");
                }
                ics.append("END:VEVENT\r\n");
            }
        }
        ics.append("END:VCALENDAR\r\n");
        return Reply.bytes(200, ics.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/calendar; charset=utf-8");
    }

    private static JsonArray single(JsonElement id) {
        JsonArray array = new JsonArray();
        array.add(id);
        return array;
    }

    /** Flights as "HX610 HKG-NRT", other activities by their description or code. */
    private static String summary(JsonObject pairing, List<JsonObject> activities, boolean byPairing) {
        List<String> flights = new ArrayList<>();
        for (JsonObject a : activities) {
            if (str(a, "activityType").equals("FLY")) {
                JsonObject key = a.getAsJsonObject("flightKey");
                flights.add(str(key, "airlineCode") + str(key, "flightNumber") + " " + str(a, "startAirportCode") + "-" + str(a, "endAirportCode"));
            }
        }
        if (!flights.isEmpty()) {
            return (byPairing ? str(pairing, "patternLabel") + ": " : "") + String.join(", ", flights);
        }
        JsonObject first = activities.isEmpty() ? pairing : activities.get(0);
        return first.has("activityTypeDescription") ? str(first, "activityTypeDescription") : str(pairing, "patternLabel");
    }

    private static String describe(JsonObject a) {
        String what = switch (str(a, "activityType")) {
            case "FLY" -> str(a.getAsJsonObject("flightKey"), "airlineCode") + str(a.getAsJsonObject("flightKey"), "flightNumber")
                    + " " + str(a, "startAirportCode") + "-" + str(a, "endAirportCode");
            case "CHECK" -> ("IN".equals(str(a, "activitySubType")) ? "Report " : "Release ") + str(a, "startAirportCode");
            case "HOTEL" -> "Hotel " + str(a.getAsJsonObject("hotelReservation"), "name");
            case "TRANSPORT" -> "Transport " + str(a.getAsJsonObject("transportReservation"), "name");
            default -> a.has("activityTypeDescription") ? str(a, "activityTypeDescription") : str(a, "activityTypeCode");
        };
        return str(a, "startTimeLocal").replace('T', ' ').substring(0, 16) + " " + what;
    }

    /**
     * Checks the user in for a report (CHECK activity, subtype IN) of their schedule: refused with
     * a message when the airport differs, when already checked in, outside the check-in window
     * (willOpenAt..willBeLateAt, UTC) or, as a rest violation, when less than MINIMUM_REST passed
     * since the end of their last duty before it, or, sending them, while acknowledgeable broadcasts
     * addressed to the user wait for their acknowledgement. A check-in is kept on the stored activity
     * ("checkInStatus" CHECKED_IN, "checkInTime") so later schedule reads show it.
     */
    private Reply checkIn(Exchange ex) {
        String userName = ex.userName();
        String activityId = String.valueOf(ex.query("activityId"));
        DataStore store = ex.store();
        JsonObject stored;
        synchronized (store) {
            stored = storedActivity(store.forUser("schedules", userName), activityId);
        }
        if (stored == null || !"CHECK".equals(str(stored, "activityType")) || !"IN".equals(str(stored, "activitySubType"))) {
            return checkInResult(activityId, "There is no report " + activityId + " to check in to in your schedule", null);
        }
        LocalDate day = LocalDateTime.parse(stored.has("start") ? str(stored, "start") : str(stored, "startTimeLocal")).toLocalDate();
        JsonObject schedule = ScheduleBuilder.build(store, userName, day.minusDays(3), day.plusDays(1), true);
        JsonObject report = schedule.getAsJsonObject("activities").getAsJsonObject(activityId);
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
        if (!str(report, "startAirportCode").equalsIgnoreCase(String.valueOf(ex.query("startAirportCode")))) {
            return checkInResult(activityId, "Check-in for this report is at " + str(report, "startAirportCode"), null);
        }
        if ("CHECKED_IN".equals(str(report, "checkInStatus"))) {
            return checkInResult(activityId, "You are already checked in", null);
        }
        if (now.isBefore(LocalDateTime.parse(str(report, "willOpenAt")))) {
            return checkInResult(activityId, "Check-in opens at " + str(report, "willOpenAtLocal").substring(11, 16), null);
        }
        if (!now.isBefore(LocalDateTime.parse(str(report, "willBeLateAt")))) {
            return checkInResult(activityId, "Check-in closed at " + str(report, "willBeLateAtLocal").substring(11, 16), null);
        }
        LocalDateTime reportAt = LocalDateTime.parse(str(report, "startTime"));
        LocalDateTime lastDutyEnd = null;
        for (Map.Entry<String, JsonElement> entry : schedule.getAsJsonObject("activities").entrySet()) {
            JsonObject a = entry.getValue().getAsJsonObject();
            LocalDateTime end = LocalDateTime.parse(str(a, "endTime"));
            boolean dutyTime = switch (str(a, "activityType")) {
                case "FLY", "OAT", "CHECK" -> true;
                case "NON_OP" -> List.of("GROUND", "STANDBY", "TRAINING").contains(str(a, "activitySubType"));
                default -> false;
            };
            if (dutyTime && end.isBefore(reportAt) && (lastDutyEnd == null || end.isAfter(lastDutyEnd))) {
                lastDutyEnd = end;
            }
        }
        if (lastDutyEnd != null && Duration.between(lastDutyEnd, reportAt).compareTo(MINIMUM_REST) < 0) {
            long rest = Duration.between(lastDutyEnd, reportAt).toMinutes();
            return checkInResult(activityId, "Rest violation: " + rest / 60 + " h " + rest % 60 + " min of rest since your last duty, "
                    + MINIMUM_REST.toHours() + " h required", null);
        }
        JsonArray unacknowledged = new JsonArray();
        synchronized (store) {
            for (JsonElement broadcast : BatchRoutes.broadcasts(store, userName)) {
                if (broadcast.getAsJsonObject().has("acknowledgeable") && broadcast.getAsJsonObject().get("acknowledgeable").getAsBoolean()) {
                    unacknowledged.add(broadcast);
                }
            }
        }
        if (!unacknowledged.isEmpty()) {
            return checkInResult(activityId, "Acknowledge your broadcasts to check in", null, unacknowledged);
        }
        String checkInTime = now.withNano(0).format(ScheduleBuilder.FORMAT);
        synchronized (store) {
            stored.addProperty("checkInStatus", "CHECKED_IN");
            stored.addProperty("checkInTime", checkInTime);
        }
        return checkInResult(activityId, null, checkInTime);
    }

    private static Reply checkInResult(String activityId, String refusal, String checkInTime) {
        return checkInResult(activityId, refusal, checkInTime, new JsonArray());
    }

    /**
     * {"checkInResults": [{"activityId", "success", "message" | "checkInTime"}]}, with
     * "onCheckInBroadcastsMessages" when there are broadcasts to acknowledge first.
     */
    private static Reply checkInResult(String activityId, String refusal, String checkInTime, JsonArray broadcasts) {
        JsonObject result = new JsonObject();
        result.addProperty("activityId", activityId);
        result.addProperty("success", refusal == null);
        if (refusal != null) {
            result.addProperty("message", refusal);
        } else {
            result.addProperty("checkInTime", checkInTime);
        }
        JsonArray results = new JsonArray();
        results.add(result);
        JsonObject body = new JsonObject();
        body.add("checkInResults", results);
        if (!broadcasts.isEmpty()) {
            body.add("onCheckInBroadcastsMessages", broadcasts);
        }
        return Reply.ok(body);
    }

    /** The activity with this id as stored in a user's data/schedules.json entry, or null. */
    private static JsonObject storedActivity(JsonElement userSchedule, String id) {
        if (userSchedule == null) {
            return null;
        }
        List<JsonArray> lists = new ArrayList<>();
        JsonObject entry = userSchedule.getAsJsonObject();
        if (entry.has("activities")) {
            lists.add(entry.getAsJsonArray("activities"));
        }
        if (entry.has("pairings")) {
            for (JsonElement pairing : entry.getAsJsonArray("pairings")) {
                for (JsonElement duty : pairing.getAsJsonObject().getAsJsonArray("duties")) {
                    lists.add(duty.getAsJsonObject().getAsJsonArray("activities"));
                }
            }
        }
        for (JsonArray list : lists) {
            for (JsonElement activity : list) {
                if (str(activity.getAsJsonObject(), "id").equals(id)) {
                    return activity.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * Gates and terminals of a flight that operates on that local date (a crew member's schedule
     * holds it), from data/flightStatus.json; {} without "departureGate" when no gate is given
     * out yet, 404 when no such flight operates.
     */
    private Reply flightStatus(Exchange ex) {
        DataStore store = ex.store();
        ex.userName();
        LocalDate day = LocalDate.parse(ex.group(4));
        List<Flown> legs = legs(store, ex.group(1), ex.group(2), ex.group(3), day);
        if (legs.isEmpty()) {
            return Reply.error(404, "FLIGHT_NOT_FOUND");
        }
        JsonObject leg = legs.get(0).activity;
        JsonObject status = new JsonObject();
        synchronized (store) {
            for (JsonElement element : store.array("flightStatus")) {
                JsonObject gates = element.getAsJsonObject();
                if (str(gates, "airlineCode").equalsIgnoreCase(ex.group(1)) && str(gates, "flightNumber").equals(ex.group(2))
                        && str(gates, "departureAirportCode").equalsIgnoreCase(ex.group(3))) {
                    status = gates.deepCopy();
                }
            }
        }
        status.addProperty("arrivalAirportCode", str(leg, "endAirportCode"));
        status.addProperty("scheduledDepartureTime", str(leg, "scheduledStartDateTime"));
        status.addProperty("scheduledArrivalTime", str(leg, "scheduledEndDateTime"));
        return Reply.ok(status);
    }

    /**
     * The crew rostered on a flight leg (airline, number, departure airport, local date
     * "yyyy-MMM-dd"): every user whose schedule holds it, cockpit and cabin in
     * "crewOnFlightList", with their acting rank and whether they checked in for its duty.
     */
    private Reply crewOnFlight(Exchange ex) {
        DataStore store = ex.store();
        ex.userName();
        LocalDate day;
        try {
            day = LocalDate.parse(ex.group(2), DateTimeFormatter.ofPattern("yyyy-MMM-dd", Locale.US));
        } catch (RuntimeException e) {
            return Reply.error(400, "INVALID_DATE");
        }
        List<Flown> legs = legs(store, ex.group(4), ex.group(1), ex.group(3), day);
        if (legs.isEmpty()) {
            return Reply.error(404, "FLIGHT_NOT_FOUND");
        }
        JsonArray crew = new JsonArray();
        for (Flown leg : legs) {
            JsonObject profile;
            synchronized (store) {
                JsonElement found = store.forUser("profiles", leg.userName);
                profile = found == null ? new JsonObject() : found.getAsJsonObject().deepCopy();
            }
            JsonObject member = new JsonObject();
            for (String key : List.of("firstName", "lastName", "preferredName", "rankCode", "seniorityNumber", "type", "userHashId", "staffNumber")) {
                if (profile.has(key)) {
                    member.add(key, profile.get(key));
                }
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("crewType", profile.has("type") ? str(profile, "type") : "CABIN");
            entry.addProperty("crewCategory", profile.has("type") ? str(profile, "type") : "CABIN");
            entry.addProperty("actingRankCode", leg.activity.has("position") ? str(leg.activity, "position") : str(profile, "rankCode"));
            entry.addProperty("activityTypeCode", str(leg.activity, "activitySubType"));
            entry.addProperty("checkedIn", leg.checkedIn);
            entry.add("crewMember", member);
            crew.add(entry);
        }
        JsonObject body = new JsonObject();
        body.add("crewOnFlightList", crew);
        body.add("ancillaryCrewOnFlightList", new JsonArray());
        body.add("otherCompanyCrewOnFlightList", new JsonArray());
        return Reply.ok(body);
    }

    private record Flown(String userName, JsonObject activity, boolean checkedIn) {
    }

    /** Each user's FLY leg with this flight key departing on that local date. */
    private static List<Flown> legs(DataStore store, String airline, String number, String departure, LocalDate day) {
        List<String> userNames = new ArrayList<>();
        synchronized (store) {
            userNames.addAll(store.object("schedules").keySet());
        }
        List<Flown> legs = new ArrayList<>();
        for (String userName : userNames) {
            JsonObject schedule = ScheduleBuilder.build(store, userName, day, day, true);
            for (Map.Entry<String, JsonElement> entry : schedule.getAsJsonObject("activities").entrySet()) {
                JsonObject a = entry.getValue().getAsJsonObject();
                if (!str(a, "activityType").equals("FLY")) {
                    continue;
                }
                JsonObject key = a.getAsJsonObject("flightKey");
                if (str(key, "airlineCode").equalsIgnoreCase(airline) && str(key, "flightNumber").equals(number)
                        && str(a, "startAirportCode").equalsIgnoreCase(departure)
                        && LocalDateTime.parse(str(a, "startTimeLocal")).toLocalDate().equals(day)) {
                    legs.add(new Flown(userName, a, checkedIn(schedule, a)));
                }
            }
        }
        return legs;
    }

    /** True when the report of the leg's duty is checked in. */
    private static boolean checkedIn(JsonObject schedule, JsonObject leg) {
        for (Map.Entry<String, JsonElement> duty : schedule.getAsJsonObject("duties").entrySet()) {
            JsonArray ids = duty.getValue().getAsJsonObject().getAsJsonArray("activities");
            if (ids.contains(leg.get("id"))) {
                for (JsonElement id : ids) {
                    JsonObject a = schedule.getAsJsonObject("activities").getAsJsonObject(id.getAsString());
                    if ("CHECKED_IN".equals(str(a, "checkInStatus"))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static String str(JsonObject object, String name) {
        return object != null && object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }
}
