/*
 * Stand-in backend server (a test double, not the real backend): direct duty swaps - the swap
 * requests a crew member sent and received, the dates a swap may start and end on, both crew
 * members' schedules for a swap, submitting a request and cancelling, accepting or rejecting one
 * (also in the older request form the trade board's response cancel sends).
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
 * Requests live in data/swaps.json ("swaps", see there). Swap days follow the initiator's roster
 * (ScheduleBuilder): a swap may start on any day from tomorrow to the end of the published roster
 * that is not inside a pairing begun on an earlier day, and end up to "maxSwapDays" later on a day
 * no pairing runs past. Schedules are sent as pairings of duties with their check, flying,
 * ground/off (non-operational) and positioning activities; activities outside pairings come as
 * one-duty pairings of their own. Refusals answer 400 (409 for a stale version) with a "message".
 */
final class SwapRoutes implements Routes {

    private static final String BASE = "rest/bidding/duty-swap/crew/";

    @Override
    public void register(Router router) {
        router.get(BASE + "dashboard", this::dashboard);
        router.get(BASE + "direct-swaps/start-dates", this::startDates);
        router.get(BASE + "direct-swaps/end-dates", this::endDates);
        router.get(BASE + "schedule", this::schedule);
        router.post(BASE + "direct-swaps/check-acceptor-schedule", this::checkAcceptor);
        router.post(BASE + "direct-swaps/submit", this::submit);
        router.get(BASE + "swaps/([^/]+)", this::swap);
        router.post(BASE + "swaps/([^/]+)/(cancel|accept|reject)", this::modify);
        router.put("rest/bidding/dutySwap/rosterSwapRequests/([^/]+)", this::modifyRequest);
    }

    /** {"directDutySwaps": {"received", "submitted"}, "dutySwapPermissions", "tradeBoard"}. */
    private Reply dashboard(Exchange ex) {
        JsonObject user = ex.user();
        String me = ex.userName();
        JsonArray received = new JsonArray();
        JsonArray submitted = new JsonArray();
        DataStore store = ex.store();
        synchronized (store) {
            for (JsonObject swap : swaps(store)) {
                if (swap.has("tradeBoardPost")) {
                    continue; // a response to a trade board post (TradeBoardRoutes)
                } else if (me.equals(str(swap, "initiator"))) {
                    submitted.add(listed(store, swap, me));
                } else if (me.equals(str(swap, "acceptor"))) {
                    received.add(listed(store, swap, me));
                }
            }
        }
        JsonObject direct = new JsonObject();
        direct.add("received", received);
        direct.add("submitted", submitted);
        boolean allowed = user.getAsJsonArray("permissions").toString().contains("crewCanSeeDutySwap");
        JsonArray permissions = new JsonArray();
        for (String type : new String[]{"DIRECT", "TRADE_BOARD"}) {
            JsonObject permission = new JsonObject();
            permission.addProperty("type", type);
            permission.addProperty("enabled", allowed);
            permission.add("violations", new JsonArray());
            permissions.add(permission);
        }
        JsonObject body = new JsonObject();
        body.add("directDutySwaps", direct);
        body.add("dutySwapPermissions", permissions);
        body.add("tradeBoard", TradeBoardRoutes.dashboard(store, me));
        return Reply.ok(body);
    }

    /** {"possibleDates": [{"date", "violations"}], "minimalConfig"}, tomorrow to the roster's end. */
    private Reply startDates(Exchange ex) {
        String me = ex.userName();
        LocalDate first = LocalDate.now().plusDays(1);
        LocalDate last = lastDay(ex.store(), me);
        List<LocalDate[]> pairings = pairingDays(ex.store(), me, first, last);
        JsonArray dates = new JsonArray();
        for (LocalDate day = first; !day.isAfter(last); day = day.plusDays(1)) {
            dates.add(date(day, startViolation(pairings, day)));
        }
        JsonObject body = new JsonObject();
        body.add("possibleDates", dates);
        body.add("minimalConfig", minimalConfig(ex.store()));
        return Reply.ok(body);
    }

