/*
 * Stand-in backend server (a test double, not the real backend): open time - the search limits,
 * the crew member's own pairings that may be dropped, searching the open pairings, reviewing an
 * add, drop or swap, submitting one and the list of the crew member's requests.
 */
package crewstub.server;

import static crewstub.server.Reply.message;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads and changes data/openTime.json (described there). Times go to the app as
 * "yyyy-MM-ddTHH:mm:ssZ", local ones with the same literal "Z". A search finds the open pairings
 * starting in [start, end) with their own violations (a search does not say what would be
 * dropped); a review adds what the request breaks: an overlap with a roster pairing it does not
 * drop (OVERLAPS_WITH_ANOTHER_PAIRING), the monthly quota (QUOTA_LIMIT_EXCEEDED) and a pending
 * request for the same pairing (OTHER_REQUEST_WITH_PAIRING_EXISTS_AND_NOT_PROCESSED_YET). A
 * submission breaking any rule, or naming no known pairing, is refused with 400 and a "message";
 * a kept one is CREATED.
 */
final class OpenTimeRoutes implements Routes {

    private static final String BASE = "rest/bidding/open-time/crew/";
    private static final Set<String> COUNTED = Set.of("CREATED", "PROCESSING", "APPROVED");
    private static final Set<String> PENDING = Set.of("CREATED", "PROCESSING");

    @Override
    public void register(Router router) {
        router.get(BASE + "search/data", this::searchData);
        router.get(BASE + "schedule", this::schedule);
        router.get(BASE + "dashboard", this::dashboard);
        router.post(BASE + "search/v2", this::search);
        router.post(BASE + "review/v2", this::review);
        router.post(BASE + "submit/add", ex -> submit(ex, "ADD"));
        router.post(BASE + "submit/swap/v2", ex -> submit(ex, "SWAP"));
        router.post(BASE + "submit/drop/v2", ex -> submit(ex, "DROP"));
    }

    /** ?openTimeType=: the dates a search may cover, the base, fleets, rank and activity types. */
    private Reply searchData(Exchange ex) {
        JsonObject user = ex.user();
        JsonObject data = data(ex.store());
        LocalDate today = LocalDate.now();
        JsonObject body = new JsonObject();
        body.add("allowedActivityTypes", data.get("allowedActivityTypes"));
        body.addProperty("base", base(ex.store(), ex.userName()));
        body.add("fleets", data.get("fleets"));
        body.addProperty("rank", user.has("rank") ? user.get("rank").getAsString() : "FO");
        body.addProperty("openTimeType", ex.query("openTimeType"));
        LocalDateTime min = today.atStartOfDay();
        LocalDateTime max = today.plusDays(data.get("searchDays").getAsInt()).atStartOfDay();
        body.addProperty("minimumDateLocal", iso(min));
        body.addProperty("maximumDateLocal", iso(max));
        long offset = baseOffset(ex.store(), ex.userName());
        body.addProperty("minimumDateUtc", iso(min.minusMinutes(offset)));
        body.addProperty("maximumDateUtc", iso(max.minusMinutes(offset)));
        return Reply.ok(body);
    }

    /** ?start=yyyy-MM-dd&end=yyyy-MM-dd: {"pairings"} the crew member has in those days, with what a drop or swap breaks. */
    private Reply schedule(Exchange ex) {
        String me = ex.userName();
        LocalDate start = LocalDate.parse(ex.query("start"));
        LocalDate end = LocalDate.parse(ex.query("end"));
        if (end.isBefore(start)) {
            return message(400, "The end is before the start");
        }
        JsonArray pairings = new JsonArray();
        synchronized (ex.store()) {
            for (JsonObject own : ownPairings(ex.store(), me, start, end)) {
                JsonObject out = header(own);
                out.add("pairingId", own.get("id"));
                JsonArray violations = new JsonArray();
                if (pending(ex.store(), me, str(own, "patternLabel"))) {
                    violations.add("OTHER_REQUEST_WITH_PAIRING_EXISTS_AND_NOT_PROCESSED_YET");
                }
                out.add("swapViolations", violations);
                out.add("dropViolations", violations.deepCopy());
                pairings.add(out);
            }
        }
        JsonObject body = new JsonObject();
        body.add("pairings", pairings);
        return Reply.ok(body);
    }

