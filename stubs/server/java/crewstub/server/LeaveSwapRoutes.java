/*
 * Stand-in backend server (a test double, not the real backend): the leave swap paths (search a
 * crew member's leaves, the calendar of days that may be taken from one, sending the request), the
 * crew-on-leave search, and the annual round's ranking, bid sheet submission and event settings.
 */
package crewstub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Leaves and requests are those of data/leaves.json, read and changed with LeaveRoutes' rules;
 * data/leaveSwaps.json holds the ranking groups, the crew-on-leave search limits and the leaves of
 * crew without leave data. A swap gives the user's leave days (or a split part of them) for the
 * same number of days of another crew member's leave; it is kept as a PROCESSING request of the
 * user and a TO_ACCEPT request of the other crew member. Refusals answer {"error", "message"}.
 */
final class LeaveSwapRoutes implements Routes {

    private static final String BASE = "rest/bidding/leave-manager/";
    private static final String CREW = BASE + "crew-members/";

    @Override
    public void register(Router router) {
        router.post(CREW + "leave-swaps/search", this::search);
        router.post(CREW + "leave-swaps/calendar/start-dates", this::startDates);
        router.post(CREW + "leave-swaps/calendar/end-dates", this::endDates);
        router.post(CREW + "leave-swaps", this::initiate);
        router.get(CREW + "leaves/search/details", this::crewOnLeaveDetails);
        router.post(CREW + "leaves/search", this::crewOnLeave);
        router.get(CREW + "calculate-ranking", this::ranking);
        router.post(BASE + "bid-sheet/submit", this::submitBidSheets);
        router.post(CREW + "split-settings", ex -> eventSetting(ex, "crewMemberSplitSettings", "doNotSplit"));
        router.post(CREW + "couple-settings", ex -> eventSetting(ex, "bidWithCoupleSettings", "bidWithCouple"));
    }

    // ---- leave swaps ----

    /** Body {"staffId"}: that crew member's leaves offered for swap that have not started, their points by the user's rules. */
    private Reply search(Exchange ex) {
        JsonObject body = body(ex);
        JsonObject me = ex.user();
        synchronized (ex.store()) {
            JsonObject other = crewByStaffId(ex.store(), me, string(body, "staffId"));
            if (other == null) {
                return LeaveRoutes.refuse(404, "CREW_MEMBER_NOT_FOUND", "Crew member not found");
            }
            if (other.get("userName").getAsString().equalsIgnoreCase(me.get("userName").getAsString())) {
                return LeaveRoutes.refuse(400, "OWN_STAFF_ID", "Enter another crew member's ID");
            }
            JsonObject data = leaveData(ex.store(), other);
            LocalDate today = LocalDate.now();
            JsonArray out = new JsonArray();
            if (data != null) {
                List<JsonObject> leaves = new ArrayList<>();
                data.getAsJsonArray("leaves").forEach(l -> leaves.add(l.getAsJsonObject()));
                leaves.sort(Comparator.comparing(l -> LeaveRoutes.day(l, "startDate")));
                for (JsonObject leave : leaves) {
                    if (swappable(leave, today)) {
                        out.add(offered(LeaveRoutes.data(ex), data, other, leave));
                    }
                }
            }
            return Reply.ok(out);
        }
    }