    /** ?startDate=yyyy-MM-dd: {"possibleDates"} from that day to maxSwapDays later. */
    private Reply endDates(Exchange ex) {
        String me = ex.userName();
        LocalDate start = day(ex.query("startDate"));
        String refused = checkStart(ex.store(), me, start);
        if (refused != null) {
            return message(400, refused);
        }
        LocalDate last = min(start.plusDays(maxSwapDays(ex.store()) - 1), lastDay(ex.store(), me));
        List<LocalDate[]> pairings = pairingDays(ex.store(), me, start, last.plusDays(1));
        JsonArray dates = new JsonArray();
        for (LocalDate day = start; !day.isAfter(last); day = day.plusDays(1)) {
            dates.add(date(day, endViolation(pairings, day)));
        }
        JsonObject body = new JsonObject();
        body.add("possibleDates", dates);
        return Reply.ok(body);
    }

    /** ?start=..&end=..: the signed-in crew member's {"pairings"} in those days. */
    private Reply schedule(Exchange ex) {
        LocalDate start = day(ex.query("start"));
        LocalDate end = day(ex.query("end"));
        if (end.isBefore(start)) {
            return message(400, "The schedule end is before its start");
        }
        JsonObject body = new JsonObject();
        body.add("pairings", dsPairings(ex.store(), ex.userName(), start, end));
        return Reply.ok(body);
    }

    /**
     * {"acceptorStaffId", "swapStart", "swapEnd"} (first and last day): the other crew member's
     * names and {"acceptorSchedule"} for those days, with the "minimalConfig".
     */
    private Reply checkAcceptor(Exchange ex) {
        JsonObject request = body(ex);
        JsonObject acceptor = acceptor(ex, str(request, "acceptorStaffId"));
        LocalDate start = day(str(request, "swapStart"));
        LocalDate end = day(str(request, "swapEnd"));
        if (end.isBefore(start)) {
            return message(400, "The swap ends before it starts");
        }
        JsonObject body = new JsonObject();
        body.addProperty("acceptorStaffId", str(acceptor, "staffNumber"));
        body.addProperty("acceptorFirstName", str(acceptor, "firstName"));
        body.addProperty("acceptorLastName", str(acceptor, "lastName"));
        body.add("acceptorSchedule", dsPairings(ex.store(), str(acceptor, "userName").toLowerCase(), start, end));
        body.add("minimalConfig", minimalConfig(ex.store()));
        return Reply.ok(body);
    }

    /**
     * {"acceptorStaffId", "swapStart", "swapEnd"} (first and last day): adds an INITIATED request
     * and answers it as listed for the initiator.
     */
    private Reply submit(Exchange ex) {
        JsonObject request = body(ex);
        String me = ex.userName();
        JsonObject acceptor = acceptor(ex, str(request, "acceptorStaffId"));
        String other = str(acceptor, "userName").toLowerCase();
        LocalDate start = day(str(request, "swapStart"));
        LocalDate last = day(str(request, "swapEnd"));
        DataStore store = ex.store();
        String refused = checkStart(store, me, start);
        if (refused == null) {
            refused = last.isBefore(start) || !last.isBefore(start.plusDays(maxSwapDays(store)))
                    ? "A swap lasts from one to " + maxSwapDays(store) + " days"
                    : endViolation(pairingDays(store, me, start, last.plusDays(1)), last);
        }
        if (refused != null) {
            return message(400, refused);
        }
        synchronized (store) {
            for (JsonObject swap : swaps(store)) {
                if (me.equals(str(swap, "initiator")) && "INITIATED".equals(str(swap, "status"))
                        && !day(str(swap, "swapStart")).isAfter(last) && !day(str(swap, "swapEnd")).isBefore(start)) {
                    return message(400, "You already have a swap request waiting for an answer on these days");
                }
            }
            JsonObject data = store.object("swaps");
            int number = data.get("nextId").getAsInt();
            data.addProperty("nextId", number + 1);
            JsonObject swap = new JsonObject();
            swap.addProperty("id", "DS-" + number);
            swap.addProperty("version", 1);
            swap.addProperty("initiator", me);
            swap.addProperty("acceptor", other);
            swap.addProperty("status", "INITIATED");
            swap.addProperty("swapStart", start.toString());
            swap.addProperty("swapEnd", last.toString());
            swap.addProperty("submitted", LocalDateTime.now(ZoneOffset.UTC)
                    .plusMinutes(baseOffsetMinutes(store, me)).withNano(0).format(ScheduleBuilder.FORMAT));
            data.getAsJsonArray("swaps").add(swap);
            return Reply.ok(listed(store, swap, me));
        }
    }

