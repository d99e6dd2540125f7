/*
 * Stand-in backend server (a test double, not the real backend): notification paths - acknowledging
 * the pending schedule change, acknowledging broadcasts, the inbox history and a schedule change's
 * deltas.
 */
package crewstub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Pending schedule changes are data/notifications.json (per user, the batch "scheduleChanges");
 * acknowledged ones move to data/notificationDeltas.json (by change id), which also holds the
 * earlier changes the inbox history shows. Inbox items are data/inbox.json (per user, "itemRefId"
 * names the change id or, for BROADCAST_MESSAGE items, "data" holds the broadcast).
 */
final class NotificationRoutes implements Routes {

    @Override
    public void register(Router router) {
        router.get("rest/notification/acknowledge/([^/]*)", this::acknowledgeScheduleChange);
        router.post("rest/broadcast/acknowledge", this::acknowledgeBroadcasts);
        // API 2.5+: rest/inbox/items?critical=..; before: rest/inbox/items/{staffNumber}?critical=..
        router.get("rest/inbox/items(?:/[^/]+)?", this::inboxItems);
        router.get("rest/notifications-delta/id/([^/]+)", this::scheduleChangeOfInboxItem);
    }

    /**
     * Acknowledges the user's pending schedule change with this id: it leaves the batch, is kept
     * with the acknowledged changes and its inbox item is marked acknowledged. {"successInd": true};
     * 404 {"successInd": false} when the user has no pending change with this id.
     */
    private Reply acknowledgeScheduleChange(Exchange ex) {
        String userName = ex.userName();
        String id = ex.group(1);
        DataStore store = ex.store();
        JsonObject body = new JsonObject();
        synchronized (store) {
            JsonElement pending = store.forUser("notifications", userName);
            if (id.isEmpty() || pending == null || !id.equals(string(pending.getAsJsonObject().get("id")))) {
                body.addProperty("successInd", false);
                return Reply.json(404, body);
            }
            store.object("notifications").remove(userName);
            JsonObject acknowledged = pending.getAsJsonObject();
            String now = LocalDateTime.now().withNano(0).toString();
            acknowledged.addProperty("acknowledgeDateTime", now);
            store.object("notificationDeltas").add(id, acknowledged);
            for (JsonObject item : inbox(store, userName)) {
                if (id.equals(string(item.get("itemRefId")))) {
                    item.addProperty("acknowledged", true);
                    item.addProperty("read", true);
                    item.addProperty("acknowledgeDateTime", now);
                }
            }
        }
        body.addProperty("successInd", true);
        body.addProperty("id", id);
        return Reply.ok(body);
    }

    /**
     * Body: a JSON array of broadcast references. Answers {"ref": true} for each acknowledged one
     * (an acknowledgeable broadcast addressed to the user, now in its "acknowledgedBy") and
     * {"ref": {"error", "retryAvailable": false}} for the others.
     */
    private Reply acknowledgeBroadcasts(Exchange ex) {
        String userName = ex.userName();
        JsonElement json = ex.json();
        if (!json.isJsonArray()) {
            return Reply.error(400, "REFERENCES_MISSING");
        }
        DataStore store = ex.store();
        JsonObject body = new JsonObject();
        synchronized (store) {
            for (JsonElement reference : json.getAsJsonArray()) {
                JsonObject broadcast = broadcast(store, reference.getAsInt());
                if (broadcast == null || !addressed(broadcast, userName)
                        || !broadcast.has("acknowledgeable") || !broadcast.get("acknowledgeable").getAsBoolean()) {
                    JsonObject error = new JsonObject();
                    error.addProperty("error", broadcast == null ? "BROADCAST_NOT_FOUND" : "NOT_ACKNOWLEDGEABLE");
                    error.addProperty("retryAvailable", false);
                    body.add(reference.getAsString(), error);
                    continue;
                }
                if (!broadcast.has("acknowledgedBy")) {
                    broadcast.add("acknowledgedBy", new JsonArray());
                }
                JsonArray acknowledgedBy = broadcast.getAsJsonArray("acknowledgedBy");
                if (!acknowledgedBy.contains(new JsonPrimitive(userName))) {
                    acknowledgedBy.add(userName);
                }
                body.addProperty(reference.getAsString(), true);
            }
        }
        return Reply.ok(body);
    }

    /**
     * {"arr": [...]}: the user's inbox items with the asked "status" and "critical" (either may be
     * left out), newest first, from "firstResult" (default 0), at most "maxResults" (default all).
     */
    private Reply inboxItems(Exchange ex) {
        String userName = ex.userName();
        String status = ex.query("status");
        String critical = ex.query("critical");
        int first = integer(ex.query("firstResult"), 0);
        int max = integer(ex.query("maxResults"), Integer.MAX_VALUE);
        List<JsonObject> items = new ArrayList<>();
        DataStore store = ex.store();
        synchronized (store) {
            for (JsonObject item : inbox(store, userName)) {
                if ((status == null || status.equalsIgnoreCase(string(item.get("status"))))
                        && (critical == null || critical.equalsIgnoreCase(string(item.get("critical"))))) {
                    items.add(item.deepCopy());
                }
            }
        }
        items.sort(Comparator.comparing((JsonObject item) -> string(item.get("receivedDateTime"))).reversed());
        JsonArray arr = new JsonArray();
        for (int i = first; i < items.size() && arr.size() < max; i++) {
            arr.add(items.get(i));
        }
        JsonObject body = new JsonObject();
        body.add("arr", arr);
        body.addProperty("totalCount", items.size());
        return Reply.ok(body);
    }

    /**
     * The schedule change an inbox item of the user names ("itemRefId"): the pending one or an
     * acknowledged one. 404 when the item or its change is unknown.
     */
    private Reply scheduleChangeOfInboxItem(Exchange ex) {
        String userName = ex.userName();
        String id = ex.group(1);
        DataStore store = ex.store();
        synchronized (store) {
            for (JsonObject item : inbox(store, userName)) {
                if (id.equals(string(item.get("id")))) {
                    String changeId = string(item.get("itemRefId"));
                    JsonElement pending = store.forUser("notifications", userName);
                    if (pending != null && changeId.equals(string(pending.getAsJsonObject().get("id")))) {
                        return Reply.ok(pending.deepCopy());
                    }
                    JsonElement change = store.object("notificationDeltas").get(changeId);
                    if (change != null) {
                        return Reply.ok(change.deepCopy());
                    }
                }
            }
        }
        return Reply.error(404, "SCHEDULE_CHANGE_NOT_FOUND");
    }

    private static List<JsonObject> inbox(DataStore store, String userName) {
        List<JsonObject> items = new ArrayList<>();
        JsonElement entry = store.forUser("inbox", userName);
        if (entry != null) {
            for (JsonElement element : entry.getAsJsonArray()) {
                items.add(element.getAsJsonObject());
            }
        }
        return items;
    }

    private static JsonObject broadcast(DataStore store, int reference) {
        for (JsonElement element : store.array("broadcasts")) {
            JsonObject broadcast = element.getAsJsonObject();
            if (broadcast.get("msgReference").getAsInt() == reference) {
                return broadcast;
            }
        }
        return null;
    }

    private static boolean addressed(JsonObject broadcast, String userName) {
        for (JsonElement recipient : broadcast.getAsJsonArray("recipients")) {
            if (recipient.getAsString().equals("*") || recipient.getAsString().equalsIgnoreCase(userName)) {
                return true;
            }
        }
        return false;
    }

    private static int integer(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String string(JsonElement element) {
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }
}
