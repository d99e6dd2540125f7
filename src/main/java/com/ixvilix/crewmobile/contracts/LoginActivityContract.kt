/*
 * Groups the login screen's view and presenter types, each adding nothing to the imported
 * interface it extends.
 */
package com.ixvilix.crewmobile.contracts

import com.ixvilix.crewmobile.contracts.presenters.ILoginActivityPresenter
import com.ixvilix.crewmobile.contracts.views.ILoginActivityView

interface LoginActivityContract {

    interface View : ILoginActivityView

    interface Presenter : ILoginActivityPresenter
}
