/*
 * Stand-in backend server (a test double, not the real backend): one feature's paths.
 */
package crewstub.server;

/**
 * Each feature file implements this and adds its paths to the router; list the class in RouteList.
 */
public interface Routes {
    void register(Router router);
}
