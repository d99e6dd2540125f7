/*
 * Stand-in backend server (a test double, not the real backend): CSRF tokens and login sessions,
 * kept in memory.
 */
package crewstub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A login opens a session whose token the app keeps as the {@value #SESSION_COOKIE} cookie (the
 * same cookie a portal-token login sends), and whose security token the welcome answer hands out
 * (sent back as the {@value #SECURITY_TOKEN_COOKIE} cookie). data/sessions.json holds sessions the
 * web portal already issued: {"token", "userName", "expires"}.
 */
public final class Sessions {

    public static final String SESSION_COOKIE = "iPlanetDirectoryPro";
    public static final String SECURITY_TOKEN_COOKIE = "securityToken";
    public static final String CSRF_COOKIE = "CSRF-SESSION";

    public static final class Session {
        public final String token;
        public final String userName;
        public final String securityToken = UUID.randomUUID().toString();
        public final String windowId = UUID.randomUUID().toString();
        public final LocalDateTime created = LocalDateTime.now();
        private LocalDateTime expires;

        Session(String token, String userName, LocalDateTime expires) {
            this.token = token;
            this.userName = userName;
            this.expires = expires;
        }

        public boolean valid() {
            return LocalDateTime.now().isBefore(expires);
        }

        public LocalDateTime expires() {
            return expires;
        }
    }

    private final DataStore store;
    private final Map<String, String> csrfTokens = new HashMap<>();
    private final Map<String, Session> byToken = new HashMap<>();
    private final Map<String, Session> bySecurityToken = new HashMap<>();

    Sessions(DataStore store) {
        this.store = store;
        for (JsonElement element : store.array("sessions")) {
            JsonObject issued = element.getAsJsonObject();
            add(new Session(issued.get("token").getAsString(), issued.get("userName").getAsString().toLowerCase(),
                    LocalDateTime.parse(issued.get("expires").getAsString())));
        }
    }

    /** A new CSRF pair: [cookie id, token]. */
    public synchronized String[] newCsrf() {
        String id = UUID.randomUUID().toString();
        String token = UUID.randomUUID().toString();
        csrfTokens.put(id, token);
        return new String[]{id, token};
    }

    /** True when the token is the one issued for one of the CSRF cookie ids sent. */
    public synchronized boolean csrfMatches(List<String> cookieIds, String token) {
        if (token == null || token.isEmpty()) {
            return false;
        }
        for (String id : cookieIds) {
            if (token.equals(csrfTokens.get(id))) {
                return true;
            }
        }
        return false;
    }

    /** Opens a session for the user, lasting data/server.json "sessionMinutes" (default 720). */
    public synchronized Session open(String userName) {
        long minutes = Long.parseLong(store.setting("sessionMinutes", "720"));
        Session session = new Session(UUID.randomUUID().toString().replace("-", ""), userName.toLowerCase(),
                LocalDateTime.now().plusMinutes(minutes));
        add(session);
        return session;
    }

    /**
     * The newest valid session among the given session tokens and security tokens, or null. (The
     * app may send cookies of earlier logins too; the newest one is the current login.)
     */
    public synchronized Session find(List<String> tokens, List<String> securityTokens) {
        Session newest = null;
        for (String token : tokens) {
            newest = newer(newest, byToken.get(token));
        }
        for (String token : securityTokens) {
            newest = newer(newest, bySecurityToken.get(token));
        }
        return newest;
    }

    /** Ends the session (sign out). */
    public synchronized void close(Session session) {
        session.expires = LocalDateTime.now().minusSeconds(1);
    }

    private static Session newer(Session current, Session candidate) {
        if (candidate == null || !candidate.valid()) {
            return current;
        }
        return current == null || candidate.created.isAfter(current.created) ? candidate : current;
    }

    private void add(Session session) {
        byToken.put(session.token, session);
        bySecurityToken.put(session.securityToken, session);
    }
}
