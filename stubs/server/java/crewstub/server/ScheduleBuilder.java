/*
 * Stand-in backend server (a test double, not the real backend): builds a crew member's schedule
 * for a date range from data/schedules.json, in the shape the app parses.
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

/**
 * data/schedules.json, per user name: {"pairings": [pairing with "duties": [duty with
 * "activities": [...]]], "activities": [activities outside pairings: days off, leave, training,
 * standby...]}. Each activity is written as the app reads it, minus the times: "start" and "end"
 * give its local times at the start and end airport (offsets from data/airports.json
 * "timezone"), and the UTC/local, scheduled/actual times, sequence numbers, flight key times,
 * hotel and transport booking times, check-in window and status, duty and pairing times and
 * totals, and one roster per pairing are worked out here (fields present in the data are kept).
 */
final class ScheduleBuilder {

    static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    /** Check-in opens this long before the report time. */
    private static final Duration CHECK_IN_WINDOW = Duration.ofHours(2);

    private record Built(JsonObject json, String type, LocalDateTime startLocal, LocalDateTime endLocal,
                         LocalDateTime startUtc, LocalDateTime endUtc) {
        long minutes() {
            return Duration.between(startUtc, endUtc).toMinutes();
        }

        boolean overlaps(LocalDate from, LocalDate to) {
            return startLocal.isBefore(to.plusDays(1).atStartOfDay()) && !endLocal.isBefore(from.atStartOfDay());
        }
    }

    private ScheduleBuilder() {
    }

    /** The end of the published roster: the profile's "rosterPeriodPublishedDate", else in a year. */
    static LocalDateTime publishedUntil(DataStore store, String userName) {
        JsonElement profile = store.forUser("profiles", userName);
        if (profile != null && profile.getAsJsonObject().has("rosterPeriodPublishedDate")) {
            return LocalDateTime.parse(profile.getAsJsonObject().get("rosterPeriodPublishedDate").getAsString());
        }
        return LocalDateTime.now().plusYears(1);
    }

