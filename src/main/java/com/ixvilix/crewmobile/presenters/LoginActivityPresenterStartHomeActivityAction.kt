/*
 * Carries out the final login step for a LoginActivityPresenter: it hides the view's progress
 * indicator, opens the home screen from the view's activity and logs a navigation analytics event.
 */
package com.ixvilix.crewmobile.presenters

import android.app.Activity
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.NavigationUtils

class LoginActivityPresenterStartHomeActivityAction(presenter: LoginActivityPresenter) {

    private var mPresenter: LoginActivityPresenter? = null

    init {
        this.mPresenter = presenter
    }

    fun execute() {
        // Any exception, such as the cast failing when the view is null, is only printed, and the
        // remaining steps are skipped.
        try {
            mPresenter?.view?.hideProgress()
            NavigationUtils.navigateToHomeActivity(mPresenter?.view?.getViewActivity() as Activity)
            CrewMobileApplication.getApplication().analytics?.tagEvent(UXActionName.LOGIN_NAVIGATE_TO_HOME_SCREEN.actionName)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