    /** One request with both crew members' schedules for its days; only its two crew members see it. */
    private Reply swap(Exchange ex) {
        String me = ex.userName();
        DataStore store = ex.store();
        JsonObject swap;
        synchronized (store) {
            swap = find(store, ex.group(1), me).deepCopy();
        }
        JsonObject body = listed(store, swap, me);
        LocalDate start = day(str(swap, "swapStart"));
        LocalDate end = day(str(swap, "swapEnd"));
        body.add("initiatorSchedule", dsPairings(store, str(swap, "initiator"), start, end));
        body.add("acceptorSchedule", dsPairings(store, str(swap, "acceptor"), start, end));
        body.add("minimalConfig", minimalConfig(store));
        return Reply.ok(body);
    }

    /**
     * {"dutySwapVersion"}: the initiator cancels, the acceptor accepts or rejects a request still
     * INITIATED. A rejection keeps who rejected it as the reason. Answers {"id", "version"}.
     */
    private Reply modify(Exchange ex) {
        return modify(ex, ex.group(2), body(ex).get("dutySwapVersion"));
    }

    /** The older form of the same: {"requestVersion", "actionRequested"} (cancel, accept or reject). */
    private Reply modifyRequest(Exchange ex) {
        JsonObject body = body(ex);
        return modify(ex, str(body, "actionRequested"), body.get("requestVersion"));
    }

    private Reply modify(Exchange ex, String action, JsonElement version) {
        String me = ex.userName();
        DataStore store = ex.store();
        synchronized (store) {
            JsonObject swap = find(store, ex.group(1), me);
            String side = action.equals("cancel") ? "initiator" : "acceptor";
            if (!me.equals(str(swap, side))) {
                return message(400, "Only the " + (side.equals("initiator") ? "crew member who sent" : "crew member who received")
                        + " this swap request can " + action + " it");
            }
            if (!"INITIATED".equals(str(swap, "status"))) {
                return message(400, "This swap request is no longer waiting for an answer");
            }
            if (version == null || version.getAsInt() != swap.get("version").getAsInt()) {
                return message(409, "This swap request has changed; refresh and try again");
            }
            swap.addProperty("status", switch (action) {
                case "cancel" -> "CANCELLED";
                case "accept" -> "ACCEPTED";
                default -> "REJECTED";
            });
            if (action.equals("reject")) {
                JsonObject user = store.user(me);
                JsonArray violations = new JsonArray();
                violations.add("Rejected by " + str(user, "firstName") + " " + str(user, "lastName"));
                swap.add("violations", violations);
            }
            swap.addProperty("version", swap.get("version").getAsInt() + 1);
            JsonObject body = new JsonObject();
            body.addProperty("id", str(swap, "id"));
            body.add("version", swap.get("version"));
            return Reply.ok(body);
        }
    }

    // ---- requests

