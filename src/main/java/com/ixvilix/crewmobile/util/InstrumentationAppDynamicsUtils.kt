/*
 * Starts the AppDynamics runtime agent through one shared instance of this class.
 */
package com.ixvilix.crewmobile.util

import android.content.Context
import com.appdynamics.eumagent.runtime.Instrumentation

class InstrumentationAppDynamicsUtils {

    companion object {
        private var instrumentationUtils : InstrumentationAppDynamicsUtils? = null

        /**
         * Creates the instance on first use under a class lock; later calls return that same
         * object.
         */
        fun getInstance(): InstrumentationAppDynamicsUtils {
            return instrumentationUtils ?: synchronized(InstrumentationAppDynamicsUtils::class.java) {
                instrumentationUtils ?: InstrumentationAppDynamicsUtils().also { instrumentationUtils = it }
            }
        }
    }

    fun startInstrumentation(context: Context) {
        Instrumentation.start("YOUR_APPDYNAMICS_APP_KEY", context)
    }


}
