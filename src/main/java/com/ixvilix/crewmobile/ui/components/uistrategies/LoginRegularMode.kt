/*
 * Starts a credential-based login by posting a PerformLoginWithCredsRegularEvent on the
 * application's event bus, and has no data of its own to release.
 */
package com.ixvilix.crewmobile.ui.components.uistrategies

import android.content.Context
import com.ixvilix.crewmobile.events.PerformLoginWithCredsRegularEvent
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication

open class LoginRegularMode(private val mContext: Context) : LoginStrategy {

    override fun releaseData() {
    }


    override fun login() {
        startRegularLogin()
    }

    private fun startRegularLogin(){
        (mContext.applicationContext as CrewMobileApplication).eventBus.post(PerformLoginWithCredsRegularEvent())
    }
}