    /**
     * Body {"deassignDays" (the user's days given), "swapLeaveIdFrom" (the other leave),
     * "swapLeaveIdTo" (the user's leave)}: the days of the other leave, free where the user has
     * no leave (the days given back aside) and a run of as many days as are given fits.
     */
    private Reply startDates(Exchange ex) {
        JsonObject body = body(ex);
        synchronized (ex.store()) {
            Swap swap = swap(ex, body);
            if (swap.refusal != null) {
                return swap.refusal;
            }
            LocalDate today = LocalDate.now();
            LocalDate end = LeaveRoutes.day(swap.otherLeave, "endDate");
            JsonObject rules = LeaveRoutes.rules(swap.myData, swap.event);
            JsonArray days = new JsonArray();
            for (LocalDate d : LeaveRoutes.span(swap.otherLeave)) {
                int length = (int) (end.toEpochDay() - d.toEpochDay()) + 1;
                String refusal = !d.isAfter(today) ? "TODAY_DAY_FILTER"
                        : swap.taken.contains(d) ? "TAKEN_START_DAYS_FILTER"
                        : length < swap.given.size() ? "REQUEST_LENGTH_FILTER" : null;
                JsonObject day = new JsonObject();
                day.addProperty("date", LeaveRoutes.key(d));
                day.addProperty("points", LeaveRoutes.points(rules, d));
                day.addProperty("slots", 1);
                day.addProperty("availabilityLevel", "LOW");
                day.addProperty("available", refusal == null);
                day.add("violations", refusal == null ? new JsonArray() : single(refusal));
                days.add(day);
            }
            JsonObject out = new JsonObject();
            out.addProperty("eventName", swap.event.get("name").getAsString());
            out.addProperty("periodStart", LeaveRoutes.iso(LeaveRoutes.day(swap.otherLeave, "startDate")));
            out.addProperty("periodEnd", LeaveRoutes.iso(end));
            out.addProperty("effectivePeriodEnd", LeaveRoutes.iso(end));
            out.addProperty("availableDays", swap.given.size());
            out.addProperty("availablePoints", 0);
            out.addProperty("splitAllowed", false);
            out.addProperty("usePoints", swap.event.get("usePoints").getAsBoolean());
            out.addProperty("deductPoints", rules.has("deductPoints") && rules.get("deductPoints").getAsBoolean());
            out.add("days", days);
            return Reply.ok(out);
        }
    }

    /** Body as for the start dates plus "startDate" (date key): only the day ending a run as long as the days given. */
    private Reply endDates(Exchange ex) {
        JsonObject body = body(ex);
        synchronized (ex.store()) {
            Swap swap = swap(ex, body);
            if (swap.refusal != null) {
                return swap.refusal;
            }
            String startKey = string(body, "startDate");
            LocalDate start = startKey == null ? null : LeaveRoutes.day(startKey);
            if (start == null || !LeaveRoutes.span(swap.otherLeave).contains(start) || swap.taken.contains(start)) {
                return LeaveRoutes.refuse(400, "INVALID_START_DATE", "Selected date not available for start");
            }
            JsonArray out = new JsonArray();
            String refusal = null;
            int count = 0;
            for (LocalDate d = start; !d.isAfter(LeaveRoutes.day(swap.otherLeave, "endDate")); d = d.plusDays(1)) {
                count++;
                if (refusal == null && swap.taken.contains(d)) {
                    refusal = "TAKEN_END_DAYS_FILTER";
                }
                String reason = refusal != null ? refusal : count != swap.given.size() ? "REQUEST_LENGTH_FILTER" : null;
                JsonObject day = new JsonObject();
                day.addProperty("date", LeaveRoutes.key(d));
                day.addProperty("available", reason == null);
                day.add("violations", reason == null ? new JsonArray() : single(reason));
                out.add(day);
            }
            return Reply.ok(out);
        }
    }

