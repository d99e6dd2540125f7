/*
 * Stand-in backend server (a test double, not the real backend): the batch the app loads after
 * login and on refresh - profile, this month's schedule, schedule changes, broadcasts, inbox toasts,
 * labels and activity types of the signed-in crew member.
 */
package crewstub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;

final class BatchRoutes implements Routes {

    @Override
    public void register(Router router) {
        // rest/batch/chunked?excluded=a,b (API 2.8+), rest/batch/?excluded=..., rest/batch/flat?...
        router.get("rest/batch(?:/chunked|/flat)?", this::batch);
    }

    /**
     * Sections named in "excluded" are left out; the schedule covers the current month and holds
     * unpublished pairings only with includeUnpublished=true.
     */
    private Reply batch(Exchange ex) {
        String userName = ex.userName();
        DataStore store = ex.store();
        LocalDate today = LocalDate.now();
        JsonObject batch = new JsonObject();
        batch.add("schedule", ScheduleBuilder.rostered(ScheduleBuilder.build(store, userName, today.withDayOfMonth(1),
                today.withDayOfMonth(today.lengthOfMonth()), "true".equals(ex.query("includeUnpublished")))));
        synchronized (store) {
            JsonElement profile = store.forUser("profiles", userName);
            if (profile != null) {
                batch.add("profile", profile.deepCopy());
            }
            JsonElement changes = store.forUser("notifications", userName);
            batch.add("scheduleChanges", changes != null ? changes.deepCopy() : new JsonObject());
            batch.add("broadcasts", broadcasts(store, userName));
            batch.add("toastNotifications", toasts(store, userName));
            batch.add("messages", store.object("messages").deepCopy());
            batch.add("nonFlightActivityTypes", store.object("activityTypes").deepCopy());
        }
        String excluded = ex.query("excluded");
        if (excluded != null) {
            for (String section : excluded.split(",")) {
                batch.remove(section.trim());
            }
        }
        return Reply.ok(batch);
    }

    /**
     * data/broadcasts.json entries in effect now, addressed to the user ("recipients" holds user
     * names or "*") and, if acknowledgeable, not yet in their "acknowledgedBy".
     */
    static JsonArray broadcasts(DataStore store, String userName) {
        JsonArray result = new JsonArray();
        LocalDateTime now = LocalDateTime.now();
        for (JsonElement element : store.array("broadcasts")) {
            JsonObject broadcast = element.getAsJsonObject();
            boolean addressed = false;
            for (JsonElement recipient : broadcast.getAsJsonArray("recipients")) {
                addressed |= recipient.getAsString().equals("*") || recipient.getAsString().equalsIgnoreCase(userName);
            }
            boolean acknowledged = broadcast.has("acknowledgedBy")
                    && broadcast.getAsJsonArray("acknowledgedBy").contains(new JsonPrimitive(userName));
            boolean acknowledgeable = broadcast.has("acknowledgeable") && broadcast.get("acknowledgeable").getAsBoolean();
            if (addressed && !(acknowledgeable && acknowledged)
                    && !now.isBefore(LocalDateTime.parse(broadcast.get("effectiveDate").getAsString()))
                    && now.isBefore(LocalDateTime.parse(broadcast.get("expiryDate").getAsString()))) {
                JsonObject copy = broadcast.deepCopy();
                copy.remove("recipients");
                copy.remove("acknowledgedBy");
                result.add(copy);
            }
        }
        return result;
    }

    /** The user's data/inbox.json items that are visible and not dismissed. */
    static JsonArray toasts(DataStore store, String userName) {
        JsonArray result = new JsonArray();
        JsonElement items = store.forUser("inbox", userName);
        if (items != null) {
            for (JsonElement element : items.getAsJsonArray()) {
                JsonObject item = element.getAsJsonObject();
                if (item.get("visible").getAsBoolean() && !item.get("dismissed").getAsBoolean()) {
                    JsonObject toast = item.deepCopy();
                    if (!toast.has("receivedTimestamp")) {
                        toast.addProperty("receivedTimestamp", LocalDateTime.parse(toast.get("receivedDateTime").getAsString())
                                .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
                    }
                    result.add(toast);
                }
            }
        }
        return result;
    }
}