    /**
     * {"activities", "duties", "pairings", "rosters"} (each keyed by id) holding the pairings with
     * an activity in [from, to] (local dates, whole pairings) and the other activities in it;
     * pairings and activities starting after the published roster only when includeUnpublished.
     */
    static JsonObject build(DataStore store, String userName, LocalDate from, LocalDate to, boolean includeUnpublished) {
        JsonObject template;
        JsonObject airports;
        LocalDateTime publishedUntil;
        synchronized (store) {
            JsonElement entry = store.forUser("schedules", userName);
            template = entry == null ? new JsonObject() : entry.getAsJsonObject().deepCopy();
            airports = store.object("airports").deepCopy();
            publishedUntil = publishedUntil(store, userName);
        }
        JsonObject activities = new JsonObject();
        JsonObject duties = new JsonObject();
        JsonObject pairings = new JsonObject();
        JsonObject rosters = new JsonObject();

        for (JsonElement pairingElement : array(template, "pairings")) {
            JsonObject pairing = pairingElement.getAsJsonObject();
            String pairingId = pairing.get("id").getAsString();
            String rosterId = "R" + pairingId;
            JsonObject pairingOut = pairing.deepCopy();
            pairingOut.remove("duties");
            JsonArray dutyIds = new JsonArray();
            JsonObject pairingActivities = new JsonObject();
            JsonObject pairingDuties = new JsonObject();
            boolean inRange = false;
            int sequence = 0;
            long blockMinutes = 0;
            long dutyMinutesTotal = 0;
            Built first = null;
            Built last = null;
            int dutySequence = 0;
            for (JsonElement dutyElement : array(pairing, "duties")) {
                JsonObject duty = dutyElement.getAsJsonObject();
                String dutyId = duty.get("id").getAsString();
                JsonObject dutyOut = duty.deepCopy();
                dutyOut.remove("activities");
                JsonArray activityIds = new JsonArray();
                Built dutyStart = null;
                Built dutyEnd = null;
                long dutyBlock = 0;
                for (JsonElement activityElement : array(duty, "activities")) {
                    Built activity = activity(activityElement.getAsJsonObject(), airports, dutyId, ++sequence);
                    String id = activity.json.get("id").getAsString();
                    pairingActivities.add(id, activity.json);
                    activityIds.add(id);
                    inRange |= activity.overlaps(from, to);
                    if (activity.type.equals("FLY")) {
                        dutyBlock += activity.minutes();
                    }
                    // the duty runs from check-in to check-out when it has them
                    if (dutyStart == null || isCheck(activity, "IN") && !isCheck(dutyStart, "IN")) {
                        dutyStart = activity;
                    }
                    if (!isCheck(dutyEnd, "OUT")) {
                        dutyEnd = activity;
                    }
                    first = first == null || activity.startUtc.isBefore(first.startUtc) ? activity : first;
                    last = last == null || activity.endUtc.isAfter(last.endUtc) ? activity : last;
                }
                long dutyMinutes = dutyStart == null ? 0 : Duration.between(dutyStart.startUtc, dutyEnd.endUtc).toMinutes();
                dutyOut.addProperty("pairingId", pairingId);
                dutyOut.addProperty("rosterId", rosterId);
                putIfAbsent(dutyOut, "sequenceNumber", ++dutySequence);
                if (dutyStart != null) {
                    putIfAbsent(dutyOut, "startDateTime", dutyStart.startUtc.format(FORMAT));
                    putIfAbsent(dutyOut, "endDateTime", dutyEnd.endUtc.format(FORMAT));
                }
                putIfAbsent(dutyOut, "dutyMinutes", dutyMinutes);
                putIfAbsent(dutyOut, "blockTimeMinutes", dutyBlock);
                putIfAbsent(dutyOut, "flyingHours", dutyBlock / 60);
                putIfAbsent(dutyOut, "creditHours", dutyBlock / 60);
                dutyOut.add("activities", activityIds);
                pairingDuties.add(dutyId, dutyOut);
                dutyIds.add(dutyId);
                blockMinutes += dutyBlock;
                dutyMinutesTotal += dutyMinutes;
            }
            if (!inRange || first == null || !includeUnpublished && !first.startUtc.isBefore(publishedUntil)) {
                continue;
            }
            pairingOut.addProperty("rosterId", rosterId);
            putIfAbsent(pairingOut, "startDateTime", first.startUtc.format(FORMAT));
            putIfAbsent(pairingOut, "endDateTime", last.endUtc.format(FORMAT));
            putIfAbsent(pairingOut, "startDateTimeLoc", first.startLocal.format(FORMAT));
            putIfAbsent(pairingOut, "endDateTimeLoc", last.endLocal.format(FORMAT));
            putIfAbsent(pairingOut, "dutyTimeMinutes", dutyMinutesTotal);
            putIfAbsent(pairingOut, "blockTimeMinutes", blockMinutes);
            putIfAbsent(pairingOut, "flightHours", blockMinutes / 60);
            putIfAbsent(pairingOut, "creditHours", blockMinutes / 60);
            putIfAbsent(pairingOut, "timeAwayFromBase", Duration.between(first.startUtc, last.endUtc).toMinutes());
            pairingOut.add("duties", dutyIds);
            pairings.add(pairingId, pairingOut);
            pairingDuties.entrySet().forEach(e -> duties.add(e.getKey(), e.getValue()));
            pairingActivities.entrySet().forEach(e -> activities.add(e.getKey(), e.getValue()));

            JsonObject roster = new JsonObject();
            roster.addProperty("id", rosterId);
            roster.addProperty("pairingId", pairingId);
            roster.addProperty("isLegal", true);
            roster.addProperty("crewRosterPositionCode", pairing.has("actingRank") ? pairing.get("actingRank").getAsString() : "");
            rosters.add(rosterId, roster);
        }

        for (JsonElement activityElement : array(template, "activities")) {
            Built activity = activity(activityElement.getAsJsonObject(), airports, null, 1);
            if (activity.overlaps(from, to) && (includeUnpublished || activity.startUtc.isBefore(publishedUntil))) {
                activities.add(activity.json.get("id").getAsString(), activity.json);
            }
        }

        JsonObject schedule = new JsonObject();
        if (template.has("level")) {
            schedule.add("level", template.get("level"));
        }
        schedule.add("activities", activities);
        schedule.add("duties", duties);
        schedule.add("pairings", pairings);
        schedule.add("rosters", rosters);
        return schedule;
    }