    /** ?pageNumber&pageSize&sortField&sortOrder: one page of the crew member's requests, newest first. */
    private Reply dashboard(Exchange ex) {
        String me = ex.userName();
        int page = Integer.parseInt(ex.query("pageNumber") == null ? "0" : ex.query("pageNumber"));
        int size = Integer.parseInt(ex.query("pageSize") == null ? "10" : ex.query("pageSize"));
        List<JsonObject> requests;
        JsonArray content = new JsonArray();
        synchronized (ex.store()) {
            requests = requests(ex.store(), me);
            requests.sort((a, b) -> str(b, "submitted").compareTo(str(a, "submitted")));
            if ("ASC".equalsIgnoreCase(ex.query("sortOrder"))) {
                java.util.Collections.reverse(requests);
            }
            for (int i = page * size; i < Math.min(requests.size(), (page + 1) * size); i++) {
                content.add(listed(ex.store(), me, requests.get(i)));
            }
        }
        int pages = (requests.size() + size - 1) / size;
        JsonObject body = new JsonObject();
        body.add("content", content);
        body.addProperty("empty", content.isEmpty());
        body.addProperty("first", page == 0);
        body.addProperty("last", page >= pages - 1);
        body.addProperty("pageNumber", page);
        body.addProperty("pageSize", size);
        body.addProperty("totalElements", requests.size());
        body.addProperty("totalPages", pages);
        return Reply.ok(body);
    }

    /** {"start", "end", "destinationAirport", "flightNumber", "activityType"}: {"matchingPairings"}. */
    private Reply search(Exchange ex) {
        String me = ex.userName();
        JsonObject request = body(ex);
        LocalDateTime from = LocalDateTime.parse(str(request, "start"));
        LocalDateTime to = LocalDateTime.parse(str(request, "end"));
        if (!to.isAfter(from)) {
            return message(400, "The end is not after the start");
        }
        String destination = str(request, "destinationAirport");
        String flight = str(request, "flightNumber");
        String type = str(request, "activityType");
        JsonArray matching = new JsonArray();
        synchronized (ex.store()) {
            JsonObject airports = ex.store().object("airports");
            for (JsonElement element : data(ex.store()).getAsJsonArray("pairings")) {
                JsonObject pairing = build(element.getAsJsonObject(), airports);
                LocalDateTime start = local(pairing, "startDateTimeLocal");
                if (start.isBefore(from) || !start.isBefore(to)
                        || type != null && !type.isEmpty() && !type.equalsIgnoreCase("Flight")
                        || destination != null && !flights(pairing).stream().anyMatch(f -> destination.equalsIgnoreCase(str(f, "arrivalAirportCode")))
                        || flight != null && !flights(pairing).stream().anyMatch(f -> sameFlight(flight, f))) {
                    continue;
                }
                JsonArray violations = new JsonArray();
                for (String rule : pairingViolations(element.getAsJsonObject(), pairing, List.of(), List.of())) {
                    violations.add(violation(rule));
                }
                pairing.add("violations", violations);
                JsonObject match = new JsonObject();
                match.add("pairing", pairing);
                match.addProperty("durationInMinutes", Duration.between(local(pairing, "startDateTime"), local(pairing, "endDateTime")).toMinutes());
                JsonArray layovers = new JsonArray();
                JsonArray route = new JsonArray();
                for (JsonElement duty : pairing.getAsJsonArray("duties")) {
                    if ("LAYOVER".equals(str(duty.getAsJsonObject(), "type"))) {
                        layovers.add(duty.getAsJsonObject().get("layoverAirport"));
                    }
                }
                flights(pairing).forEach(f -> route.add(str(f, "departureAirportCode") + "-" + str(f, "arrivalAirportCode")));
                match.add("layoverAirports", layovers);
                match.add("route", route);
                match.add("nonOperationalCodes", new JsonArray());
                matching.add(match);
            }
        }
        JsonObject body = new JsonObject();
        body.add("matchingPairings", matching);
        return Reply.ok(body);
    }