    private static List<JsonObject> swaps(DataStore store) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray swaps = store.object("swaps").getAsJsonArray("swaps");
        if (swaps != null) {
            swaps.forEach(element -> list.add(element.getAsJsonObject()));
        }
        return list;
    }

    /** The request with this id that the user sent or received; 404 otherwise. */
    private static JsonObject find(DataStore store, String id, String me) {
        for (JsonObject swap : swaps(store)) {
            if (id.equals(str(swap, "id")) && (me.equals(str(swap, "initiator")) || me.equals(str(swap, "acceptor")))) {
                return swap;
            }
        }
        throw message(404, "No such swap request").fail();
    }

    /** A request as the app lists it, with the actions open to this user. */
    static JsonObject listed(DataStore store, JsonObject swap, String me) {
        JsonObject out = new JsonObject();
        out.add("id", swap.get("id"));
        out.add("version", swap.get("version"));
        out.add("initiator", crew(store, str(swap, "initiator")));
        out.add("acceptor", crew(store, str(swap, "acceptor")));
        out.add("swapStart", swap.get("swapStart"));
        out.add("swapEnd", swap.get("swapEnd"));
        String status = str(swap, "status");
        out.addProperty("status", status);
        LocalDateTime submitted = LocalDateTime.parse(str(swap, "submitted"));
        out.addProperty("submissionDateLocal", submitted.format(ScheduleBuilder.FORMAT) + ".000");
        if (status.equals("INITIATED")) {
            LocalDateTime expiry = submitted.plusHours(intSetting(store, "expiryHours", 48));
            out.addProperty("expiryDateLocal", expiry.format(ScheduleBuilder.FORMAT) + ".000");
            out.addProperty("expiryDateUtc", expiry.minusMinutes(baseOffsetMinutes(store, str(swap, "initiator")))
                    .format(ScheduleBuilder.FORMAT) + ".000");
        }
        JsonArray violations = new JsonArray();
        if (swap.has("violations")) {
            for (JsonElement text : swap.getAsJsonArray("violations")) {
                JsonObject violation = new JsonObject();
                violation.add("message", text);
                violations.add(violation);
            }
        }
        out.add("violations", violations);
        JsonArray actions = new JsonArray();
        actions.add("VIEW");
        actions.add("REVIEW");
        if (status.equals("INITIATED")) {
            if (me.equals(str(swap, "initiator"))) {
                actions.add("CANCEL");
            } else {
                actions.add("ACCEPT");
                actions.add("REJECT");
            }
        }
        out.add("allowedActions", actions);
        return out;
    }

    private static JsonObject crew(DataStore store, String userName) {
        JsonObject user = store.user(userName);
        JsonObject crew = new JsonObject();
        crew.addProperty("staffId", str(user, "staffNumber"));
        crew.addProperty("firstName", str(user, "firstName"));
        crew.addProperty("lastName", str(user, "lastName"));
        return crew;
    }

    /** The other crew member named by staff number: same airline, not oneself, able to swap. */
    private static JsonObject acceptor(Exchange ex, String staffNumber) {
        JsonObject me = ex.user();
        JsonObject found = null;
        for (JsonElement element : ex.store().array("users")) {
            JsonObject user = element.getAsJsonObject();
            if (staffNumber.equals(str(user, "staffNumber"))) {
                found = user;
            }
        }
        if (found == null) {
            throw message(400, "No crew member has staff number " + staffNumber).fail();
        }
        if (str(found, "userName").equalsIgnoreCase(str(me, "userName"))) {
            throw message(400, "You cannot swap duties with yourself").fail();
        }
        if (!str(found, "companyCode").equals(str(me, "companyCode"))
                || !found.getAsJsonArray("permissions").toString().contains("crewCanSeeDutySwap")
                || !"ACTIVE".equals(str(found, "status"))) {
            throw message(400, "Crew member " + staffNumber + " cannot take part in duty swaps").fail();
        }
        return found;
    }

    // ---- swap days

    /** The last day of the published roster. */
    private static LocalDate lastDay(DataStore store, String userName) {
        return ScheduleBuilder.publishedUntil(store, userName).minusSeconds(1).toLocalDate();
    }

    /** The first and last local day of each pairing touching [from, to]. */
    private static List<LocalDate[]> pairingDays(DataStore store, String userName, LocalDate from, LocalDate to) {
        List<LocalDate[]> days = new ArrayList<>();
        JsonObject schedule = ScheduleBuilder.build(store, userName, from, to, false);
        for (Map.Entry<String, JsonElement> entry : schedule.getAsJsonObject("pairings").entrySet()) {
            JsonObject pairing = entry.getValue().getAsJsonObject();
            days.add(new LocalDate[]{
                    LocalDateTime.parse(str(pairing, "startDateTimeLoc")).toLocalDate(),
                    LocalDateTime.parse(str(pairing, "endDateTimeLoc")).toLocalDate()});
        }
        return days;
    }

    private static String startViolation(List<LocalDate[]> pairings, LocalDate day) {
        for (LocalDate[] pairing : pairings) {
            if (day.isAfter(pairing[0]) && !day.isAfter(pairing[1])) {
                return "A swap cannot start in the middle of a pairing";
            }
        }
        return null;
    }

    private static String endViolation(List<LocalDate[]> pairings, LocalDate day) {
        for (LocalDate[] pairing : pairings) {
            if (!day.isBefore(pairing[0]) && day.isBefore(pairing[1])) {
                return "A swap cannot end in the middle of a pairing";
            }
        }
        return null;
    }

    /** Why the user may not start a swap on this day, or null. */
    private static String checkStart(DataStore store, String userName, LocalDate start) {
        if (!start.isAfter(LocalDate.now()) || start.isAfter(lastDay(store, userName))) {
            return "A swap can start from tomorrow to the end of the published roster";
        }
        return startViolation(pairingDays(store, userName, start, start), start);
    }

    private static JsonObject date(LocalDate day, String violation) {
        JsonObject date = new JsonObject();
        date.addProperty("date", day.toString());
        JsonArray violations = new JsonArray();
        if (violation != null) {
            violations.add(violation);
        }
        date.add("violations", violations);
        return date;
    }

    // ---- schedules

    /** The user's pairings (and activities outside pairings) in [from, to], as swap pairings. */
    static JsonArray dsPairings(DataStore store, String userName, LocalDate from, LocalDate to) {
        JsonObject schedule = ScheduleBuilder.build(store, userName, from, to, true);
        JsonObject activities = schedule.getAsJsonObject("activities");
        JsonObject duties = schedule.getAsJsonObject("duties");
        List<JsonObject> out = new ArrayList<>();
        List<String> inPairings = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : schedule.getAsJsonObject("pairings").entrySet()) {
            JsonObject pairing = entry.getValue().getAsJsonObject();
            JsonObject ds = new JsonObject();
            ds.add("patternLabel", pairing.get("patternLabel"));
            ds.add("baseCode", pairing.get("baseCode"));
            ds.addProperty("startDateTime", str(pairing, "startDateTime") + "Z");
            ds.addProperty("endDateTime", str(pairing, "endDateTime") + "Z");
            ds.add("startDateTimeLocal", pairing.get("startDateTimeLoc"));
            ds.add("endDateTimeLocal", pairing.get("endDateTimeLoc"));
            JsonArray dsDuties = new JsonArray();
            JsonObject previous = null;
            for (JsonElement dutyId : pairing.getAsJsonArray("duties")) {
                JsonObject duty = duties.getAsJsonObject(dutyId.getAsString());
                if (previous != null && previous.has("layoverAirportCode")) {
                    JsonObject layover = new JsonObject();
                    layover.addProperty("type", "LAYOVER");
                    layover.addProperty("sequenceNumber", dsDuties.size() + 1);
                    layover.add("layoverAirport", previous.get("layoverAirportCode"));
                    layover.addProperty("startDateTime", str(previous, "endDateTime") + "Z");
                    layover.addProperty("endDateTime", str(duty, "startDateTime") + "Z");
                    dsDuties.add(layover);
                }
                JsonObject dsDuty = dsDuty(str(duty, "type"), dsDuties.size() + 1,
                        str(duty, "startDateTime"), str(duty, "endDateTime"));
                for (JsonElement activityId : duty.getAsJsonArray("activities")) {
                    inPairings.add(activityId.getAsString());
                    addActivity(dsDuty, activities.getAsJsonObject(activityId.getAsString()));
                }
                dsDuties.add(dsDuty);
                previous = duty;
            }
            ds.add("duties", dsDuties);
            out.add(ds);
        }
        for (Map.Entry<String, JsonElement> entry : activities.entrySet()) {
            if (inPairings.contains(entry.getKey())) {
                continue;
            }
            JsonObject activity = entry.getValue().getAsJsonObject();
            JsonObject ds = new JsonObject();
            ds.add("patternLabel", activity.get("activitySubType"));
            ds.add("baseCode", activity.get("startAirportCode"));
            ds.addProperty("startDateTime", str(activity, "scheduledStartDateTime") + "Z");
            ds.addProperty("endDateTime", str(activity, "scheduledEndDateTime") + "Z");
            ds.add("startDateTimeLocal", activity.get("scheduledStartDateTimeLocal"));
            ds.add("endDateTimeLocal", activity.get("scheduledEndDateTimeLocal"));
            JsonObject dsDuty = dsDuty(str(activity, "activityType"), 1,
                    str(activity, "scheduledStartDateTime"), str(activity, "scheduledEndDateTime"));
            addActivity(dsDuty, activity);
            JsonArray dsDuties = new JsonArray();
            dsDuties.add(dsDuty);
            ds.add("duties", dsDuties);
            out.add(ds);
        }
        out.sort((a, b) -> str(a, "startDateTime").compareTo(str(b, "startDateTime")));
        JsonArray array = new JsonArray();
        out.forEach(array::add);
        return array;
    }

    private static JsonObject dsDuty(String type, int sequence, String start, String end) {
        JsonObject duty = new JsonObject();
        duty.addProperty("type", type);
        duty.addProperty("sequenceNumber", sequence);
        duty.addProperty("locked", false);
        duty.addProperty("startDateTime", start + "Z");
        duty.addProperty("endDateTime", end + "Z");
        for (String list : new String[]{"checkActivities", "flyingActivities", "nonOperationalActivities", "oatActivities"}) {
            duty.add(list, new JsonArray());
        }
        return duty;
    }

    /** Adds one schedule activity to its list in the swap duty (hotel and transport are left out). */
    private static void addActivity(JsonObject duty, JsonObject activity) {
        String type = str(activity, "activityType").toUpperCase();
        String start = str(activity, "scheduledStartDateTime") + "Z";
        String end = str(activity, "scheduledEndDateTime") + "Z";
        JsonObject ds = new JsonObject();
        String list;
        switch (type) {
            case "CHECK" -> {
                list = "checkActivities";
                ds.addProperty("type", str(activity, "activitySubType").toUpperCase());
                ds.add("airportCode", activity.get("startAirportCode"));
                ds.addProperty("startDateTime", start);
                ds.addProperty("endDateTime", end);
            }
            case "FLY" -> {
                list = "flyingActivities";
                JsonObject key = activity.getAsJsonObject("flightKey");
                ds.add("flightLegId", activity.get("id"));
                ds.add("airlineCode", key.get("airlineCode"));
                ds.add("flightNumber", key.get("flightNumber"));
                ds.add("legSequenceNumber", key.get("legSequenceNumber"));
                ds.add("equipmentTypeCode", activity.get("equipmentTypeCode"));
                ds.add("departureAirportCode", activity.get("startAirportCode"));
                ds.add("arrivalAirportCode", activity.get("endAirportCode"));
                ds.addProperty("scheduledStartDateTime", start);
                ds.addProperty("scheduledEndDateTime", end);
                ds.add("actingRank", activity.get("position"));
                ds.addProperty("status", "SCHEDULED");
            }
            case "OAT" -> {
                list = "oatActivities";
                ds.add("activityTypeCode", activity.get("activityTypeCode"));
                ds.add("equipmentTypeCode", activity.get("equipmentTypeCode"));
                ds.add("startAirportCode", activity.get("startAirportCode"));
                ds.add("endAirportCode", activity.get("endAirportCode"));
                ds.addProperty("startDateTime", start);
                ds.addProperty("endDateTime", end);
            }
            case "HOTEL", "TRANSPORT" -> {
                return;
            }
            default -> {
                list = "nonOperationalActivities";
                ds.add("type", activity.get("activitySubType"));
                ds.add("activityTypeCode", activity.get("activityTypeCode"));
                ds.add("activityId", activity.get("id"));
                ds.add("startAirportCode", activity.get("startAirportCode"));
                ds.add("endAirportCode", activity.get("endAirportCode"));
                ds.addProperty("startDateTime", start);
                ds.addProperty("endDateTime", end);
                ds.addProperty("standby", "STANDBY".equalsIgnoreCase(str(activity, "activitySubType")));
            }
        }
        JsonArray activities = duty.getAsJsonArray(list);
        ds.addProperty("sequenceNumber", activities.size() + 1);
        activities.add(ds);
    }

    // ---- settings and helpers

    private static JsonObject minimalConfig(DataStore store) {
        JsonObject config = new JsonObject();
        config.addProperty("legalDisclaimer", setting(store, "legalDisclaimer"));
        config.addProperty("hideAcceptorSchedule", false);
        config.addProperty("tradeBoardCommentsEnabled", false);
        return config;
    }

    private static int maxSwapDays(DataStore store) {
        return intSetting(store, "maxSwapDays", 7);
    }

    private static String setting(DataStore store, String name) {
        synchronized (store) {
            JsonObject settings = store.object("swaps").getAsJsonObject("settings");
            return settings == null ? "" : str(settings, name);
        }
    }

    private static int intSetting(DataStore store, String name, int fallback) {
        String value = setting(store, name);
        return value.isEmpty() ? fallback : Integer.parseInt(value);
    }

    /** The UTC offset of the user's base airport, in minutes. */
    private static long baseOffsetMinutes(DataStore store, String userName) {
        synchronized (store) {
            JsonElement profile = store.forUser("profiles", userName);
            String base = "";
            if (profile != null && profile.getAsJsonObject().has("crewBases")) {
                JsonObject current = profile.getAsJsonObject().getAsJsonObject("crewBases").getAsJsonObject("currentCrewBase");
                base = current == null ? "" : str(current, "baseCode");
            }
            JsonElement airport = store.object("airports").get(base);
            return airport == null ? 0 : Math.round(airport.getAsJsonObject().get("timezone").getAsDouble() * 60);
        }
    }

    private static JsonObject body(Exchange ex) {
        JsonElement json = ex.json();
        if (!json.isJsonObject()) {
            throw message(400, "A JSON object is expected").fail();
        }
        return json.getAsJsonObject();
    }

    private static LocalDate min(LocalDate a, LocalDate b) {
        return a.isBefore(b) ? a : b;
    }
}