    /**
     * Body {"assignDays" (days of the other leave), "crewMemberIdFrom" (its crew member's staff
     * number), "deassignDays" (the user's days given), "swapLeaveIdTo" + "swapLeaveVersionTo" (the
     * user's leave)}. The days must follow each other, lie in one swappable leave of that crew
     * member and be as many as are given; both crew members get a request.
     */
    private Reply initiate(Exchange ex) {
        JsonObject body = body(ex);
        JsonObject me = ex.user();
        synchronized (ex.store()) {
            JsonObject myData = LeaveRoutes.data(ex);
            JsonObject mine = body.has("swapLeaveIdTo")
                    ? LeaveRoutes.find(myData.getAsJsonArray("leaves"), body.get("swapLeaveIdTo").getAsInt()) : null;
            if (mine == null) {
                return LeaveRoutes.refuse(404, "LEAVE_NOT_FOUND", "Leave not found");
            }
            if (!body.has("swapLeaveVersionTo") || body.get("swapLeaveVersionTo").getAsInt() != mine.get("version").getAsInt()) {
                return LeaveRoutes.refuse(409, "LEAVE_CHANGED", "Leave has been changed");
            }
            JsonObject other = crewByStaffId(ex.store(), me, body.has("crewMemberIdFrom") ? body.get("crewMemberIdFrom").getAsString() : null);
            JsonObject otherData = other == null ? null : leaveData(ex.store(), other);
            if (otherData == null || other == me) {
                return LeaveRoutes.refuse(404, "CREW_MEMBER_NOT_FOUND", "Crew member not found");
            }
            List<LocalDate> assign = sorted(body.getAsJsonArray("assignDays"));
            List<LocalDate> given = sorted(body.getAsJsonArray("deassignDays"));
            LocalDate today = LocalDate.now();
            if (assign.isEmpty() || given.isEmpty() || !consecutive(assign) || !LeaveRoutes.span(mine).containsAll(given)) {
                return LeaveRoutes.refuse(400, "INVALID_DAYS", "Choose the days to swap");
            }
            if (assign.size() != given.size()) {
                return LeaveRoutes.refuse(400, "REQUEST_LENGTH_FILTER", "Request must match original length");
            }
            if (!swappable(mine, today)) {
                return LeaveRoutes.refuse(409, "SWAP_EXPIRED_THRESHOLD", "Swap has expired");
            }
            JsonObject theirs = null;
            for (JsonElement l : otherData.getAsJsonArray("leaves")) {
                if (swappable(l.getAsJsonObject(), today) && LeaveRoutes.span(l.getAsJsonObject()).containsAll(assign)) {
                    theirs = l.getAsJsonObject();
                }
            }
            if (theirs == null) {
                return LeaveRoutes.refuse(409, "SWAP_APPROVED_BY_OTHER_CREW", "Leave no longer available for swap");
            }
            Set<LocalDate> taken = LeaveRoutes.taken(myData, new TreeSet<>(given));
            if (assign.stream().anyMatch(taken::contains)) {
                return LeaveRoutes.refuse(400, "LEAVE_ALREADY_EXISTS", "Leave already exists");
            }
            int id = LeaveRoutes.nextId(ex.store());
            JsonObject request = swapRequest(id, mine, "PROCESSING", assign, given, other, today);
            request.addProperty("swapLeaveId", mine.get("id").getAsInt());
            request.addProperty("otherLeaveId", theirs.get("id").getAsInt());
            myData.getAsJsonArray("requests").add(request);
            otherData.getAsJsonArray("requests").add(swapRequest(id + 1, theirs, "TO_ACCEPT", given, assign, me, today));
            return Reply.ok(LeaveRoutes.requestJson(myData, request, today));
        }
    }

    /** A SWAP request taking [take] for [give], with the other crew member as participant. */
    private static JsonObject swapRequest(int id, JsonObject leave, String status, List<LocalDate> take,
                                          List<LocalDate> give, JsonObject participant, LocalDate today) {
        JsonObject request = new JsonObject();
        request.addProperty("id", id);
        request.addProperty("version", 1);
        request.addProperty("domain", leave.get("domain").getAsString());
        request.addProperty("leaveAction", "SWAP");
        request.addProperty("status", status);
        request.addProperty("startDate", take.get(0).toString());
        request.addProperty("endDate", take.get(take.size() - 1).toString());
        request.addProperty("submittedOn", today.toString());
        request.addProperty("participantStaffId", participant.get("staffNumber").getAsString());
        JsonObject original = new JsonObject();
        original.addProperty("startDate", give.get(0).toString());
        original.addProperty("endDate", give.get(give.size() - 1).toString());
        request.add("original", original);
        JsonArray days = new JsonArray();
        give.forEach(d -> days.add(d.toString()));
        request.add("deassignDays", days);
        return request;
    }