    /**
     * {"selectedPairingsToAdd" (or "selectedPairings"), "selectedPairingsToDrop"}: the pairings with
     * what each breaks, and the quota.
     */
    private Reply review(Exchange ex) {
        String me = ex.userName();
        JsonObject request = body(ex);
        JsonObject body = new JsonObject();
        synchronized (ex.store()) {
            Selection selection = select(ex.store(), me, request);
            List<String> requestRules = requestViolations(ex.store(), me, selection);
            JsonArray add = new JsonArray();
            for (int i = 0; i < selection.add.size(); i++) {
                JsonObject pairing = selection.add.get(i);
                Set<String> rules = new LinkedHashSet<>(pairingViolations(selection.addData.get(i), pairing, selection.ownAround, selection.drop));
                rules.addAll(requestRules);
                if (pending(ex.store(), me, str(pairing, "patternLabel"))) {
                    rules.add("OTHER_REQUEST_WITH_PAIRING_EXISTS_AND_NOT_PROCESSED_YET");
                }
                JsonArray violations = new JsonArray();
                rules.forEach(rule -> violations.add(violation(rule)));
                pairing.add("violations", violations);
                add.add(pairing);
            }
            JsonArray drop = new JsonArray();
            for (JsonObject pairing : selection.drop) {
                JsonArray violations = new JsonArray();
                if (pending(ex.store(), me, str(pairing, "patternLabel"))) {
                    violations.add(violation("OTHER_REQUEST_WITH_PAIRING_EXISTS_AND_NOT_PROCESSED_YET"));
                }
                requestRules.forEach(rule -> violations.add(violation(rule)));
                pairing.add("violations", violations);
                drop.add(pairing);
            }
            body.add("pairingsToAdd", add);
            body.add("pairingsToDrop", drop);
            JsonObject quota = data(ex.store()).getAsJsonObject("quota");
            body.add("maxRequests", quota.get("maxRequests"));
            body.addProperty("availableRequests", available(ex.store(), me));
            body.add("quotaUnit", quota.get("quotaUnit"));
        }
        return Reply.ok(body);
    }

    /** Keeps a CREATED request of the type the path names and answers {"id", "version"}. */
    private Reply submit(Exchange ex, String type) {
        String me = ex.userName();
        JsonObject request = body(ex);
        synchronized (ex.store()) {
            Selection selection = select(ex.store(), me, request);
            if ("DROP".equals(type) && selection.drop.isEmpty() && !selection.add.isEmpty()) {
                return message(400, "A drop names pairings of the crew member's roster");
            }
            if (selection.add.isEmpty() && selection.drop.isEmpty()
                    || "ADD".equals(type) && (selection.add.isEmpty() || !selection.drop.isEmpty())
                    || "SWAP".equals(type) && (selection.add.isEmpty() || selection.drop.isEmpty())
                    || selection.unknown) {
                return message(400, "No such pairing for a " + type.toLowerCase() + " request");
            }
            Set<String> rules = new LinkedHashSet<>(requestViolations(ex.store(), me, selection));
            for (int i = 0; i < selection.add.size(); i++) {
                rules.addAll(pairingViolations(selection.addData.get(i), selection.add.get(i), selection.ownAround, selection.drop));
            }
            for (JsonObject pairing : concat(selection.add, selection.drop)) {
                if (pending(ex.store(), me, str(pairing, "patternLabel"))) {
                    rules.add("OTHER_REQUEST_WITH_PAIRING_EXISTS_AND_NOT_PROCESSED_YET");
                }
            }
            if (!rules.isEmpty()) {
                return message(400, String.join(", ", rules));
            }
            JsonObject kept = new JsonObject();
            JsonObject all = data(ex.store()).getAsJsonObject("requests");
            if (!all.has(me)) {
                all.add(me, new JsonArray());
            }
            int number = 1;
            for (Map.Entry<String, JsonElement> entry : all.entrySet()) {
                number += entry.getValue().getAsJsonArray().size();
            }
            kept.addProperty("id", "OT-" + number);
            kept.addProperty("version", 1);
            kept.addProperty("type", type);
            kept.addProperty("status", "CREATED");
            kept.addProperty("submitted", LocalDateTime.now(ZoneOffset.UTC).plusMinutes(baseOffset(ex.store(), me))
                    .withNano(0).format(ScheduleBuilder.FORMAT));
            JsonArray add = new JsonArray();
            selection.add.forEach(p -> add.add(p.get("patternLabel")));
            JsonArray drop = new JsonArray();
            selection.drop.forEach(p -> drop.add(p.get("patternLabel")));
            kept.add("add", add);
            kept.add("drop", drop);
            all.getAsJsonArray(me).add(kept);
            JsonObject body = new JsonObject();
            body.add("id", kept.get("id"));
            body.add("version", kept.get("version"));
            return Reply.ok(body);
        }
    }

