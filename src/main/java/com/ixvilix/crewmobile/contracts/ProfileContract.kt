/*
 * Declares the profile view and presenter pair; the view adds badge, sign-out dialog, progress and
 * Activity access calls on top of its base interface, while the presenter adds nothing.
 */
package com.ixvilix.crewmobile.contracts

import android.app.Activity
import com.ixvilix.crewmobile.contracts.presenters.IProfilePresenter
import com.ixvilix.crewmobile.contracts.views.IProfileView

interface ProfileContract {

    interface View : IProfileView {
        fun showDocumentsBadge(hasDocumentsExpiring: Int)
        fun showQualificationsBadge(hasQualificationsExpiring: Int)
        fun showSignOutDialog()
        fun hideProgress()
        fun getViewActivity(): Activity
    }

    interface Presenter : IProfilePresenter
}
