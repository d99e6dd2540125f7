/*
 * Stand-in backend server (a test double, not the real backend): the schedule of the signed-in crew
 * member for the dates the app asks for.
 */
package crewstub.server;

import java.time.LocalDate;

final class ScheduleRoutes implements Routes {

    @Override
    public void register(Router router) {
        // rest/schedule/2025-03-01T00:00:00/2025-05-31T23:59:59 (older API: rest/schedule/flat/...)
        router.get("rest/schedule/(?:flat/)?(\\d{4}-\\d{2}-\\d{2})[^/]*/(\\d{4}-\\d{2}-\\d{2})[^/]*", this::schedule);
    }

    /** The schedule object itself ({"activities", "duties", "pairings", "rosters"}). */
    private Reply schedule(Exchange ex) {
        LocalDate from = LocalDate.parse(ex.group(1));
        LocalDate to = LocalDate.parse(ex.group(2));
        if (to.isBefore(from)) {
            return Reply.error(400, "INVALID_DATE_RANGE");
        }
        return Reply.ok(ScheduleBuilder.build(ex.store(), ex.userName(), from, to,
                "true".equals(ex.query("includeUnpublished"))));
    }
}