    // ---- selections and rules

    /** The pairings a request names: open ones to add (with their data), own ones to drop. */
    private static final class Selection {
        final List<JsonObject> add = new ArrayList<>();
        final List<JsonObject> addData = new ArrayList<>();
        final List<JsonObject> drop = new ArrayList<>();
        List<JsonObject> ownAround = List.of();
        boolean unknown;
    }

    private static Selection select(DataStore store, String me, JsonObject request) {
        Selection selection = new Selection();
        JsonObject airports = store.object("airports");
        JsonArray toAdd = request.has("selectedPairingsToAdd") && !request.getAsJsonArray("selectedPairingsToAdd").isEmpty()
                ? request.getAsJsonArray("selectedPairingsToAdd") : request.getAsJsonArray("selectedPairings");
        for (String label : labels(toAdd)) {
            JsonObject data = openPairing(store, label);
            if (data == null) {
                selection.unknown = true;
                continue;
            }
            selection.addData.add(data);
            selection.add.add(build(data, airports));
        }
        LocalDate today = LocalDate.now();
        List<JsonObject> own = ownPairings(store, me, today, today.plusDays(data(store).get("searchDays").getAsInt() + 1));
        for (String label : labels(request.getAsJsonArray("selectedPairingsToDrop"))) {
            JsonObject found = own.stream().filter(p -> label.equals(str(p, "patternLabel"))).findFirst().orElse(null);
            if (found == null) {
                selection.unknown = true;
                continue;
            }
            JsonObject pairing = header(found);
            pairing.add("pairingId", found.get("id"));
            pairing.add("baseCode", found.get("baseCode"));
            JsonArray duties = new JsonArray();
            for (JsonElement ds : SwapRoutes.dsPairings(store, me, local(pairing, "startDateTimeLocal").toLocalDate(),
                    local(pairing, "endDateTimeLocal").toLocalDate())) {
                if (label.equals(str(ds.getAsJsonObject(), "patternLabel"))) {
                    duties = openTimeDuties(ds.getAsJsonObject().getAsJsonArray("duties"), airports);
                    break;
                }
            }
            pairing.add("duties", duties);
            selection.drop.add(pairing);
        }
        selection.ownAround = own;
        return selection;
    }

