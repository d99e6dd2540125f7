/*
 * Stand-in backend server (a test double, not the real backend): the file bucket the app downloads
 * its remote config and each user's dashboard layout from (and uploads the layout to).
 */
package crewstub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.Map.Entry;

final class S3Routes implements Routes {

    @Override
    public void register(Router router) {
        router.get("config\\.json", this::config);
        // the bucket name comes first in the path (the app names it in the bucket URL)
        router.get("(?:[^/]+/)?uploads/dashboardconfig/([^/]+\\.json)", this::downloadDashboard);
        router.put("(?:[^/]+/)?uploads/dashboardconfig/([^/]+\\.json)", this::uploadDashboard);
    }

    /**
     * data/config.json with "{server}" replaced by this server's address as the app called it, and
     * "airports" filled, for every tenant of "backendURL", from data/airports.json.
     */
    private Reply config(Exchange ex) {
        DataStore store = ex.store();
        JsonObject config;
        JsonObject airports;
        synchronized (store) {
            config = store.object("config").deepCopy();
            airports = store.object("airports").deepCopy();
        }
        replaceServer(config, ex.serverAddress());
        JsonObject byTenant = new JsonObject();
        if (config.has("backendURL")) {
            for (String tenant : config.getAsJsonObject("backendURL").keySet()) {
                byTenant.add(tenant, airports);
            }
        }
        if (byTenant.size() > 0) {
            // the app throws on an empty "airports" object
            config.add("airports", byTenant);
        }
        return Reply.ok(config);
    }

    /**
     * A layout uploaded earlier (kept in memory under dashboardConfigs; a data/dashboardConfigs.json
     * keyed by file name may seed it), else 404.
     */
    private Reply downloadDashboard(Exchange ex) {
        DataStore store = ex.store();
        synchronized (store) {
            JsonElement stored = store.object("dashboardConfigs").get(ex.group(1));
            if (stored == null) {
                return Reply.error(404, "NoSuchKey");
            }
            return Reply.text(200, stored.isJsonPrimitive() ? stored.getAsString() : stored.toString());
        }
    }

    private Reply uploadDashboard(Exchange ex) {
        DataStore store = ex.store();
        synchronized (store) {
            store.object("dashboardConfigs").addProperty(ex.group(1), ex.body());
        }
        return Reply.ok(new JsonObject());
    }

    private static void replaceServer(JsonElement element, String server) {
        if (element.isJsonObject()) {
            for (Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) {
                    entry.setValue(new JsonPrimitive(value.getAsString().replace("{server}", server)));
                } else {
                    replaceServer(value, server);
                }
            }
        }
    }
}
