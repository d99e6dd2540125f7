/*
 * Stand-in backend server (a test double, not the real backend): the welcome data read right after
 * login, and the push token registration.
 */
package crewstub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class WelcomeRoutes implements Routes {

    @Override
    public void register(Router router) {
        router.get("rest/welcome", this::welcome);
        router.post("rest/mobile/register(?:/[^/]+)?", this::registerDevice);
    }

    /**
     * The session user's data: staff number, company, permissions (data/users.json), the API
     * version (data/server.json "appVersion") and this session's security token and window id.
     * A user whose "status" is NO_MOBILE_ACCESS gets 403 with that code.
     */
    private Reply welcome(Exchange ex) {
        Sessions.Session session = ex.session();
        JsonObject user = ex.user();
        if (user.has("status") && user.get("status").getAsString().equals("NO_MOBILE_ACCESS")) {
            return Reply.generalError(403, "NO_MOBILE_ACCESS");
        }
        JsonObject body = new JsonObject();
        body.addProperty("staffNumber", user.get("staffNumber").getAsString());
        body.addProperty("companyCode", user.get("companyCode").getAsString());
        body.addProperty("firstName", user.get("firstName").getAsString());
        body.addProperty("lastName", user.get("lastName").getAsString());
        body.addProperty("userHashId", user.get("userHashId").getAsString());
        body.addProperty("appVersion", ex.store().setting("appVersion", "3.3"));
        body.addProperty("token", session.securityToken);
        body.addProperty("windowId", session.windowId);
        body.addProperty("useAvatar", user.has("useAvatar") && user.get("useAvatar").getAsBoolean());
        body.add("permissions", user.has("permissions") ? user.get("permissions").deepCopy() : new JsonArray());
        body.add("lastKnownEvents", new JsonObject());
        return Reply.ok(body);
    }

    /**
     * Body {"deviceId", "devicePlatform"}; kept in memory under registrations[userName] and
     * answered with {"status": "REGISTERED"}.
     */
    private Reply registerDevice(Exchange ex) {
        String userName = ex.userName();
        JsonElement json = ex.json();
        if (!json.isJsonObject() || !json.getAsJsonObject().has("deviceId")) {
            return Reply.error(400, "DEVICE_ID_MISSING");
        }
        JsonObject device = json.getAsJsonObject();
        DataStore store = ex.store();
        synchronized (store) {
            JsonObject registrations = store.object("registrations");
            if (!registrations.has(userName)) {
                registrations.add(userName, new JsonArray());
            }
            JsonArray devices = registrations.getAsJsonArray(userName);
            for (int i = devices.size() - 1; i >= 0; i--) {
                if (devices.get(i).getAsJsonObject().get("deviceId").equals(device.get("deviceId"))) {
                    devices.remove(i);
                }
            }
            devices.add(device);
        }
        JsonObject body = device.deepCopy();
        body.addProperty("status", "REGISTERED");
        body.addProperty("staffNumber", ex.user().get("staffNumber").getAsString());
        return Reply.ok(body);
    }
}
