/*
 * Stand-in backend server (a test double, not the real backend): sign-in paths of the community
 * portal - CSRF token, user name + password authentication, session check and sign out.
 */
package crewstub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Map;

final class AuthRoutes implements Routes {

    @Override
    public void register(Router router) {
        router.get("ws/v1/auth/csrf-token", this::csrfToken);
        router.post("ws/v1/auth/authenticate", this::authenticate);
        router.get("ws/v1/auth/validity", this::validity);
        router.get("logout", this::logout);
    }

    /** {"csrfToken"} plus a cookie naming it; the app sends both back with the authentication. */
    private Reply csrfToken(Exchange ex) {
        String[] csrf = ex.sessions().newCsrf();
        JsonObject body = new JsonObject();
        body.addProperty("csrfToken", csrf[1]);
        return Reply.ok(body).cookie(Sessions.CSRF_COOKIE + "=" + csrf[0] + "; Path=/; HttpOnly");
    }

    /**
     * Form body username=..&password=.. (JSON {"username","password"} in the app's JSON mode).
     * Success opens a session and sets its cookie; a wrong user name or password answers 400 with
     * the INVALID_CREDENTIALS code, a user whose data/users.json "status" is LOCKED or
     * PASSWORD_EXPIRED answers 400 with that code.
     */
    private Reply authenticate(Exchange ex) {
        if (!ex.sessions().csrfMatches(ex.cookieValues(Sessions.CSRF_COOKIE), ex.header("CSRF-Token"))) {
            return Reply.error(403, "CSRF_TOKEN_INVALID");
        }
        String userName;
        String password;
        JsonElement json = ex.header("Content-Type") != null && ex.header("Content-Type").contains("json") ? ex.json() : null;
        if (json != null && json.isJsonObject()) {
            userName = string(json.getAsJsonObject().get("username"));
            password = string(json.getAsJsonObject().get("password"));
        } else {
            Map<String, String> form = ex.form();
            userName = form.get("username");
            password = form.get("password");
        }
        JsonObject user = ex.store().user(userName);
        if (user == null || password == null || !password.equals(user.get("password").getAsString())) {
            return Reply.generalError(400, "INVALID_CREDENTIALS");
        }
        String status = user.has("status") ? user.get("status").getAsString() : "ACTIVE";
        if (status.equals("LOCKED")) {
            return Reply.generalError(400, "ACCOUNT_LOCKED");
        }
        if (status.equals("PASSWORD_EXPIRED")) {
            return Reply.generalError(400, "PASSWORD_EXPIRED");
        }
        Sessions.Session session = ex.sessions().open(user.get("userName").getAsString());
        JsonObject body = new JsonObject();
        body.addProperty("authenticated", true);
        body.addProperty("userName", session.userName);
        // "; Domain=" right after the value: the app cuts the token out of this line at that text
        return Reply.ok(body).cookie(Sessions.SESSION_COOKIE + "=" + session.token + "; Domain=localhost; Path=/");
    }

    /** 200 {"authenticated": true} for a live session, else 401 (the app goes back to login). */
    private Reply validity(Exchange ex) {
        Sessions.Session session = ex.session();
        if (session == null) {
            JsonObject body = new JsonObject();
            body.addProperty("authenticated", false);
            body.addProperty("error", "SESSION_EXPIRED");
            return Reply.json(401, body);
        }
        JsonObject body = new JsonObject();
        body.addProperty("authenticated", true);
        body.addProperty("userName", session.userName);
        body.addProperty("expires", session.expires().toString());
        return Reply.ok(body);
    }

    /**
     * Ends the session named by the cookies, if any were sent, and keeps each sign-out in
     * signOuts [{"userName" (null when the app named no session), "at"}].
     */
    private Reply logout(Exchange ex) {
        Sessions.Session session = ex.session();
        if (session != null) {
            ex.sessions().close(session);
        }
        JsonObject signOut = new JsonObject();
        signOut.addProperty("userName", session == null ? null : session.userName);
        signOut.addProperty("at", java.time.LocalDateTime.now().toString());
        synchronized (ex.store()) {
            ex.store().array("signOuts").add(signOut);
        }
        JsonObject body = new JsonObject();
        body.addProperty("loggedOut", true);
        return Reply.ok(body);
    }

    private static String string(JsonElement element) {
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
