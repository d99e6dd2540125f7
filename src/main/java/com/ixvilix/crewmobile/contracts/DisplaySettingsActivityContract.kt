/*
 * Groups the display settings view and presenter types, each an empty sub-interface of an
 * interface from the views and presenters packages.
 */
package com.ixvilix.crewmobile.contracts

import com.ixvilix.crewmobile.contracts.presenters.IDisplaySettingsContractPresenter
import com.ixvilix.crewmobile.contracts.views.IDisplaySettingsContractView

interface DisplaySettingsActivityContract {

    interface View : IDisplaySettingsContractView

    interface Presenter : IDisplaySettingsContractPresenter
}
