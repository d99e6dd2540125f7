/*
 * Groups the home screen's view and presenter types, each adding nothing to the imported interface
 * it extends.
 */
package com.ixvilix.crewmobile.contracts

import com.ixvilix.crewmobile.contracts.presenters.IHomeActivityPresenter
import com.ixvilix.crewmobile.contracts.views.IHomeActivityView

interface HomeActivityContract {

    interface View : IHomeActivityView

    interface Presenter : IHomeActivityPresenter
}
