// Stand-in for the AppDynamics mobile agent runtime (not served by the registry): only the members
// this app calls. The real agent starts reporting to its collector; nothing leaves the process here.
package com.appdynamics.eumagent.runtime;

import android.content.Context;

public final class Instrumentation {

    private Instrumentation() {
    }

    /** Starts the agent; the stand-in has nothing to report, so this does nothing. */
    public static void start(String appKey, Context context) {
    }
}