    /** The other leave, the user's leave data, event and taken days, or the refusal. */
    private static Swap swap(Exchange ex, JsonObject body) {
        Swap swap = new Swap();
        swap.myData = LeaveRoutes.data(ex);
        swap.given = new TreeSet<>(sorted(body.getAsJsonArray("deassignDays")));
        if (body.has("swapLeaveIdFrom")) {
            int id = body.get("swapLeaveIdFrom").getAsInt();
            for (Map.Entry<String, JsonElement> user : ex.store().object("leaves").entrySet()) {
                JsonObject leave = LeaveRoutes.find(user.getValue().getAsJsonObject().getAsJsonArray("leaves"), id);
                if (leave != null && !user.getKey().equals(ex.userName())) {
                    swap.otherLeave = leave;
                }
            }
        }
        JsonObject mine = body.has("swapLeaveIdTo")
                ? LeaveRoutes.find(swap.myData.getAsJsonArray("leaves"), body.get("swapLeaveIdTo").getAsInt()) : null;
        if (swap.otherLeave == null || mine == null || !swappable(swap.otherLeave, LocalDate.now())) {
            swap.refusal = LeaveRoutes.refuse(404, "LEAVE_NOT_FOUND", "Leave not found");
        } else if (swap.given.isEmpty() || !LeaveRoutes.span(mine).containsAll(swap.given)) {
            swap.refusal = LeaveRoutes.refuse(400, "INVALID_DAYS", "Choose the days to swap");
        } else {
            swap.event = LeaveRoutes.event(swap.myData, mine.get("domain").getAsString());
            swap.taken = LeaveRoutes.taken(swap.myData, swap.given);
        }
        return swap;
    }

    private static final class Swap {
        JsonObject myData;
        JsonObject otherLeave;
        JsonObject event;
        Set<LocalDate> given;
        Set<LocalDate> taken;
        Reply refusal;
    }

    /**
     * A leave as the swap search lists it (LeaveSwapSearchResult): its points as the user would
     * count them, the owner's SWAP rules.
     */
    private static JsonObject offered(JsonObject myData, JsonObject data, JsonObject owner, JsonObject leave) {
        JsonObject event = LeaveRoutes.event(data, leave.get("domain").getAsString());
        JsonObject rules = event == null ? new JsonObject() : LeaveRoutes.rules(data, event);
        JsonObject myEvent = LeaveRoutes.event(myData, leave.get("domain").getAsString());
        JsonObject myRules = myEvent == null ? rules : LeaveRoutes.rules(myData, myEvent);
        List<LocalDate> days = LeaveRoutes.span(leave);
        JsonObject out = new JsonObject();
        out.addProperty("id", leave.get("id").getAsInt());
        out.addProperty("version", leave.get("version").getAsInt());
        out.addProperty("crewMemberId", Integer.parseInt(owner.get("staffNumber").getAsString()));
        out.addProperty("days", days.size());
        out.addProperty("points", days.stream().mapToInt(d -> LeaveRoutes.points(myRules, d)).sum());
        out.addProperty("start", LeaveRoutes.iso(days.get(0)));
        out.addProperty("end", LeaveRoutes.iso(days.get(days.size() - 1)));
        JsonObject about = new JsonObject();
        about.addProperty("leaveDomainCode", leave.get("domain").getAsString());
        about.addProperty("splitAllowed", rules.has("splitAllowed") && rules.get("splitAllowed").getAsBoolean());
        about.addProperty("usePoints", event != null && event.get("usePoints").getAsBoolean());
        about.addProperty("requireSameNumberOfDays", true);
        about.addProperty("maxDifferenceForNumberOfDays", 0);
        JsonObject action = new JsonObject();
        action.addProperty("action", "SWAP");
        action.add("event", about);
        JsonArray actions = new JsonArray();
        actions.add(action);
        out.add("allowedActions", actions);
        return out;
    }

    private static boolean swappable(JsonObject leave, LocalDate today) {
        return LeaveRoutes.actions(leave, today).contains(new JsonPrimitive("SWAP"));
    }

    // ---- crew on leave ----

    /** The ad hoc event's period and the longest search range. */
    private Reply crewOnLeaveDetails(Exchange ex) {
        synchronized (ex.store()) {
            JsonObject event = LeaveRoutes.event(LeaveRoutes.data(ex), "AD_HOC");
            if (event == null) {
                return LeaveRoutes.refuse(404, "EVENT_NOT_FOUND", "No open ad hoc event");
            }
            JsonObject out = new JsonObject();
            out.addProperty("eventPeriodStart", event.get("periodStartDate").getAsString());
            out.addProperty("eventEffectivePeriodEnd", event.get("periodEndDate").getAsString());
            out.addProperty("maxDateRangeLength", ex.store().object("leaveSwaps").get("maxSearchDays").getAsInt());
            return Reply.ok(out);
        }
    }

