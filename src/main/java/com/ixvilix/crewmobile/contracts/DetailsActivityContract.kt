/*
 * Groups the details screen's view and presenter types, each adding nothing to the imported
 * interface it extends.
 */
package com.ixvilix.crewmobile.contracts

import com.ixvilix.crewmobile.contracts.presenters.IDetailsActivityPresenter
import com.ixvilix.crewmobile.contracts.views.IDetailsActivityView

interface DetailsActivityContract {

    interface View : IDetailsActivityView

    interface Presenter : IDetailsActivityPresenter
}
