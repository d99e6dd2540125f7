/*
 * Stand-in backend server (a test double, not the real backend): maps method + path to handlers.
 */
package crewstub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Paths are matched as regular expressions against the request path without leading or trailing
 * slashes and with repeated slashes collapsed, e.g. "rest/welcome" or "rest/schedule/([^/]+)/([^/]+)".
 * Groups are read with {@link Exchange#group(int)}. The first route whose method and path match wins.
 */
public final class Router {

    @FunctionalInterface
    public interface Handler {
        Reply handle(Exchange exchange) throws Exception;
    }

    private record Route(String method, Pattern path, Handler handler) {
    }

    private final List<Route> routes = new ArrayList<>();

    public void get(String path, Handler handler) {
        add("GET", path, handler);
    }

    public void post(String path, Handler handler) {
        add("POST", path, handler);
    }

    public void put(String path, Handler handler) {
        add("PUT", path, handler);
    }

    public void delete(String path, Handler handler) {
        add("DELETE", path, handler);
    }

    public synchronized void add(String method, String path, Handler handler) {
        routes.add(new Route(method, Pattern.compile(path), handler));
    }

    Reply dispatch(Exchange exchange) throws Exception {
        boolean pathKnown = false;
        for (Route route : snapshot()) {
            Matcher matcher = route.path.matcher(exchange.path());
            if (matcher.matches()) {
                pathKnown = true;
                if (route.method.equals(exchange.method())) {
                    exchange.matched(matcher);
                    return route.handler.handle(exchange);
                }
            }
        }
        return pathKnown ? Reply.error(405, "METHOD_NOT_ALLOWED") : Reply.error(404, "NOT_FOUND");
    }

    private synchronized List<Route> snapshot() {
        return new ArrayList<>(routes);
    }
}
