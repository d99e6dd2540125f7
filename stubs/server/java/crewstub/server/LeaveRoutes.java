/*
 * Stand-in backend server (a test double, not the real backend): the leave manager paths - leave
 * domains, dashboard, balances, scheduled leaves, request and leave history, calendar start and end
 * dates, posting, cancelling and exchanging a leave, leave details, annual bid sheets and slots.
 */
package crewstub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads and changes data/leaves.json (per user name, described there) and data/leaveDomains.json.
 * Days go to the app as date keys (yyyyMMdd) and times as "yyyy-MM-ddT00:00:00.000Z". The helper
 * methods are package-visible so other leave routes can share the same rules.
 */
final class LeaveRoutes implements Routes {

    private static final String BASE = "rest/bidding/leave-manager/";
    private static final String CREW = BASE + "crew-members/";
    static final Set<String> PENDING = Set.of("PROCESSING", "TO_ACCEPT");

    @Override
    public void register(Router router) {
        router.get(CREW + "dictionaries/leave-domains", ex -> Reply.ok(ex.store().array("leaveDomains").deepCopy()));
        router.get(CREW + "dashboard-batch", this::dashboardBatch);
        router.get(CREW + "dashboard", ex -> read(ex, LeaveRoutes::dashboard));
        router.get(CREW + "actual-leaves", ex -> read(ex, LeaveRoutes::actualLeaves));
        router.get(CREW + "balances", ex -> read(ex, LeaveRoutes::balances));
        router.post(CREW + "leaves/approved", ex -> history(ex, true));
        router.post(CREW + "leaves/requested", ex -> history(ex, false));
        router.post(CREW + "leaves/calendar/start-dates", this::startDates);
        router.post(CREW + "leaves/calendar/end-dates", this::endDates);
        router.post(CREW + "leaves", this::postLeave);
        router.get(CREW + "leaves/(\\d+)/details", this::details);
        router.post(CREW + "leaves/(\\d+)/cancel", this::cancel);
        router.get(BASE + "bid-sheet/slots-summary/(\\d+)", this::slotsSummary);
        router.get(BASE + "bid-sheet/(\\d+)/(\\d+)", this::bidSheets);
    }

    @FunctionalInterface
    private interface View {
        JsonElement of(Exchange ex, JsonObject data, LocalDate today);
    }

    private static Reply read(Exchange ex, View view) {
        JsonObject data = data(ex);
        synchronized (ex.store()) {
            return Reply.ok(view.of(ex, data, LocalDate.now()));
        }
    }

    /** {"leaveDomains", "crewMemberDashboard", "balances", "actualLeaves"} in one answer. */
    private Reply dashboardBatch(Exchange ex) {
        JsonObject data = data(ex);
        LocalDate today = LocalDate.now();
        JsonObject body = new JsonObject();
        synchronized (ex.store()) {
            body.add("leaveDomains", ex.store().array("leaveDomains").deepCopy());
            body.add("crewMemberDashboard", dashboard(ex, data, today));
            body.add("balances", balances(ex, data, today));
            body.add("actualLeaves", actualLeaves(ex, data, today));
        }
        return Reply.ok(body);
    }

