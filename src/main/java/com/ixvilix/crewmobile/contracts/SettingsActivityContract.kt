/*
 * Groups the settings screen's view and presenter types, each adding nothing to the imported
 * interface it extends, under one name.
 */
package com.ixvilix.crewmobile.contracts

import com.ixvilix.crewmobile.contracts.presenters.ISettingsContractPresenter
import com.ixvilix.crewmobile.contracts.views.ISettingsContractView

interface SettingsActivityContract {

    interface View : ISettingsContractView

    interface Presenter : ISettingsContractPresenter
}