    /** The pairing's own rules, and an overlap with a roster pairing that is not being dropped. */
    private static List<String> pairingViolations(JsonObject data, JsonObject pairing, List<JsonObject> own, List<JsonObject> dropped) {
        List<String> rules = new ArrayList<>();
        if (data.has("violations")) {
            data.getAsJsonArray("violations").forEach(v -> rules.add(v.getAsString()));
        }
        LocalDateTime start = local(pairing, "startDateTimeLocal");
        LocalDateTime end = local(pairing, "endDateTimeLocal");
        for (JsonObject mine : own) {
            boolean droppedToo = dropped.stream().anyMatch(d -> str(d, "patternLabel").equals(str(mine, "patternLabel")));
            LocalDateTime myStart = LocalDateTime.parse(str(mine, "startDateTimeLoc"));
            LocalDateTime myEnd = LocalDateTime.parse(str(mine, "endDateTimeLoc"));
            if (!droppedToo && myStart.isBefore(end) && start.isBefore(myEnd)) {
                rules.add("OVERLAPS_WITH_ANOTHER_PAIRING");
                break;
            }
        }
        return rules;
    }

    /** What the request as a whole breaks: no requests left this month. */
    private static List<String> requestViolations(DataStore store, String me, Selection selection) {
        return available(store, me) <= 0 ? List.of("QUOTA_LIMIT_EXCEEDED") : List.of();
    }

    /** Requests left this month: the quota less the pending and approved ones submitted in it. */
    private static int available(DataStore store, String me) {
        LocalDate month = LocalDate.now().withDayOfMonth(1);
        long used = requests(store, me).stream()
                .filter(r -> COUNTED.contains(str(r, "status")))
                .filter(r -> !LocalDateTime.parse(str(r, "submitted")).toLocalDate().isBefore(month))
                .count();
        return Math.max(0, data(store).getAsJsonObject("quota").get("maxRequests").getAsInt() - (int) used);
    }

    private static boolean pending(DataStore store, String me, String label) {
        for (JsonObject request : requests(store, me)) {
            if (PENDING.contains(str(request, "status"))
                    && (contains(request.getAsJsonArray("add"), label) || contains(request.getAsJsonArray("drop"), label))) {
                return true;
            }
        }
        return false;
    }

    /** A request as the app lists it, its pairings with their times. */
    private static JsonObject listed(DataStore store, String me, JsonObject request) {
        JsonObject out = new JsonObject();
        out.add("id", request.get("id"));
        out.add("version", request.get("version"));
        out.add("type", request.get("type"));
        out.add("status", request.get("status"));
        LocalDateTime submitted = LocalDateTime.parse(str(request, "submitted"));
        out.addProperty("submissionDateLocal", iso(submitted));
        out.addProperty("submissionDateUtc", iso(submitted.minusMinutes(baseOffset(store, me))));
        JsonArray add = new JsonArray();
        for (String label : labels(request.getAsJsonArray("add"))) {
            JsonObject data = openPairing(store, label);
            if (data != null) {
                add.add(header(build(data, store.object("airports"))));
            }
        }
        JsonArray drop = new JsonArray();
        LocalDate day = submitted.toLocalDate();
        for (String label : labels(request.getAsJsonArray("drop"))) {
            ownPairings(store, me, day, day.plusDays(data(store).get("searchDays").getAsInt() + 1)).stream()
                    .filter(p -> label.equals(str(p, "patternLabel"))).findFirst()
                    .ifPresent(p -> drop.add(header(p)));
        }
        out.add("pairingsToAdd", add);
        out.add("pairingsToDrop", drop);
        out.add("violations", request.has("violations") ? request.get("violations") : new JsonArray());
        return out;
    }

    // ---- pairings

