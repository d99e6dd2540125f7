// Stand-in for the AppDynamics mobile agent runtime (not served by the registry): only the members
// this app calls. Instrumented code calls these in place of the framework calls they stand for; the
// stand-in makes that framework call and reports nothing.
package com.appdynamics.eumagent.runtime;

import android.view.View;

public final class InstrumentationCallbacks {

    private InstrumentationCallbacks() {
    }

    /** Stands for view.setOnClickListener(listener). */
    public static void setOnClickListenerCalled(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}
