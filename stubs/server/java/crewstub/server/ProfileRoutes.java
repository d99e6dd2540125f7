/*
 * Stand-in backend server (a test double, not the real backend): the crew statistics of the
 * signed-in crew member, and the avatar pictures the app uploads to (and shows from) the file bucket.
 */
package crewstub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Base64;

final class ProfileRoutes implements Routes {

    @Override
    public void register(Router router) {
        router.get("rest/crewstatistics", this::statistics);
        // path style: the bucket name comes first (the storage endpoint is this machine's address)
        router.put("(?:[^/]+/)?(uploads/avatars/[^/]+)", this::uploadAvatar);
        router.get("(?:[^/]+/)?(uploads/avatars/[^/]+)", this::downloadAvatar);
    }

    /**
     * {"statisticDefinitions", "crewAggregatesForPeriod"} of the user from data/statistics.json;
     * periods that have not started yet are left out. A user without statistics gets an answer
     * without "crewAggregatesForPeriod", which the app reports as "no records found".
     */
    private Reply statistics(Exchange ex) {
        String userName = ex.userName();
        DataStore store = ex.store();
        JsonObject body = new JsonObject();
        synchronized (store) {
            JsonElement stats = store.forUser("statistics", userName);
            if (stats == null) {
                return Reply.ok(body);
            }
            body.add("statisticDefinitions", store.object("statistics").get("statisticDefinitions").deepCopy());
            String today = java.time.LocalDate.now().toString();
            JsonArray periods = new JsonArray();
            for (JsonElement element : stats.getAsJsonArray()) {
                if (element.getAsJsonObject().get("startDateTimeRange").getAsString().compareTo(today) <= 0) {
                    periods.add(element.deepCopy());
                }
            }
            body.add("crewAggregatesForPeriod", periods);
        }
        return Reply.ok(body);
    }

    /** Keeps the picture (in memory under avatars[key], base64) for later downloads. */
    private Reply uploadAvatar(Exchange ex) {
        byte[] picture = ex.bodyBytes();
        if (picture.length == 0) {
            return Reply.error(400, "EMPTY_BODY");
        }
        DataStore store = ex.store();
        synchronized (store) {
            store.object("avatars").addProperty(ex.group(1), Base64.getEncoder().encodeToString(picture));
        }
        return Reply.ok(new JsonObject());
    }

    private Reply downloadAvatar(Exchange ex) {
        DataStore store = ex.store();
        JsonElement stored;
        synchronized (store) {
            stored = store.object("avatars").get(ex.group(1));
        }
        if (stored == null) {
            return Reply.error(404, "NoSuchKey");
        }
        return Reply.bytes(200, Base64.getDecoder().decode(stored.getAsString()), "image/jpeg");
    }
}