    /** An open pairing of the data as the app reads it: duties of check, flying and layover parts. */
    private static JsonObject build(JsonObject data, JsonObject airports) {
        JsonObject pairing = new JsonObject();
        pairing.add("pairingId", data.get("pairingId"));
        pairing.add("patternLabel", data.get("patternLabel"));
        pairing.add("baseCode", data.get("baseCode"));
        JsonArray duties = new JsonArray();
        LocalDateTime[] firstLast = new LocalDateTime[4];
        long block = 0;
        JsonObject previous = null;
        for (JsonElement dutyElement : data.getAsJsonArray("duties")) {
            JsonArray flightsData = dutyElement.getAsJsonObject().getAsJsonArray("flights");
            JsonObject firstFlight = flightsData.get(0).getAsJsonObject();
            JsonObject lastFlight = flightsData.get(flightsData.size() - 1).getAsJsonObject();
            LocalDateTime checkInLocal = LocalDateTime.parse(str(firstFlight, "start")).minusHours(1);
            LocalDateTime checkInUtc = checkInLocal.minusMinutes(offset(airports, str(firstFlight, "from")));
            LocalDateTime checkOutLocal = LocalDateTime.parse(str(lastFlight, "end")).plusMinutes(30);
            LocalDateTime checkOutUtc = checkOutLocal.minusMinutes(offset(airports, str(lastFlight, "to")));
            if (previous != null) {
                JsonObject layover = new JsonObject();
                layover.addProperty("type", "LAYOVER");
                layover.addProperty("sequenceNumber", duties.size() + 1);
                layover.add("layoverAirport", previous.get("layoverAirport"));
                layover.add("startDateTime", previous.get("endDateTime"));
                layover.add("startDateTimeLocal", previous.get("endDateTimeLocal"));
                layover.addProperty("endDateTime", iso(checkInUtc));
                layover.addProperty("endDateTimeLocal", iso(checkInLocal));
                duties.add(layover);
            }
            JsonObject duty = new JsonObject();
            duty.addProperty("type", "FLIGHT");
            duty.addProperty("sequenceNumber", duties.size() + 1);
            duty.addProperty("startDateTime", iso(checkInUtc));
            duty.addProperty("startDateTimeLocal", iso(checkInLocal));
            duty.addProperty("endDateTime", iso(checkOutUtc));
            duty.addProperty("endDateTimeLocal", iso(checkOutLocal));
            duty.addProperty("layoverAirport", str(lastFlight, "to"));
            JsonArray checks = new JsonArray();
            checks.add(check("IN", str(firstFlight, "from"), checkInLocal, checkInUtc, 1));
            checks.add(check("OUT", str(lastFlight, "to"), checkOutLocal, checkOutUtc, flightsData.size() + 2));
            JsonArray flying = new JsonArray();
            for (JsonElement flightElement : flightsData) {
                JsonObject f = flightElement.getAsJsonObject();
                LocalDateTime startLocal = LocalDateTime.parse(str(f, "start"));
                LocalDateTime endLocal = LocalDateTime.parse(str(f, "end"));
                LocalDateTime startUtc = startLocal.minusMinutes(offset(airports, str(f, "from")));
                LocalDateTime endUtc = endLocal.minusMinutes(offset(airports, str(f, "to")));
                block += Duration.between(startUtc, endUtc).toMinutes();
                JsonObject fly = new JsonObject();
                fly.addProperty("activityTypeCode", "FLT");
                fly.addProperty("airlineCode", "HX");
                fly.add("flightNumber", f.get("flightNumber"));
                fly.add("departureAirportCode", f.get("from"));
                fly.add("arrivalAirportCode", f.get("to"));
                fly.add("equipmentTypeCode", f.get("equipment"));
                fly.addProperty("flightDate", startUtc.toLocalDate().toString());
                fly.addProperty("sequenceNumber", flying.size() + 2);
                fly.addProperty("legSequenceNumber", 1);
                fly.addProperty("status", "");
                fly.addProperty("type", "FLY");
                fly.addProperty("startDateTime", iso(startUtc));
                fly.addProperty("endDateTime", iso(endUtc));
                fly.addProperty("startDateTimeLocal", iso(startLocal));
                fly.addProperty("endDateTimeLocal", iso(endLocal));
                flying.add(fly);
            }
            duty.add("checkActivities", checks);
            duty.add("flyingActivities", flying);
            duty.add("nonOperationalActivities", new JsonArray());
            duty.add("oatActivities", new JsonArray());
            duties.add(duty);
            previous = duty;
            if (firstLast[0] == null) {
                firstLast[0] = checkInLocal;
                firstLast[1] = checkInUtc;
            }
            firstLast[2] = checkOutLocal;
            firstLast[3] = checkOutUtc;
        }
        pairing.addProperty("startDateTimeLocal", iso(firstLast[0]));
        pairing.addProperty("startDateTime", iso(firstLast[1]));
        pairing.addProperty("endDateTimeLocal", iso(firstLast[2]));
        pairing.addProperty("endDateTime", iso(firstLast[3]));
        pairing.addProperty("blockTimeMinutes", block);
        pairing.addProperty("creditTimeMinutes", block);
        pairing.add("duties", duties);
        return pairing;
    }