    /**
     * Body {"start", "end" (yyyy-MM-dd), "flexDays"}: the other crew members of the user's company
     * whose approved leaves overlap the dates widened by the flex days, by start date.
     */
    private Reply crewOnLeave(Exchange ex) {
        JsonObject body = body(ex);
        JsonObject me = ex.user();
        String startText = string(body, "start");
        String endText = string(body, "end");
        if (startText == null || endText == null || startText.isEmpty() || endText.isEmpty()) {
            return LeaveRoutes.refuse(400, "INVALID_DATE_RANGE", "Start and End dates should be chosen");
        }
        LocalDate start = LeaveRoutes.day(startText);
        LocalDate end = LeaveRoutes.day(endText);
        int flex = body.has("flexDays") ? body.get("flexDays").getAsInt() : 0;
        synchronized (ex.store()) {
            int max = ex.store().object("leaveSwaps").get("maxSearchDays").getAsInt();
            if (end.isBefore(start)) {
                return LeaveRoutes.refuse(400, "INVALID_DATE_RANGE", "End Date must be after start");
            }
            if (end.toEpochDay() - start.toEpochDay() + 1 > max) {
                return LeaveRoutes.refuse(400, "INVALID_DATE_RANGE", "Choose at most " + max + " days");
            }
            LocalDate from = start.minusDays(flex);
            LocalDate to = end.plusDays(flex);
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement u : ex.store().array("users")) {
                JsonObject crew = u.getAsJsonObject();
                String name = crew.get("userName").getAsString().toLowerCase();
                if (crew == me || !crew.get("companyCode").getAsString().equals(me.get("companyCode").getAsString())) {
                    continue;
                }
                List<JsonObject> leaves = new ArrayList<>();
                JsonElement data = ex.store().forUser("leaves", name);
                if (data != null) {
                    data.getAsJsonObject().getAsJsonArray("leaves").forEach(l -> leaves.add(l.getAsJsonObject()));
                }
                JsonElement extra = ex.store().object("leaveSwaps").getAsJsonObject("crewLeaves").get(name);
                if (extra != null) {
                    extra.getAsJsonArray().forEach(l -> leaves.add(l.getAsJsonObject()));
                }
                for (JsonObject leave : leaves) {
                    LocalDate first = LeaveRoutes.day(leave, "startDate");
                    LocalDate last = LeaveRoutes.day(leave, "endDate");
                    if (!first.isAfter(to) && !last.isBefore(from)) {
                        JsonObject row = new JsonObject();
                        row.addProperty("staffId", crew.get("staffNumber").getAsString());
                        row.addProperty("firstName", crew.get("firstName").getAsString());
                        row.addProperty("lastName", crew.get("lastName").getAsString());
                        row.addProperty("startLocal", first.toString());
                        row.addProperty("endLocal", last.toString());
                        row.addProperty("startDateTimeUTC", LeaveRoutes.iso(first));
                        found.add(row);
                    }
                }
            }
            found.sort(Comparator.comparing((JsonObject r) -> r.get("startLocal").getAsString())
                    .thenComparing(r -> r.get("staffId").getAsString()));
            JsonArray out = new JsonArray();
            found.forEach(out::add);
            return Reply.ok(out);
        }
    }

    // ---- annual round ----

    /** {"groupName", "groupMembersCount", "ranking"}: the user's place in their seniority group. */
    private Reply ranking(Exchange ex) {
        String me = ex.userName();
        synchronized (ex.store()) {
            for (JsonElement g : ex.store().object("leaveSwaps").getAsJsonArray("rankingGroups")) {
                JsonArray members = g.getAsJsonObject().getAsJsonArray("members");
                for (int i = 0; i < members.size(); i++) {
                    if (members.get(i).getAsString().equalsIgnoreCase(me)) {
                        JsonObject out = new JsonObject();
                        out.add("groupName", g.getAsJsonObject().get("groupName"));
                        out.addProperty("groupMembersCount", members.size());
                        out.addProperty("ranking", i + 1);
                        return Reply.ok(out);
                    }
                }
            }
            return LeaveRoutes.refuse(404, "NOT_RANKED", "You are not ranked for this event");
        }
    }

    /**
     * Body {"eventId", "roundNumber", "bidSheets": [{"id"?, "version", "order", "bids": [{"days"
     * (date keys), "pointsUsed", "offset"}]}]}: replaces the round's bid sheets while the round may
     * be managed, within the event's limits (sheets, bids per sheet, days in the event period that
     * follow each other). New sheets get ids; every sheet's version goes up. Answers as the bid
     * sheet read does.
     */
    private Reply submitBidSheets(Exchange ex) {
        JsonObject body = body(ex);
        JsonObject data = LeaveRoutes.data(ex);
        synchronized (ex.store()) {
            int eventId = body.has("eventId") ? body.get("eventId").getAsInt() : -1;
            int roundNumber = body.has("roundNumber") ? body.get("roundNumber").getAsInt() : -1;
            JsonObject event = eventById(data, eventId);
            if (event == null || !event.has("bidProcessEventDetails")) {
                return LeaveRoutes.refuse(404, "EVENT_NOT_FOUND", "Event not found");
            }
            JsonObject details = event.getAsJsonObject("bidProcessEventDetails");
            JsonObject round = null;
            for (JsonElement r : details.getAsJsonArray("rounds")) {
                if (r.getAsJsonObject().get("roundNumber").getAsInt() == roundNumber) {
                    round = r.getAsJsonObject();
                }
            }
            if (round == null || !"MANAGE".equals(round.get("allowedAction").getAsString())
                    || round.get("closed").getAsBoolean()) {
                return LeaveRoutes.refuse(409, "ROUND_CLOSED", "Bids can no longer be changed in this round");
            }
            JsonArray sent = body.has("bidSheets") ? body.getAsJsonArray("bidSheets") : new JsonArray();
            if (sent.size() > details.get("maxNumberOfBidSheetsPerCrewMember").getAsInt()) {
                return LeaveRoutes.refuse(400, "MAX_BID_SHEETS", "Maximum bid sheets exceeded");
            }
            LocalDate periodStart = LeaveRoutes.day(event.get("periodStartDate").getAsString());
            LocalDate periodEnd = LeaveRoutes.day(event.get("periodEndDate").getAsString());
            JsonObject entry = null;
            int nextId = 1;
            for (JsonElement e : data.getAsJsonArray("bidSheets")) {
                JsonObject candidate = e.getAsJsonObject();
                for (JsonElement s : candidate.getAsJsonArray("sheets")) {
                    nextId = Math.max(nextId, s.getAsJsonObject().get("id").getAsInt() + 1);
                }
                if (candidate.get("eventId").getAsInt() == eventId && candidate.get("roundNumber").getAsInt() == roundNumber) {
                    entry = candidate;
                }
            }
            JsonArray sheets = new JsonArray();
            for (JsonElement s : sent) {
                JsonObject in = s.getAsJsonObject();
                JsonArray bids = in.has("bids") ? in.getAsJsonArray("bids") : new JsonArray();
                if (bids.size() > details.get("maxNumberOfBidsPerBidSheet").getAsInt()) {
                    return LeaveRoutes.refuse(400, "MAX_BIDS", "Maximum bids per bidsheet exceeded");
                }
                JsonObject sheet = new JsonObject();
                sheet.addProperty("id", in.has("id") && !in.get("id").isJsonNull() ? in.get("id").getAsInt() : nextId++);
                sheet.addProperty("version", (in.has("version") ? in.get("version").getAsInt() : 0) + 1);
                sheet.addProperty("order", sheets.size() + 1);
                JsonArray keptBids = new JsonArray();
                for (JsonElement b : bids) {
                    JsonObject bid = b.getAsJsonObject();
                    List<LocalDate> days = sorted(bid.getAsJsonArray("days"));
                    if (days.isEmpty() || !consecutive(days) || days.get(0).isBefore(periodStart)
                            || days.get(days.size() - 1).isAfter(periodEnd)) {
                        return LeaveRoutes.refuse(400, "EVENT_PERIOD_FILTER", "Bid days must follow each other within the event period");
                    }
                    JsonObject kept = new JsonObject();
                    kept.addProperty("offset", bid.has("offset") ? bid.get("offset").getAsString() : "");
                    kept.addProperty("pointsUsed", bid.has("pointsUsed") ? bid.get("pointsUsed").getAsInt() : 0);
                    kept.addProperty("awarded", false);
                    JsonArray dayList = new JsonArray();
                    days.forEach(d -> dayList.add(d.toString()));
                    kept.add("days", dayList);
                    keptBids.add(kept);
                }
                sheet.add("bids", keptBids);
                sheets.add(sheet);
            }
            if (entry == null) {
                entry = new JsonObject();
                entry.addProperty("eventId", eventId);
                entry.addProperty("roundNumber", roundNumber);
                data.getAsJsonArray("bidSheets").add(entry);
            }
            entry.add("sheets", sheets);
            JsonArray answerSheets = sheets.deepCopy();
            for (JsonElement s : answerSheets) {
                for (JsonElement b : s.getAsJsonObject().getAsJsonArray("bids")) {
                    JsonArray keys = new JsonArray();
                    b.getAsJsonObject().getAsJsonArray("days").forEach(d -> keys.add(LeaveRoutes.key(LeaveRoutes.day(d.getAsString()))));
                    b.getAsJsonObject().add("days", keys);
                }
            }
            int[] available = LeaveRoutes.available(data, event, Set.of(), LocalDate.now());
            JsonObject out = new JsonObject();
            out.add("crewMemberEvent", event.deepCopy());
            out.addProperty("roundNumber", roundNumber);
            out.addProperty("crewMemberId", ex.user().get("staffNumber").getAsString());
            out.add("bidSheets", answerSheets);
            out.addProperty("availableDays", available[0]);
            out.addProperty("availablePoints", available[1]);
            return Reply.ok(out);
        }
    }

    /** Body {field: boolean, "eventId"}: kept in the event's settings object [settings]; answers {field}. */
    private Reply eventSetting(Exchange ex, String settings, String field) {
        JsonObject body = body(ex);
        synchronized (ex.store()) {
            JsonObject event = eventById(LeaveRoutes.data(ex), body.has("eventId") ? body.get("eventId").getAsInt() : -1);
            if (event == null || !event.has("bidProcessEventDetails") || !body.has(field)) {
                return LeaveRoutes.refuse(404, "EVENT_NOT_FOUND", "Event not found");
            }
            JsonObject kept = event.getAsJsonObject("bidProcessEventDetails").getAsJsonObject(settings);
            if (kept == null || !kept.get("allow").getAsBoolean()) {
                return LeaveRoutes.refuse(400, "NOT_ALLOWED", "This setting cannot be changed for the event");
            }
            kept.add(field, body.get(field));
            JsonObject out = new JsonObject();
            out.add(field, body.get(field));
            return Reply.ok(out);
        }
    }

    // ---- helpers ----

    private static JsonObject eventById(JsonObject data, int id) {
        for (JsonElement e : data.getAsJsonArray("events")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The crew user of the user's company with that staff number, or null. */
    private static JsonObject crewByStaffId(DataStore store, JsonObject me, String staffId) {
        if (staffId == null) {
            return null;
        }
        for (JsonElement u : store.array("users")) {
            JsonObject crew = u.getAsJsonObject();
            if (crew.get("staffNumber").getAsString().equals(staffId.trim())
                    && crew.get("companyCode").getAsString().equals(me.get("companyCode").getAsString())) {
                return crew;
            }
        }
        return null;
    }

    private static JsonObject leaveData(DataStore store, JsonObject crew) {
        JsonElement data = store.forUser("leaves", crew.get("userName").getAsString());
        return data == null ? null : data.getAsJsonObject();
    }

    private static List<LocalDate> sorted(JsonArray keys) {
        List<LocalDate> days = new ArrayList<>();
        if (keys != null) {
            keys.forEach(k -> days.add(LeaveRoutes.day(k.getAsString())));
        }
        days.sort(null);
        return days;
    }

    private static boolean consecutive(List<LocalDate> days) {
        for (int i = 1; i < days.size(); i++) {
            if (!days.get(i).equals(days.get(i - 1).plusDays(1))) {
                return false;
            }
        }
        return true;
    }

    private static String string(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : null;
    }

    private static JsonArray single(String value) {
        JsonArray array = new JsonArray();
        array.add(value);
        return array;
    }

    private static JsonObject body(Exchange ex) {
        JsonElement json = ex.json();
        return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }
}
