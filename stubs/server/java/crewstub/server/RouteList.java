/*
 * Stand-in backend server (a test double, not the real backend): the registered feature routes.
 */
package crewstub.server;

import java.util.List;

/** Add one line per feature Routes class. */
final class RouteList {
    static final List<Routes> ALL = List.of(
            new AuthRoutes(),
            new S3Routes(),
            new WelcomeRoutes(),
            new BatchRoutes(),
            new ScheduleRoutes(),
            new NotificationRoutes(),
            new SwapRoutes(),
            new TradeBoardRoutes(),
            new LeaveRoutes(),
            new LeaveSwapRoutes(),
            new ProfileRoutes(),
            new OffDayRoutes(),
            new OpenTimeRoutes(),
            new PairingInAdvanceRoutes()
    );

    private RouteList() {
    }
}