    private static JsonObject check(String type, String airport, LocalDateTime local, LocalDateTime utc, int sequence) {
        JsonObject check = new JsonObject();
        check.addProperty("type", type);
        check.addProperty("airportCode", airport);
        check.addProperty("sequenceNumber", sequence);
        check.addProperty("startDateTime", iso(utc));
        check.addProperty("endDateTime", iso(utc));
        check.addProperty("startDateTimeLocal", iso(local));
        check.addProperty("endDateTimeLocal", iso(local));
        return check;
    }

    /** Duty swap duties (UTC times) as open time duties: flights and checks with their local times too. */
    private static JsonArray openTimeDuties(JsonArray dsDuties, JsonObject airports) {
        JsonArray duties = new JsonArray();
        for (JsonElement element : dsDuties) {
            JsonObject duty = element.getAsJsonObject().deepCopy();
            for (JsonElement fly : duty.has("flyingActivities") ? duty.getAsJsonArray("flyingActivities") : new JsonArray()) {
                JsonObject f = fly.getAsJsonObject();
                LocalDateTime start = LocalDateTime.parse(str(f, "scheduledStartDateTime").replace("Z", ""));
                LocalDateTime end = LocalDateTime.parse(str(f, "scheduledEndDateTime").replace("Z", ""));
                f.addProperty("startDateTime", iso(start));
                f.addProperty("endDateTime", iso(end));
                f.addProperty("startDateTimeLocal", iso(start.plusMinutes(offset(airports, str(f, "departureAirportCode")))));
                f.addProperty("endDateTimeLocal", iso(end.plusMinutes(offset(airports, str(f, "arrivalAirportCode")))));
                f.addProperty("activityTypeCode", "FLT");
                f.addProperty("type", "FLY");
                if (!f.has("legSequenceNumber") || f.get("legSequenceNumber").isJsonNull()) {
                    f.addProperty("legSequenceNumber", 1);
                }
            }
            for (JsonElement check : duty.has("checkActivities") ? duty.getAsJsonArray("checkActivities") : new JsonArray()) {
                JsonObject c = check.getAsJsonObject();
                long offset = offset(airports, str(c, "airportCode"));
                c.addProperty("startDateTimeLocal", iso(LocalDateTime.parse(str(c, "startDateTime").replace("Z", "")).plusMinutes(offset)));
                c.addProperty("endDateTimeLocal", iso(LocalDateTime.parse(str(c, "endDateTime").replace("Z", "")).plusMinutes(offset)));
            }
            duty.add("nonOperationalActivities", new JsonArray());
            duty.add("oatActivities", new JsonArray());
            duties.add(duty);
        }
        return duties;
    }