    /** Events, add-allowed flags and the requests for leaves that have not ended, newest first. */
    static JsonObject dashboard(Exchange ex, JsonObject data, LocalDate today) {
        JsonObject body = new JsonObject();
        body.add("addAllowed", data.getAsJsonArray("addAllowed").deepCopy());
        body.add("crewMemberEvents", data.getAsJsonArray("events").deepCopy());
        List<JsonObject> requests = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("requests")) {
            if (!day(element.getAsJsonObject(), "endDate").isBefore(today)) {
                requests.add(element.getAsJsonObject());
            }
        }
        requests.sort(Comparator.comparing((JsonObject r) -> day(r, "submittedOn")).reversed());
        JsonArray out = new JsonArray();
        requests.forEach(r -> out.add(requestJson(data, r, today)));
        body.add("requests", out);
        return body;
    }

    /** Approved leaves that have not ended, by start date. */
    static JsonArray actualLeaves(Exchange ex, JsonObject data, LocalDate today) {
        List<JsonObject> leaves = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("leaves")) {
            if (!day(element.getAsJsonObject(), "endDate").isBefore(today)) {
                leaves.add(element.getAsJsonObject());
            }
        }
        leaves.sort(Comparator.comparing(l -> day(l, "startDate")));
        JsonArray out = new JsonArray();
        leaves.forEach(l -> out.add(leaveJson(data, l, today)));
        return out;
    }

    /** Day and point balances of last, this and next year. */
    static JsonObject balances(Exchange ex, JsonObject data, LocalDate today) {
        JsonObject body = new JsonObject();
        JsonObject periods = data.getAsJsonObject("balances");
        String[] names = {"previous", "current", "next"};
        for (int i = 0; i < names.length; i++) {
            JsonObject period = periods.getAsJsonObject(names[i]);
            if (period == null) {
                continue;
            }
            int year = today.getYear() - 1 + i;
            int[] used = used(data, year);
            JsonObject leaves = new JsonObject();
            leaves.addProperty("label", String.valueOf(year));
            JsonArray days = new JsonArray();
            for (JsonElement bank : period.getAsJsonArray("days")) {
                days.add(balance(bank.getAsJsonObject(), used[0]));
            }
            leaves.add("balanceDays", days);
            body.add(names[i] + "Leaves", leaves);
            if (period.has("points")) {
                JsonObject points = balance(period.getAsJsonObject("points"), used[1]);
                points.addProperty("label", String.valueOf(year));
                points.addProperty("created", true);
                body.add(names[i] + "Points", points);
            }
        }
        return body;
    }

    /**
     * Body {"startDate", "endDate" (ISO, optional), "leaveAction": [ADD, EXCHANGE, SWAP, MIXED, DROP]}.
     * Leaves: those overlapping the dates; requests: those submitted within them; newest first. An
     * empty filter list keeps every kind (MIXED: leaves whose days come from several sources).
     */
    private Reply history(Exchange ex, boolean leaves) {
        JsonObject data = data(ex);
        JsonObject body = ex.json().isJsonObject() ? ex.json().getAsJsonObject() : new JsonObject();
        LocalDate from = body.has("startDate") ? day(body.get("startDate").getAsString()) : LocalDate.MIN;
        LocalDate to = body.has("endDate") ? day(body.get("endDate").getAsString()) : LocalDate.MAX;
        if (to.isBefore(from)) {
            return refuse(400, "INVALID_DATE_RANGE", "End date must be after start");
        }
        Set<String> kinds = new HashSet<>();
        if (body.has("leaveAction")) {
            body.getAsJsonArray("leaveAction").forEach(k -> kinds.add(k.getAsString()));
        }
        LocalDate today = LocalDate.now();
        JsonArray out = new JsonArray();
        synchronized (ex.store()) {
            List<JsonObject> items = new ArrayList<>();
            data.getAsJsonArray(leaves ? "leaves" : "requests").forEach(e -> items.add(e.getAsJsonObject()));
            items.sort(Comparator.comparing((JsonObject i) -> day(i, leaves ? "startDate" : "submittedOn")).reversed());
            for (JsonObject item : items) {
                boolean inRange = leaves
                        ? !day(item, "startDate").isAfter(to) && !day(item, "endDate").isBefore(from)
                        : !day(item, "submittedOn").isBefore(from) && !day(item, "submittedOn").isAfter(to);
                String kind = item.get("leaveAction").getAsString();
                boolean kindOk = kinds.isEmpty() || kinds.contains(kind) || (kinds.contains("MIXED") && mixed(item));
                if (inRange && kindOk) {
                    out.add(leaves ? leaveJson(data, item, today) : requestJson(data, item, today));
                }
            }
        }
        return Reply.ok(out);
    }

    /**
     * Body {"leaveDomainCode", "deassignDays" (date keys given back), "exchangeLeaveId"}: every day of
     * the event period from today on, with its points, slots and whether a leave may start there.
     */
    private Reply startDates(Exchange ex) {
        JsonObject data = data(ex);
        JsonObject body = body(ex);
        synchronized (ex.store()) {
            JsonObject event = event(data, string(body, "leaveDomainCode"));
            if (event == null) {
                return refuse(400, "UNKNOWN_LEAVE_DOMAIN", "No open event for this leave domain");
            }
            JsonObject rules = rules(data, event);
            LocalDate today = LocalDate.now();
            Set<LocalDate> deassign = days(body.getAsJsonArray("deassignDays"));
            Set<LocalDate> taken = taken(data, deassign);
            int[] available = available(data, event, deassign, today);
            JsonArray days = new JsonArray();
            LocalDate start = day(event.get("periodStartDate").getAsString());
            LocalDate end = day(event.get("periodEndDate").getAsString());
            for (LocalDate d = start.isBefore(today) ? today : start; !d.isAfter(end); d = d.plusDays(1)) {
                String refusal = d.equals(today) ? "TODAY_DAY_FILTER"
                        : taken.contains(d) ? "TAKEN_START_DAYS_FILTER"
                        : slots(rules, d) == 0 ? "SLOTS_FILTER"
                        : available[0] < 1 ? "LEAVE_BALANCE_FILTER"
                        : usesPoints(event, rules) && points(rules, d) > available[1] ? "POINTS_FILTER" : null;
                JsonObject day = new JsonObject();
                day.addProperty("date", key(d));
                day.addProperty("points", points(rules, d));
                day.addProperty("slots", slots(rules, d));
                day.addProperty("availabilityLevel", level(slots(rules, d)));
                day.addProperty("available", refusal == null);
                day.add("violations", refusal == null ? new JsonArray() : single(refusal));
                days.add(day);
            }
            JsonObject out = new JsonObject();
            out.addProperty("eventName", event.get("name").getAsString());
            out.addProperty("periodStart", iso(start));
            out.addProperty("periodEnd", iso(end));
            out.addProperty("effectivePeriodEnd", iso(end));
            out.addProperty("base", crewBase(ex));
            out.addProperty("availableDays", available[0]);
            out.addProperty("availablePoints", available[1]);
            out.addProperty("splitAllowed", bool(rules, "splitAllowed"));
            out.addProperty("requireBeginningOrEndOfOriginalAssignment", bool(rules, "requireBeginningOrEndOfOriginalAssignment"));
            out.addProperty("usePoints", event.get("usePoints").getAsBoolean());
            out.addProperty("deductPoints", bool(rules, "deductPoints"));
            out.add("days", days);
            return Reply.ok(out);
        }
    }

    /**
     * Body {"leaveDomainCode", "startDate" (date key), "deassignDays", "exchangeLeaveId"}: the days a
     * leave starting there may end on. The run stops at the first day that is taken, has no slot,
     * makes the leave too long or goes past the day or point balance; later days carry that reason.
     */
    private Reply endDates(Exchange ex) {
        JsonObject data = data(ex);
        JsonObject body = body(ex);
        synchronized (ex.store()) {
            JsonObject event = event(data, string(body, "leaveDomainCode"));
            String startKey = string(body, "startDate");
            if (event == null || startKey == null || startKey.length() != 8) {
                return refuse(400, "INVALID_START_DATE", "Choose a start date in an open event");
            }
            JsonObject rules = rules(data, event);
            LocalDate today = LocalDate.now();
            LocalDate start = day(startKey);
            LocalDate end = day(event.get("periodEndDate").getAsString());
            Set<LocalDate> deassign = days(body.getAsJsonArray("deassignDays"));
            Set<LocalDate> taken = taken(data, deassign);
            if (!start.isAfter(today) || start.isAfter(end) || taken.contains(start) || slots(rules, start) == 0) {
                return refuse(400, "INVALID_START_DATE", "Selected date not available for start");
            }
            int[] available = available(data, event, deassign, today);
            int max = rules.get("maxRequestDays").getAsInt();
            JsonArray out = new JsonArray();
            String refusal = null;
            int count = 0;
            int points = 0;
            for (LocalDate d = start; !d.isAfter(end) && count < max + 14; d = d.plusDays(1)) {
                count++;
                points += points(rules, d);
                if (refusal == null) {
                    refusal = taken.contains(d) ? "TAKEN_END_DAYS_FILTER"
                            : slots(rules, d) == 0 ? "SLOTS_FILTER"
                            : count > max ? "REQUEST_LENGTH_FILTER"
                            : count > available[0] ? "LEAVE_BALANCE_FILTER"
                            : usesPoints(event, rules) && points > available[1] ? "POINTS_FILTER" : null;
                }
                JsonObject day = new JsonObject();
                day.addProperty("date", key(d));
                day.addProperty("available", refusal == null);
                day.add("violations", refusal == null ? new JsonArray() : single(refusal));
                out.add(day);
            }
            return Reply.ok(out);
        }
    }

    /**
     * Body {"assignDays", "deassignDays" (date keys), "leaveDomainCode", "offset", and for an
     * exchange "exchangeLeaveId" + "exchangeLeaveVersion"}. The days must follow each other and be
     * free by the same rules as the calendar; the new request is kept as PROCESSING (cancellable).
     */
    private Reply postLeave(Exchange ex) {
        JsonObject data = data(ex);
        JsonObject body = body(ex);
        synchronized (ex.store()) {
            JsonObject event = event(data, string(body, "leaveDomainCode"));
            if (event == null) {
                return refuse(400, "UNKNOWN_LEAVE_DOMAIN", "No open event for this leave domain");
            }
            List<LocalDate> assign = new ArrayList<>(days(body.getAsJsonArray("assignDays")));
            assign.sort(null);
            if (assign.isEmpty()) {
                return refuse(400, "NO_DAYS", "Choose the days of the leave");
            }
            JsonObject rules = rules(data, event);
            LocalDate today = LocalDate.now();
            Set<LocalDate> deassign = days(body.getAsJsonArray("deassignDays"));
            JsonObject original = null;
            if (body.has("exchangeLeaveId")) {
                original = find(data.getAsJsonArray("leaves"), body.get("exchangeLeaveId").getAsInt());
                if (original == null) {
                    return refuse(404, "LEAVE_NOT_FOUND", "Leave not found");
                }
                if (!body.has("exchangeLeaveVersion")
                        || body.get("exchangeLeaveVersion").getAsInt() != original.get("version").getAsInt()) {
                    return refuse(409, "LEAVE_CHANGED", "Leave has been changed");
                }
            }
            Set<LocalDate> taken = taken(data, deassign);
            int[] available = available(data, event, deassign, today);
            LocalDate end = day(event.get("periodEndDate").getAsString());
            int points = 0;
            for (int i = 0; i < assign.size(); i++) {
                LocalDate d = assign.get(i);
                points += points(rules, d);
                String refusal = i > 0 && !d.equals(assign.get(i - 1).plusDays(1)) ? "REQUEST_LENGTH_FILTER"
                        : !d.isAfter(today) ? "TODAY_DAY_FILTER"
                        : d.isAfter(end) ? "EVENT_PERIOD_FILTER"
                        : taken.contains(d) ? "LEAVE_ALREADY_EXISTS"
                        : slots(rules, d) == 0 ? "SLOTS_FILTER" : null;
                if (refusal == null && i == assign.size() - 1) {
                    refusal = assign.size() > rules.get("maxRequestDays").getAsInt() ? "REQUEST_LENGTH_FILTER"
                            : assign.size() > available[0] ? "LEAVE_BALANCE_FILTER"
                            : usesPoints(event, rules) && points > available[1] ? "POINTS_FILTER" : null;
                }
                if (refusal != null) {
                    return refuse(400, refusal, "Leave not created: " + refusal);
                }
            }
            JsonObject request = new JsonObject();
            request.addProperty("id", nextId(ex.store()));
            request.addProperty("version", 1);
            request.addProperty("domain", event.get("leaveDomainCode").getAsString());
            request.addProperty("leaveAction", original == null ? "ADD" : "EXCHANGE");
            request.addProperty("status", "PROCESSING");
            request.addProperty("startDate", assign.get(0).toString());
            request.addProperty("endDate", assign.get(assign.size() - 1).toString());
            request.addProperty("submittedOn", today.toString());
            request.addProperty("offset", string(body, "offset"));
            if (original != null) {
                request.addProperty("exchangeLeaveId", original.get("id").getAsInt());
                JsonObject from = new JsonObject();
                from.addProperty("startDate", original.get("startDate").getAsString());
                from.addProperty("endDate", original.get("endDate").getAsString());
                request.add("original", from);
                JsonArray given = new JsonArray();
                deassign.stream().sorted().forEach(d -> given.add(d.toString()));
                request.add("deassignDays", given);
            }
            data.getAsJsonArray("requests").add(request);
            return Reply.ok(requestJson(data, request, today));
        }
    }

    /** {"id", "version", "days": [{"date", "points"}], "allowedActions": [{"action", "event", "allowedDeassignDays"}]}. */
    private Reply details(Exchange ex) {
        JsonObject data = data(ex);
        synchronized (ex.store()) {
            JsonObject leave = find(data.getAsJsonArray("leaves"), Integer.parseInt(ex.group(1)));
            if (leave == null) {
                return refuse(404, "LEAVE_NOT_FOUND", "Leave not found");
            }
            LocalDate today = LocalDate.now();
            JsonObject event = event(data, leave.get("domain").getAsString());
            JsonObject rules = rules(data, event);
            JsonArray days = new JsonArray();
            JsonArray keys = new JsonArray();
            for (LocalDate d : span(leave)) {
                JsonObject day = new JsonObject();
                day.addProperty("date", key(d));
                day.addProperty("points", points(rules, d));
                days.add(day);
                keys.add(key(d));
            }
            JsonArray actions = new JsonArray();
            for (JsonElement name : actions(leave, today)) {
                JsonObject action = new JsonObject();
                action.add("action", name);
                JsonObject about = new JsonObject();
                about.addProperty("base", crewBase(ex));
                about.addProperty("eventId", event.get("id").getAsInt());
                about.addProperty("leaveDomainCode", event.get("leaveDomainCode").getAsString());
                about.addProperty("usePoints", event.get("usePoints").getAsBoolean());
                about.addProperty("deductPoints", bool(rules, "deductPoints"));
                about.addProperty("splitAllowed", bool(rules, "splitAllowed"));
                about.addProperty("requireBeginningOrEndOfOriginalAssignment", bool(rules, "requireBeginningOrEndOfOriginalAssignment"));
                about.addProperty("requireSameNumberOfDays", name.getAsString().equals("SWAP"));
                about.addProperty("maxDifferenceForNumberOfDays", 0);
                action.add("event", about);
                action.add("allowedDeassignDays", keys.deepCopy());
                actions.add(action);
            }
            JsonObject out = new JsonObject();
            out.addProperty("id", leave.get("id").getAsInt());
            out.addProperty("version", leave.get("version").getAsInt());
            out.add("days", days);
            out.add("allowedActions", actions);
            return Reply.ok(out);
        }
    }

    /** Body {"cancelTransactionVersion"}: a pending request of the user at that version becomes CANCELED. */
    private Reply cancel(Exchange ex) {
        JsonObject data = data(ex);
        JsonObject body = body(ex);
        synchronized (ex.store()) {
            JsonObject request = find(data.getAsJsonArray("requests"), Integer.parseInt(ex.group(1)));
            if (request == null) {
                return refuse(404, "REQUEST_NOT_FOUND", "Request not found");
            }
            if (!PENDING.contains(request.get("status").getAsString())) {
                return refuse(409, "NOT_CANCELLABLE", "Request can no longer be cancelled");
            }
            if (!body.has("cancelTransactionVersion")
                    || body.get("cancelTransactionVersion").getAsInt() != request.get("version").getAsInt()) {
                return refuse(409, "LEAVE_CHANGED", "Leave has been changed");
            }
            request.addProperty("status", "CANCELED");
            request.addProperty("version", request.get("version").getAsInt() + 1);
            return Reply.ok(requestJson(data, request, LocalDate.now()));
        }
    }

    /** The bid sheets of one round of the user's annual event, with the event and the balance left. */
    private Reply bidSheets(Exchange ex) {
        JsonObject data = data(ex);
        int eventId = Integer.parseInt(ex.group(1));
        int round = Integer.parseInt(ex.group(2));
        synchronized (ex.store()) {
            JsonObject event = null;
            for (JsonElement e : data.getAsJsonArray("events")) {
                if (e.getAsJsonObject().get("id").getAsInt() == eventId) {
                    event = e.getAsJsonObject();
                }
            }
            if (event == null) {
                return refuse(404, "EVENT_NOT_FOUND", "Event not found");
            }
            JsonArray sheets = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("bidSheets")) {
                JsonObject entry = e.getAsJsonObject();
                if (entry.get("eventId").getAsInt() == eventId && entry.get("roundNumber").getAsInt() == round) {
                    for (JsonElement s : entry.getAsJsonArray("sheets")) {
                        JsonObject sheet = s.getAsJsonObject().deepCopy();
                        for (JsonElement b : sheet.getAsJsonArray("bids")) {
                            JsonArray keys = new JsonArray();
                            b.getAsJsonObject().getAsJsonArray("days").forEach(d -> keys.add(key(day(d.getAsString()))));
                            b.getAsJsonObject().add("days", keys);
                        }
                        sheets.add(sheet);
                    }
                }
            }
            int[] available = available(data, event, Set.of(), LocalDate.now());
            JsonObject out = new JsonObject();
            out.add("crewMemberEvent", event.deepCopy());
            out.addProperty("roundNumber", round);
            out.addProperty("crewMemberId", ex.user().get("staffNumber").getAsString());
            out.add("bidSheets", sheets);
            out.addProperty("availableDays", available[0]);
            out.addProperty("availablePoints", available[1]);
            return Reply.ok(out);
        }
    }

    /** One entry per month of the event period: {"month" (1-12), "year", "availabilityLevel"} from the free slots. */
    private Reply slotsSummary(Exchange ex) {
        JsonObject data = data(ex);
        int eventId = Integer.parseInt(ex.group(1));
        synchronized (ex.store()) {
            JsonObject event = null;
            for (JsonElement e : data.getAsJsonArray("events")) {
                if (e.getAsJsonObject().get("id").getAsInt() == eventId) {
                    event = e.getAsJsonObject();
                }
            }
            if (event == null) {
                return refuse(404, "EVENT_NOT_FOUND", "Event not found");
            }
            JsonObject rules = rules(data, event);
            LocalDate start = day(event.get("periodStartDate").getAsString()).withDayOfMonth(1);
            LocalDate end = day(event.get("periodEndDate").getAsString());
            JsonArray out = new JsonArray();
            for (LocalDate month = start; !month.isAfter(end); month = month.plusMonths(1)) {
                int lowest = Integer.MAX_VALUE;
                for (LocalDate d = month; d.getMonth() == month.getMonth(); d = d.plusDays(1)) {
                    lowest = Math.min(lowest, slots(rules, d));
                }
                JsonObject slot = new JsonObject();
                slot.addProperty("month", month.getMonthValue());
                slot.addProperty("year", month.getYear());
                slot.addProperty("availabilityLevel", level(lowest));
                out.add(slot);
            }
            return Reply.ok(out);
        }
    }

    // ---- shared leave rules ----

    /** The user's entry in data/leaves.json (an empty one is kept for a user without leave data). */
    static JsonObject data(Exchange ex) {
        String userName = ex.userName();
        DataStore store = ex.store();
        synchronized (store) {
            JsonObject all = store.object("leaves");
            if (!all.has(userName)) {
                JsonObject empty = new JsonObject();
                for (String list : new String[]{"events", "addAllowed", "leaves", "requests", "bidSheets"}) {
                    empty.add(list, new JsonArray());
                }
                empty.add("rules", new JsonObject());
                empty.add("balances", new JsonObject());
                all.add(userName, empty);
            }
            return all.getAsJsonObject(userName);
        }
    }

    /** A leave as the app reads it (LeaveRequest): days, points, ISO dates, sources, actions. */
    static JsonObject leaveJson(JsonObject data, JsonObject leave, LocalDate today) {
        JsonObject out = common(data, leave);
        out.addProperty("status", "APPROVED");
        out.add("allowedActions", actions(leave, today));
        JsonArray sources = new JsonArray();
        if (leave.has("sources")) {
            for (JsonElement s : leave.getAsJsonArray("sources")) {
                JsonObject source = new JsonObject();
                source.add("daySource", s.getAsJsonObject().get("daySource"));
                source.addProperty("startDate", iso(day(s.getAsJsonObject(), "startDate")));
                source.addProperty("endDate", iso(day(s.getAsJsonObject(), "endDate")));
                sources.add(source);
            }
            out.add("daySourceRangeDetails", sources);
        }
        return out;
    }

    /** A request as the app reads it: its state, CANCEL while pending, the exchanged dates, the refusal. */
    static JsonObject requestJson(JsonObject data, JsonObject request, LocalDate today) {
        JsonObject out = common(data, request);
        String status = request.get("status").getAsString();
        out.addProperty("status", status);
        out.addProperty("submittedOn", iso(day(request, "submittedOn")));
        JsonArray actions = new JsonArray();
        if (status.equals("PROCESSING")) {
            actions.add("CANCEL");
        }
        out.add("allowedActions", actions);
        if (request.has("participantStaffId")) {
            out.add("participantStaffId", request.get("participantStaffId"));
        }
        if (request.has("original")) {
            JsonObject details = new JsonObject();
            details.addProperty("message", "Exchanged from");
            details.addProperty("startDate", iso(day(request.getAsJsonObject("original"), "startDate")));
            details.addProperty("endDate", iso(day(request.getAsJsonObject("original"), "endDate")));
            out.add("leaveActionDetails", details);
        }
        if (request.has("rejectReason")) {
            JsonObject reason = new JsonObject();
            reason.add("reason", request.get("rejectReason"));
            out.add("rejectReason", reason);
        }
        if (request.has("violations")) {
            out.add("violations", request.get("violations").deepCopy());
        }
        return out;
    }

    private static JsonObject common(JsonObject data, JsonObject item) {
        JsonObject out = new JsonObject();
        String domain = item.get("domain").getAsString();
        JsonObject rules = data.getAsJsonObject("rules").getAsJsonObject(domain);
        List<LocalDate> days = span(item);
        out.addProperty("id", item.get("id").getAsInt());
        out.addProperty("version", item.get("version").getAsInt());
        out.addProperty("type", domain);
        out.addProperty("leaveAction", item.get("leaveAction").getAsString());
        out.addProperty("activityCode", "AL");
        out.addProperty("days", days.size());
        out.addProperty("points", rules == null ? 0 : days.stream().mapToInt(d -> points(rules, d)).sum());
        out.addProperty("startDate", iso(days.get(0)));
        out.addProperty("endDate", iso(days.get(days.size() - 1)));
        return out;
    }

    /** Actions on an approved leave that has not started yet (none once it started). */
    static JsonArray actions(JsonObject leave, LocalDate today) {
        return leave.has("actions") && day(leave, "startDate").isAfter(today)
                ? leave.getAsJsonArray("actions").deepCopy() : new JsonArray();
    }

    /** Days already covered by approved leaves or pending requests, minus the days being given back. */
    static Set<LocalDate> taken(JsonObject data, Set<LocalDate> givenBack) {
        Set<LocalDate> taken = new HashSet<>();
        data.getAsJsonArray("leaves").forEach(l -> taken.addAll(span(l.getAsJsonObject())));
        for (JsonElement r : data.getAsJsonArray("requests")) {
            if (PENDING.contains(r.getAsJsonObject().get("status").getAsString())) {
                taken.addAll(span(r.getAsJsonObject()));
            }
        }
        taken.removeAll(givenBack);
        return taken;
    }

    /** [days, points] used in a year by approved leaves and pending requests. */
    static int[] used(JsonObject data, int year) {
        int[] used = new int[2];
        List<JsonObject> items = new ArrayList<>();
        data.getAsJsonArray("leaves").forEach(l -> items.add(l.getAsJsonObject()));
        data.getAsJsonArray("requests").forEach(r -> {
            if (PENDING.contains(r.getAsJsonObject().get("status").getAsString())) {
                items.add(r.getAsJsonObject());
            }
        });
        for (JsonObject item : items) {
            JsonObject rules = data.getAsJsonObject("rules").getAsJsonObject(item.get("domain").getAsString());
            for (LocalDate d : span(item)) {
                if (d.getYear() == year) {
                    used[0]++;
                    used[1] += rules == null ? 0 : points(rules, d);
                }
            }
        }
        return used;
    }

    /** [days, points] still free in the year the event period starts, plus what is given back. */
    static int[] available(JsonObject data, JsonObject event, Set<LocalDate> givenBack, LocalDate today) {
        int year = day(event.get("periodStartDate").getAsString()).getYear();
        int offset = year - today.getYear();
        JsonObject period = offset < 0 || offset > 1 ? null
                : data.getAsJsonObject("balances").getAsJsonObject(offset == 0 ? "current" : "next");
        if (period == null) {
            return new int[]{0, 0};
        }
        int[] used = used(data, year);
        JsonObject rules = rules(data, event);
        JsonObject days = period.getAsJsonArray("days").get(0).getAsJsonObject();
        int freeDays = days.get("entitlement").getAsInt() + intOr(days, "carryOver") - used[0] + givenBack.size();
        int freePoints = 0;
        if (period.has("points")) {
            JsonObject points = period.getAsJsonObject("points");
            freePoints = points.get("entitlement").getAsInt() + intOr(points, "carryOver") - used[1]
                    + givenBack.stream().mapToInt(d -> points(rules, d)).sum();
        }
        return new int[]{freeDays, freePoints};
    }

    private static JsonObject balance(JsonObject bank, int used) {
        JsonObject out = new JsonObject();
        int entitlement = bank.get("entitlement").getAsInt();
        int carryOver = intOr(bank, "carryOver");
        if (bank.has("bank")) {
            out.add("bank", bank.get("bank"));
        }
        out.addProperty("entitlement", entitlement);
        out.addProperty("carryOver", carryOver);
        out.addProperty("taken", used);
        out.addProperty("left", entitlement - used);
        out.addProperty("balance", entitlement + carryOver - used);
        out.addProperty("hidden", bank.has("hidden") && bank.get("hidden").getAsBoolean());
        return out;
    }

    static JsonObject event(JsonObject data, String domainCode) {
        for (JsonElement e : data.getAsJsonArray("events")) {
            if (e.getAsJsonObject().get("leaveDomainCode").getAsString().equals(domainCode)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject rules(JsonObject data, JsonObject event) {
        JsonObject rules = data.getAsJsonObject("rules").getAsJsonObject(event.get("leaveDomainCode").getAsString());
        return rules != null ? rules : new JsonObject();
    }

    static int points(JsonObject rules, LocalDate d) {
        boolean weekend = d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY;
        return intOr(rules, weekend ? "weekendPoints" : "weekdayPoints");
    }

    static int slots(JsonObject rules, LocalDate d) {
        if (rules.has("slots")) {
            for (JsonElement s : rules.getAsJsonArray("slots")) {
                if (day(s.getAsJsonObject(), "date").equals(d)) {
                    return s.getAsJsonObject().get("slots").getAsInt();
                }
            }
        }
        return rules.has("defaultSlots") ? rules.get("defaultSlots").getAsInt() : 1;
    }

    private static String level(int slots) {
        return slots >= 5 ? "HIGH" : slots >= 2 ? "MEDIUM" : "LOW";
    }

    private static boolean usesPoints(JsonObject event, JsonObject rules) {
        return event.get("usePoints").getAsBoolean() && bool(rules, "deductPoints");
    }

    private static boolean mixed(JsonObject leave) {
        Set<String> kinds = new HashSet<>();
        if (leave.has("sources")) {
            leave.getAsJsonArray("sources").forEach(s -> kinds.add(s.getAsJsonObject().get("daySource").getAsString()));
        }
        return kinds.size() > 1;
    }

    /** The days from "startDate" to "endDate" of a leave or request. */
    static List<LocalDate> span(JsonObject item) {
        List<LocalDate> days = new ArrayList<>();
        for (LocalDate d = day(item, "startDate"); !d.isAfter(day(item, "endDate")); d = d.plusDays(1)) {
            days.add(d);
        }
        return days;
    }

    static JsonObject find(JsonArray items, int id) {
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** One more than the highest leave or request id of any user. */
    static int nextId(DataStore store) {
        int max = 0;
        for (Map.Entry<String, JsonElement> user : store.object("leaves").entrySet()) {
            for (String list : new String[]{"leaves", "requests"}) {
                for (JsonElement e : user.getValue().getAsJsonObject().getAsJsonArray(list)) {
                    max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
                }
            }
        }
        return max + 1;
    }

    private static String crewBase(Exchange ex) {
        JsonElement profile = ex.store().forUser("profiles", ex.userName());
        try {
            return profile.getAsJsonObject().getAsJsonObject("crewBases").getAsJsonObject("currentCrewBase")
                    .get("baseCode").getAsString();
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static Set<LocalDate> days(JsonArray keys) {
        Set<LocalDate> days = new HashSet<>();
        if (keys != null) {
            keys.forEach(k -> days.add(day(k.getAsString())));
        }
        return days;
    }

    /** A date from "yyyyMMdd", "yyyy-MM-dd" or an ISO time. */
    static LocalDate day(String text) {
        return text.length() == 8 && !text.contains("-")
                ? LocalDate.of(Integer.parseInt(text.substring(0, 4)), Integer.parseInt(text.substring(4, 6)), Integer.parseInt(text.substring(6, 8)))
                : LocalDate.parse(text.substring(0, 10));
    }

    static LocalDate day(JsonObject item, String field) {
        return day(item.get(field).getAsString());
    }

    static String key(LocalDate d) {
        return d.toString().replace("-", "");
    }

    static String iso(LocalDate d) {
        return d + "T00:00:00.000Z";
    }

    private static JsonArray single(String value) {
        JsonArray array = new JsonArray();
        array.add(value);
        return array;
    }

    private static int intOr(JsonObject o, String field) {
        return o.has(field) ? o.get(field).getAsInt() : 0;
    }

    private static boolean bool(JsonObject o, String field) {
        return o.has(field) && o.get(field).getAsBoolean();
    }

    private static String string(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : null;
    }

    private static JsonObject body(Exchange ex) {
        JsonElement json = ex.json();
        return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    /** {"error": code, "message": text}: the app shows the message. */
    static Reply refuse(int status, String code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("error", code);
        body.addProperty("message", message);
        return Reply.json(status, body);
    }
}