    /**
     * The schedule as the app's schedule screens read it: every activity sits in a roster entry,
     * so each activity outside a pairing (day off, leave, standby, training...) gets a pairing
     * ("9" + id) of its own with one duty ("8" + id) and a roster. Changes the given schedule.
     */
    static JsonObject rostered(JsonObject schedule) {
        JsonObject activities = schedule.getAsJsonObject("activities");
        JsonObject duties = schedule.getAsJsonObject("duties");
        java.util.Set<String> inDuties = new java.util.HashSet<>();
        for (java.util.Map.Entry<String, JsonElement> duty : duties.entrySet()) {
            duty.getValue().getAsJsonObject().getAsJsonArray("activities").forEach(id -> inDuties.add(id.getAsString()));
        }
        for (java.util.Map.Entry<String, JsonElement> entry : activities.entrySet()) {
            if (inDuties.contains(entry.getKey())) {
                continue;
            }
            JsonObject a = entry.getValue().getAsJsonObject();
            String pairingId = "9" + entry.getKey();
            String dutyId = "8" + entry.getKey();
            String rosterId = "R" + pairingId;
            long minutes = Duration.between(LocalDateTime.parse(a.get("startTime").getAsString()),
                    LocalDateTime.parse(a.get("endTime").getAsString())).toMinutes();
            JsonArray ids = new JsonArray();
            ids.add(entry.getKey());
            JsonObject duty = new JsonObject();
            duty.addProperty("id", dutyId);
            duty.addProperty("pairingId", pairingId);
            duty.addProperty("rosterId", rosterId);
            duty.addProperty("sequenceNumber", 1);
            duty.addProperty("type", a.get("activitySubType").getAsString());
            duty.add("startDateTime", a.get("startTime"));
            duty.add("endDateTime", a.get("endTime"));
            duty.addProperty("dutyMinutes", minutes);
            duty.add("activities", ids);
            duties.add(dutyId, duty);
            JsonObject pairing = new JsonObject();
            pairing.addProperty("id", pairingId);
            pairing.addProperty("rosterId", rosterId);
            pairing.add("patternLabel", a.get("activityTypeCode"));
            pairing.add("baseCode", a.get("startAirportCode"));
            pairing.add("startDateTime", a.get("startTime"));
            pairing.add("endDateTime", a.get("endTime"));
            pairing.add("startDateTimeLoc", a.get("startTimeLocal"));
            pairing.add("endDateTimeLoc", a.get("endTimeLocal"));
            pairing.addProperty("dutyTimeMinutes", minutes);
            JsonArray dutyIds = new JsonArray();
            dutyIds.add(dutyId);
            pairing.add("duties", dutyIds);
            schedule.getAsJsonObject("pairings").add(pairingId, pairing);
            JsonObject roster = new JsonObject();
            roster.addProperty("id", rosterId);
            roster.addProperty("pairingId", pairingId);
            roster.addProperty("isLegal", true);
            roster.addProperty("crewRosterPositionCode", "");
            schedule.getAsJsonObject("rosters").add(rosterId, roster);
        }
        return schedule;
    }