    /** The crew member's roster pairings touching [from, to], as ScheduleBuilder makes them. */
    private static List<JsonObject> ownPairings(DataStore store, String me, LocalDate from, LocalDate to) {
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : ScheduleBuilder.build(store, me, from, to, true).getAsJsonObject("pairings").entrySet()) {
            out.add(entry.getValue().getAsJsonObject());
        }
        out.sort((a, b) -> str(a, "startDateTime").compareTo(str(b, "startDateTime")));
        return out;
    }

    /** {"patternLabel", start/end UTC and local} of a roster pairing or a built open pairing. */
    private static JsonObject header(JsonObject pairing) {
        JsonObject out = new JsonObject();
        out.add("patternLabel", pairing.get("patternLabel"));
        if (pairing.has("startDateTimeLoc")) {
            out.addProperty("startDateTime", iso(LocalDateTime.parse(str(pairing, "startDateTime"))));
            out.addProperty("endDateTime", iso(LocalDateTime.parse(str(pairing, "endDateTime"))));
            out.addProperty("startDateTimeLocal", iso(LocalDateTime.parse(str(pairing, "startDateTimeLoc"))));
            out.addProperty("endDateTimeLocal", iso(LocalDateTime.parse(str(pairing, "endDateTimeLoc"))));
        } else {
            for (String key : new String[]{"startDateTime", "endDateTime", "startDateTimeLocal", "endDateTimeLocal"}) {
                out.add(key, pairing.get(key));
            }
        }
        return out;
    }

    private static List<JsonObject> flights(JsonObject pairing) {
        List<JsonObject> flights = new ArrayList<>();
        for (JsonElement duty : pairing.getAsJsonArray("duties")) {
            JsonObject d = duty.getAsJsonObject();
            if (d.has("flyingActivities")) {
                d.getAsJsonArray("flyingActivities").forEach(f -> flights.add(f.getAsJsonObject()));
            }
        }
        return flights;
    }

    /** "610", "0610" and "HX610" all name flight 610. */
    private static boolean sameFlight(String wanted, JsonObject flight) {
        String number = wanted.replaceFirst("^[A-Za-z]{2}", "").replaceFirst("^0+", "");
        return number.equalsIgnoreCase(str(flight, "flightNumber").replaceFirst("^0+", ""));
    }

    private static JsonObject openPairing(DataStore store, String label) {
        for (JsonElement element : data(store).getAsJsonArray("pairings")) {
            if (label.equals(str(element.getAsJsonObject(), "patternLabel"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject violation(String rule) {
        JsonObject violation = new JsonObject();
        violation.addProperty("violation", rule);
        violation.addProperty("type", "ERROR");
        violation.addProperty("message", rule);
        return violation;
    }

    // ---- helpers

    private static JsonObject data(DataStore store) {
        return store.object("openTime");
    }

    private static List<JsonObject> requests(DataStore store, String me) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement mine = data(store).getAsJsonObject("requests").get(me);
        if (mine != null) {
            mine.getAsJsonArray().forEach(r -> out.add(r.getAsJsonObject()));
        }
        return out;
    }

    private static String base(DataStore store, String me) {
        JsonElement profile = store.forUser("profiles", me);
        try {
            return profile.getAsJsonObject().getAsJsonObject("crewBases").getAsJsonObject("currentCrewBase").get("baseCode").getAsString();
        } catch (RuntimeException e) {
            return "HKG";
        }
    }

    private static long baseOffset(DataStore store, String me) {
        return offset(store.object("airports"), base(store, me));
    }

    private static long offset(JsonObject airports, String code) {
        JsonElement airport = airports.get(code);
        return airport == null ? 0 : Math.round(airport.getAsJsonObject().get("timezone").getAsDouble() * 60);
    }

    private static List<String> labels(JsonArray selected) {
        List<String> labels = new ArrayList<>();
        if (selected != null) {
            for (JsonElement element : selected) {
                labels.add(element.isJsonObject() ? str(element.getAsJsonObject(), "patternLabel") : element.getAsString());
            }
        }
        return labels;
    }

    private static boolean contains(JsonArray array, String value) {
        return array != null && labels(array).contains(value);
    }

    private static List<JsonObject> concat(List<JsonObject> a, List<JsonObject> b) {
        List<JsonObject> all = new ArrayList<>(a);
        all.addAll(b);
        return all;
    }

    private static String iso(LocalDateTime time) {
        return time.withNano(0).format(ScheduleBuilder.FORMAT) + "Z";
    }

    private static LocalDateTime local(JsonObject pairing, String key) {
        return LocalDateTime.parse(str(pairing, key).replace("Z", ""));
    }

    private static JsonObject body(Exchange ex) {
        JsonElement json = ex.json();
        if (!json.isJsonObject()) {
            throw message(400, "A JSON object is expected").fail();
        }
        return json.getAsJsonObject();
    }

    private static String str(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
