/*
 * Stand-in backend server (a test double, not the real backend): a small HTTP server on localhost
 * that answers the paths the app calls, computing each answer from the request and the data store
 * in stubs/server/data. Feature paths live in their own Routes classes, listed in RouteList.
 */
package crewstub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Start it in-process with {@code new StubServer(port, dataDir).start()} (port 0 picks a free one,
 * see {@link #port()}), or alone with {@code java crewstub.server.StubServer [port] [dataDir]}.
 */
public final class StubServer {

    public static final int DEFAULT_PORT = 8089;

    private final HttpServer http;
    private final ExecutorService executor = Executors.newFixedThreadPool(8);
    private final Router router = new Router();
    private final DataStore store;
    private final Sessions sessions;
    private final crewstub.pubnub.PubNubStandIn pubnub;
    private volatile boolean verbose;

    public StubServer(int port, Path dataDir) throws IOException {
        store = new DataStore(dataDir);
        sessions = new Sessions(store);
        for (Routes routes : RouteList.ALL) {
            routes.register(router);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        // the chat service's stand-in runs beside it (the app's pubnub_origin names its port)
        pubnub = new crewstub.pubnub.PubNubStandIn(port == 0 ? 0 : crewstub.pubnub.PubNubStandIn.DEFAULT_PORT, dataDir);
    }

    public StubServer start() {
        http.start();
        pubnub.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        pubnub.stop();
    }

    public crewstub.pubnub.PubNubStandIn pubnub() {
        return pubnub;
    }

    /** The port actually bound (useful when started with port 0). */
    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://localhost:" + port() + "/";
    }

    public DataStore store() {
        return store;
    }

    public Sessions sessions() {
        return sessions;
    }

    public StubServer verbose(boolean verbose) {
        this.verbose = verbose;
        return this;
    }

    private void handle(HttpExchange http) throws IOException {
        Reply reply;
        Exchange exchange = null;
        try {
            exchange = new Exchange(http, this);
            reply = router.dispatch(exchange);
        } catch (Reply.Failure failure) {
            reply = failure.reply;
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(500, "SERVER_ERROR");
        }
        if (verbose) {
            System.out.println(http.getRequestMethod() + " " + http.getRequestURI() + " -> " + reply.status());
        }
        reply.send(http);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path dataDir = Paths.get(args.length > 1 ? args[1] : "stubs/server/data");
        StubServer server = new StubServer(port, dataDir).verbose(true).start();
        System.out.println("Stand-in backend listening on " + server.baseUrl() + " with data from " + dataDir.toAbsolutePath());
    }
}
