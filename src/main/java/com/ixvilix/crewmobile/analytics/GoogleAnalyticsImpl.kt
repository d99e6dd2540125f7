/*
 * Sends named events to Firebase Analytics, tagging each with a timestamp and a letters-only
 * tenant name. One shared instance comes from getInstance. Its build type decides whether events
 * reach Firebase, and the current user seeds the tenant name. setTenant replaces that name later.
 */
package com.ixvilix.crewmobile.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.google.firebase.analytics.FirebaseAnalytics

open class GoogleAnalyticsImpl private constructor(
    buildType: String,
    context: Context
) : Analytics {
    /**
     * False while the name contains "beforeLogin", e.g. the "beforeLogin_" seeded with no user.
     */
    override fun isTenantSet(): Boolean {
        val regex = Regex(".*beforeLogin.*")

        return !regex.containsMatchIn(tenantIdentifier)
    }

    override fun setTenant(userName: String) {
        // Empty names are ignored; otherwise only ASCII letters stay, so "Ab-1c" becomes "Abc".
        if (userName.isNotEmpty()) tenantIdentifier = userName.replace("[^A-Za-z]".toRegex(), "")
    }

    override fun tagEvent(eventName: String) {
        // Logged for every build type, before the Firebase gate.
        Log.d("FIREBASE: ", tenantIdentifier + eventName)
        if (isLogEnabled) {
            val params = Bundle()

            params.putLong(
                "timestamp",
                System.currentTimeMillis()
            ) // add the timestamp as a log param
            params.putString("airline", tenantIdentifier)
            mFirebaseAnalytics.logEvent(eventName, params) // log the event
        }
    }

    companion object {
        // INSTANCING
        protected var mGoogleAnalyticsImpl: GoogleAnalyticsImpl? = null

        /**
         * Only the first call's arguments take effect; later target and context are ignored.
         */
        fun getInstance(target: String, context: Context): GoogleAnalyticsImpl {
            if (mGoogleAnalyticsImpl == null) {
                mGoogleAnalyticsImpl = GoogleAnalyticsImpl(target, context)
            }
            return mGoogleAnalyticsImpl as GoogleAnalyticsImpl
        }
    }

    private val mFirebaseAnalytics: FirebaseAnalytics
    private var tenantIdentifier: String = "beforeLogin"
    private var isLogEnabled: Boolean

    init {
        isLogEnabled = (buildType.equals("cert", ignoreCase = true)
                || buildType.equals("prod", ignoreCase = true))
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
        // get currently logged user data from the application context
        val user = (context.applicationContext as CrewMobileApplication).user

        tenantIdentifier = if(user != null){
            user.userName?.replace("[^A-Za-z]".toRegex(), "") + "_"
        } else {
            "beforeLogin_"
        }
    }
}