    private static Built activity(JsonObject template, JsonObject airports, String dutyId, int sequence) {
        JsonObject a = template.deepCopy();
        // activities stored in the app's own shape (no "start"/"end") keep their local times
        LocalDateTime startLocal = LocalDateTime.parse(a.has("start") ? a.remove("start").getAsString() : a.get("startTimeLocal").getAsString());
        LocalDateTime endLocal = a.has("end") ? LocalDateTime.parse(a.remove("end").getAsString())
                : a.has("endTimeLocal") ? LocalDateTime.parse(a.get("endTimeLocal").getAsString()) : startLocal;
        String startAirport = a.has("startAirportCode") ? a.get("startAirportCode").getAsString() : "";
        String endAirport = a.has("endAirportCode") ? a.get("endAirportCode").getAsString() : startAirport;
        LocalDateTime startUtc = startLocal.minusMinutes(offsetMinutes(airports, startAirport));
        LocalDateTime endUtc = endLocal.minusMinutes(offsetMinutes(airports, endAirport));
        String id = a.get("id").getAsString();
        String type = a.has("activityType") ? a.get("activityType").getAsString().toUpperCase() : "";

        putIfAbsent(a, "sequenceNumber", sequence);
        putIfAbsent(a, "scheduledStartDateTime", startUtc.format(FORMAT));
        putIfAbsent(a, "scheduledEndDateTime", endUtc.format(FORMAT));
        putIfAbsent(a, "scheduledStartDateTimeLocal", startLocal.format(FORMAT));
        putIfAbsent(a, "scheduledEndDateTimeLocal", endLocal.format(FORMAT));
        putIfAbsent(a, "startTime", startUtc.format(FORMAT));
        putIfAbsent(a, "endTime", endUtc.format(FORMAT));
        putIfAbsent(a, "startTimeLocal", startLocal.format(FORMAT));
        putIfAbsent(a, "endTimeLocal", endLocal.format(FORMAT));
        putIfAbsent(a, "endAirportCode", endAirport);

        switch (type) {
            case "FLY", "OAT" -> {
                JsonObject key = child(a, "flightKey");
                putIfAbsent(key, "flightDate", startLocal.toLocalDate().atStartOfDay().format(FORMAT));
                putIfAbsent(key, "departureAirportCode", startAirport);
                putIfAbsent(key, "arrivalAirportCode", endAirport);
                putIfAbsent(key, "schDepartureTime", startUtc.format(FORMAT));
                putIfAbsent(key, "schArrivalTime", endUtc.format(FORMAT));
                putIfAbsent(key, "legSequenceNumber", 1);
                if (type.equals("FLY")) {
                    putIfAbsent(a, "flightTime", Duration.between(startUtc, endUtc).toMinutes());
                    // the leg's own id (the app copies flights through JSON, which refuses a missing number)
                    putIfAbsent(a, "flightLegId", id.matches("\\d+") ? Long.parseLong(id) : sequence);
                }
            }
            case "HOTEL", "TRANSPORT" -> {
                JsonObject booking = child(a, type.equals("HOTEL") ? "hotelReservation" : "transportReservation");
                putIfAbsent(booking, "bookingId", (type.equals("HOTEL") ? "H" : "T") + id);
                putIfAbsent(booking, "status", "CONFIRMED");
                putIfAbsent(booking, "airportCode", startAirport);
                putIfAbsent(booking, "startDateTimeUtc", startUtc.format(FORMAT));
                putIfAbsent(booking, "endDateTimeUtc", endUtc.format(FORMAT));
                putIfAbsent(booking, "startDateTimeLoc", startLocal.format(FORMAT));
                putIfAbsent(booking, "endDateTimeLoc", endLocal.format(FORMAT));
                if (dutyId != null && !booking.has("dutyIds")) {
                    JsonArray dutyIds = new JsonArray();
                    // hotel bookings list numeric duty ids, transport bookings any text
                    if (type.equals("TRANSPORT")) {
                        dutyIds.add(dutyId);
                    } else if (dutyId.matches("\\d+")) {
                        dutyIds.add(Long.parseLong(dutyId));
                    }
                    booking.add("dutyIds", dutyIds);
                }
            }
            case "CHECK" -> {
                LocalDateTime opens = startUtc.minus(CHECK_IN_WINDOW);
                putIfAbsent(a, "requiredIndicator", true);
                putIfAbsent(a, "willOpenAt", opens.format(FORMAT));
                putIfAbsent(a, "willOpenAtLocal", startLocal.minus(CHECK_IN_WINDOW).format(FORMAT));
                putIfAbsent(a, "willBeLateAt", startUtc.format(FORMAT));
                putIfAbsent(a, "willBeLateAtLocal", startLocal.format(FORMAT));
                LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
                String status;
                if (!"IN".equalsIgnoreCase(a.get("activitySubType").getAsString()) || now.isBefore(opens)) {
                    status = "NOT_CHECKINABLE";
                } else if (now.isBefore(startUtc)) {
                    status = "CHECKINABLE";
                } else if (now.isBefore(startUtc.plus(CHECK_IN_WINDOW))) {
                    status = "LATE_FOR_CHECKIN";
                } else {
                    status = "NOT_CHECKINABLE";
                }
                putIfAbsent(a, "checkInStatus", status);
            }
            default -> {
            }
        }
        return new Built(a, type, startLocal, endLocal, startUtc, endUtc);
    }

    private static boolean isCheck(Built activity, String subType) {
        return activity != null && activity.type.equals("CHECK")
                && subType.equalsIgnoreCase(activity.json.get("activitySubType").getAsString());
    }

    private static long offsetMinutes(JsonObject airports, String code) {
        JsonElement airport = airports.get(code);
        if (airport == null || !airport.getAsJsonObject().has("timezone")) {
            return 0;
        }
        return Math.round(airport.getAsJsonObject().get("timezone").getAsDouble() * 60);
    }

    private static JsonArray array(JsonObject parent, String name) {
        return parent.has(name) ? parent.getAsJsonArray(name) : new JsonArray();
    }

    private static JsonObject child(JsonObject parent, String name) {
        if (!parent.has(name)) {
            parent.add(name, new JsonObject());
        }
        return parent.getAsJsonObject(name);
    }

    private static void putIfAbsent(JsonObject object, String name, String value) {
        if (!object.has(name)) {
            object.addProperty(name, value);
        }
    }

    private static void putIfAbsent(JsonObject object, String name, Number value) {
        if (!object.has(name)) {
            object.addProperty(name, value);
        }
    }

    private static void putIfAbsent(JsonObject object, String name, boolean value) {
        if (!object.has(name)) {
            object.addProperty(name, value);
        }
    }
}
